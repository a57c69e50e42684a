package services

import java.lang.reflect.Proxy

/** A [T] whose every call does nothing and gives null: a logger, reporter or provider that the test does not read. */
inline fun <reified T : Any> inert(): T =
    T::class.java.cast(Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null })
