package app.syvabex

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import nordanor.auth.NordaNorAuthProvider

/** Sets the SDK up as the Application does, signed in as [upmId] with the auth module's account on the phone. */
fun signInToSdk(app: Application, upmId: () -> String) {
    NordaNor.appContext = app
    NordaNor.authModule = "com.jalsalix.authcomponent.v1"
    NordaNor.authProvider = NordaNorAuthProvider(object : ClientAuthProvider {
        override val keyProvider: () -> String = upmId
        override val tokenProvider: () -> String = { "token" }
    })
    AccountManager.get(app).addAccountExplicitly(Account("user@example.com", NordaNor.authModule), null, null)
}
