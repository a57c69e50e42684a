/*
 * Builds the Unite SDK configuration once, on first access, from string resources that supply the
 * ids, backend environment, login view and the social login app id.
 */
package com.jalsalix.adapt.util

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString
import com.jalsalix.unite.sdk.UniteConfig

object UniteInitializer {

    val config by lazy {
        UniteConfig(getString(R.string.unite_experience_id), getString(R.string.unite_client_id)).apply {
            backendEnvironment = getString(R.string.unite_identity_environment)
            view = getString(R.string.unite_login)
            facebookAppId = getString(R.string.facebook_app_id)
        }
    }
}
