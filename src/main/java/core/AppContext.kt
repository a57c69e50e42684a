package core

import android.app.Application
import android.content.Context
import app.logging.Logger3
import app.ripley.Logger2

/**
 * The Application and the loggers that the device code reaches without a Context of its own.
 * internalApplication is the init point: whoever starts the app sets it once, before any other
 * code reads applicationLazy.
 */
object AppContext {
    lateinit var internalApplication: Application
    /**
     * Throws until internalApplication is set. After that it caches the value and ignores any
     * later reassignment.
     */
    val applicationLazy = lazy { internalApplication }
    lateinit var logger: Logger2

    fun getContext(): Context = applicationLazy.value

    fun logger(): Logger3 = Logger3

    fun get(): Logger3 = Logger3
}
