/*
 * Holds one internal constant, 101, in the JVM class InMemoryCacheKt.
 */
@file:JvmName("InMemoryCacheKt")

package com.jalsalix.adapt.adk

@Suppress("unused")
internal const val IMPOSSIBLE_MAXIMUM = 101
