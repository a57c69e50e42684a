package app.syvabex

import android.app.Application
import android.content.Context
import core.AppContext

/**
 * The NordaNor SDK's entry object: the Application sets it up once at start (context, session id,
 * auth module and provider) and the SDK's code reads those from here.
 */
object NordaNor {

    /**
     * The Application that set the SDK up. Setting it also hands the Application to the code that
     * reaches it through AppContext.
     */
    var appContext: Application
        get() = application
        set(value) {
            application = value
            AppContext.internalApplication = value
        }

    lateinit var application: Application
        private set

    val context: Context
        get() = application

    /**
     * Set by the Application once its set-up has run.
     */
    var isInitialized = false

    val isStarted: Boolean
        get() = isInitialized

    lateinit var sessionId: String

    /**
     * The account type under which the signed-in user's account is stored.
     */
    lateinit var authModule: String

    /**
     * An error that the shoe's radio layer reported.
     */
    class CoreRfError(message: String) : Exception(message)
}
