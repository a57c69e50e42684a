package com.jalsalix.unite.sdk

import android.net.Uri
import java.io.Serializable
import java.util.Locale

/** What the sign-in page is opened with: the app's client and experience, the first view and the social keys. */
class UniteConfig @JvmOverloads constructor(var experienceId: String? = null, var clientId: String? = null) : Serializable {
    var backendEnvironment: String? = null
    var view: String? = null
    var facebookAppId: String? = null
    var gigyaApiKey: String? = null
    var wechatAppId: String? = null
    var webViewBackgroundColor: String? = null
    var disableLoginContinuity: Boolean = false
    var externalSocialCreds: UniteSocialCredential? = null
    var userStateToComplete: String? = null
    var baseUrl: String = "https://unite.jalsalix.com/mobile.html"

    /** The page's address with the client, experience, environment, view and locale as its query. */
    val fullUrl: String
        get() = Uri.parse(baseUrl).buildUpon().apply {
            clientId?.let { appendQueryParameter("clientId", it) }
            experienceId?.let { appendQueryParameter("uxId", it) }
            backendEnvironment?.let { appendQueryParameter("backendEnvironment", it) }
            view?.let { appendQueryParameter("view", it) }
            appendQueryParameter("locale", Locale.getDefault().toLanguageTag())
        }.build().toString()
}
