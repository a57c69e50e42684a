package app.ripley

import android.app.Application

object AppContext {
    lateinit var internalApplication: Application
    /**
     * Throws until internalApplication is set. After that it caches the value and ignores any
     * later reassignment.
     */
    val applicationLazy = lazy { internalApplication }
    lateinit var logger: Logger2
}
