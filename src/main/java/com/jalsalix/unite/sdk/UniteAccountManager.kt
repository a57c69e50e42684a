package com.jalsalix.unite.sdk

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/** The signed-in users' credentials on this device, kept in the SDK's preferences. */
object UniteAccountManager {
    private const val STORE = "com.jalsalix.unite.accounts"
    private const val CREDENTIALS = "credentials"
    private val listType = object : TypeToken<List<UniteAccessCredential>>() {}.type

    class UserStateStatusWithExpiration(val status: UniteUserStateStatus, val expiration: Long)

    private fun prefs(context: Context) = context.getSharedPreferences(STORE, Context.MODE_PRIVATE)

    /** Every saved credential, the last saved first. */
    @JvmStatic
    fun existingCredentials(context: Context): List<UniteAccessCredential> =
        prefs(context).getString(CREDENTIALS, null)?.let { Gson().fromJson<List<UniteAccessCredential>>(it, listType) }
            ?: emptyList()

    /** This build never stored credentials in the SDK's first format, so none is found. */
    @JvmStatic
    fun existingV1Credentials(context: Context): List<UniteAccessCredential> = emptyList()

    private fun store(context: Context, credentials: List<UniteAccessCredential>) {
        prefs(context).edit().putString(CREDENTIALS, Gson().toJson(credentials, listType)).apply()
    }

    /** Saves the credential in place of the user's earlier one; it becomes the last used. */
    @JvmStatic
    fun saveCredential(context: Context, credential: UniteAccessCredential) {
        store(context, listOf(credential) + existingCredentials(context).filter { it.uuid != credential.uuid })
    }

    @JvmStatic
    fun updateAccountName(context: Context, credential: UniteAccessCredential, accountName: String) {
        prefs(context).edit().putString("accountName.${credential.uuid}", accountName).apply()
    }

    /** A token refresh on the page: the credential that held the old refresh token takes the new tokens. */
    @JvmStatic
    fun updateRefreshedCredential(context: Context, event: JSONObject) {
        val oldRefreshToken = event.optString("oldRefreshToken")
        store(context, existingCredentials(context).onEach {
            if (it.refreshToken == oldRefreshToken) {
                it.accessToken = event.optString("access_token")
                it.refreshToken = event.optString("refresh_token")
                it.expiresIn = event.optString("expires_in")
                it.refreshTimestamp = System.currentTimeMillis().toString()
            }
        })
    }

    /**
     * The user's access token. A refresh runs only on the sign-in page, which stores the new tokens here, so a
     * refresh asked for here has none to give (null), and the caller signs the user out.
     */
    @JvmStatic
    @JvmOverloads
    fun getAccessTokenSync(context: Context, refresh: Boolean = false): String? =
        lastUsedCredentialForCurrentApplication(context)?.accessToken?.takeUnless { refresh }

    @JvmStatic
    fun lastUsedCredentialForCurrentApplication(context: Context): UniteAccessCredential? =
        existingCredentials(context).firstOrNull { it.packageName == context.packageName }

    @JvmStatic
    fun setUserStateStatus(context: Context, userState: String?, status: UserStateStatusWithExpiration) {
        prefs(context).edit().putString("userState.$userState", "${status.status}:${status.expiration}").apply()
    }
}
