package auth.browser

import android.app.Activity
import android.os.Bundle

/**
 * Receives the browser's redirect to the app's sign-in redirect URI and hands it to the waiting sign-in.
 */
class AuthRedirectActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AuthBrowserImpl.deliver(intent)
        finish()
    }
}
