/*
 * Runs an OIDC sign-in when the activity is created and ends it with a result. OidcSignInProcessor
 * does the sign-in on the IO dispatcher inside lifecycleScope. Every outcome writes the logged-in
 * flag to shared preferences. A Registered or SignedIn state returns RESULT_OK and finishes. An
 * OidcAuthException is logged, then either leaves the screen or shows the no-internet dialog
 * first. Other sign-in states and other errors leave the activity open. onBackPressed is the
 * single exit path for failures: it cancels lifecycleScope, so any sign-in still running stops.
 */
package com.jalsalix.adapt.ui

import adapt.settings.SharedPrefsAppSettings
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.appcompat.app.AppCompatActivity
import app.device.firmware.CommonDialogs
import com.jalsalix.adapt.AdaptRequirementsNotRequired as AdaptScreen
import app.logging.LogLevel
import app.logging.Logger3
import app.oidc.OidcAuthException
import app.oidc.OidcAuthState
import auth.oidc2.OidcSignInProcessor
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Instrumented
class AdaptUniteLoginActivity : AppCompatActivity(), AdaptScreen, TraceFieldInterface {
    override fun _nr_setTrace(trace: Trace?) {
        // tracing is started explicitly in onCreate
    }

    /**
     * Assigned in onCreate before the coroutine starts, so the result handlers can use it.
     */
    lateinit var adaptPreferenceHelper: SharedPrefsAppSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("AdaptUniteLoginActivity")
        try {
            TraceMachine.enterMethod(null, "AdaptUniteLoginActivity#onCreate", null)
        } catch (e: NoSuchFieldError) {
        }
        super.onCreate(savedInstanceState)
        adaptPreferenceHelper = SharedPrefsAppSettings.instance

        lifecycleScope.launch {
            // DESTROYED is final, so this block starts once the lifecycle reaches CREATED and is
            // never restarted. Sign-in runs at most once per activity instance.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // runCatching also catches coroutine cancellation, which is why the failure branch
                // rethrows CancellationException.
                runCatching {
                    withContext(Dispatchers.IO) {
                        // The sign-in call gets this activity as its argument and runs on an IO
                        // thread.
                        OidcSignInProcessor(BigfootApplication.globals.oauthModule.oidcAuthManager).signIn(this@AdaptUniteLoginActivity)
                    }
                }.onSuccess { authState ->
                    when (authState) {
                        is OidcAuthState.Registered, is OidcAuthState.SignedIn -> {
                            // The SDK login was successful.
                                adaptPreferenceHelper.setUserLoggedIn(true)
                                // The result carries an empty Intent; callers only get RESULT_OK.
                                setResult(Activity.RESULT_OK, Intent())
                                finish()
                        }
                        else -> {
                            //NO-OP
                        }
                    }

                }.onFailure { e ->
                    adaptPreferenceHelper.setUserLoggedIn(false)
                    // The flag is cleared before the type check, so a cancellation also records
                    // the user as logged out. For example, pressing back during sign-in cancels
                    // the scope, the flag is set to false, and the exception is rethrown.
                    when (e) {
                        is OidcAuthException -> {
                            // toString turns a null message into the text "null".
                            val message = e.message.toString()
                            // splitTag returns a pair. Its second part is a "|"-separated string,
                            // which is split into the tag array passed to recordLog.
                            val (tag, tagList) = Logger3.instance.splitTag("LoginException")
                            Logger3.instance.recordLog(tag, message, LogLevel.ERROR, tagList.split("|").toTypedArray(), cause = e)
                            // OidcAuthException subtypes not listed here are only logged, and the
                            // activity stays open.
                            when(e){
                                is OidcAuthException.JwtDecodingFailedException,
                                is OidcAuthException.CredentialStorageException, is OidcAuthException.InfrastructureMismatchException,
                                is OidcAuthException.BrowserNotFoundException, is OidcAuthException.CancelledException -> {
                                    // This cancels the scope that runs this coroutine, but finish
                                    // still runs because onBackPressed does not suspend.
                                    onBackPressed()
                                }
                                is OidcAuthException.NoInternetException, is OidcAuthException.InternalServerException -> {
                                    // The user leaves the screen only after closing the dialog.
                                    CommonDialogs.showNoInternetDialog(this@AdaptUniteLoginActivity) { dialog ->
                                        dialog.dismiss()
                                        onBackPressed()
                                    }
                                }
                            }
                        }
                        is CancellationException -> throw e
                    }
                }
            }
        }

        // Runs when onCreate returns, usually before sign-in has finished.
        TraceMachine.exitMethod()
    }

    override fun onBackPressed() {
        // Cancelling the whole scope stops a pending sign-in and any later launches in
        // lifecycleScope for this instance.
        lifecycleScope.cancel()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The codes are logged before super passes the result on to the activity's normal result
        // handling.
        Logger3.instance.logDebug("AdaptUniteLoginActivity", "onActivityResult called requestCode: $requestCode result code: $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Uses the same fade pair as onBackPressed, for the return transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public override fun onStart() {
        super.onStart()

        // As in the restart activity, each start and stop is reported to ApplicationStateMonitor.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    public override fun onStop() {
        super.onStop()

        ApplicationStateMonitor.getInstance().activityStopped()
    }
}
