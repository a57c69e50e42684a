/*
 * Android bound service that returns the binder of a new StubAccountAuthenticator on each bind.
 */
package com.jalsalix.authcomponent.oidc.internal.store

import android.app.Service
import android.content.Intent
import android.os.IBinder
import credentials.StubAccountAuthenticator

class OIDCAuthenticationService : Service() {

    override fun onBind(intent: Intent): IBinder {
        val authenticator = StubAccountAuthenticator(this)
        return authenticator.iBinder
    }
}
