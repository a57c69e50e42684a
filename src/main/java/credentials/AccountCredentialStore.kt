/*
 * Stores one OIDC credential per calling package in AccountManager. save reuses the first account
 * of ACCOUNT_TYPE on which this package already has an auth token, or adds a new one. It writes
 * the access token as that auth token and the other fields as user data keyed by package. It also
 * records the package in a comma-separated list on the account. get and remove find the account
 * the same way, so a credential is found only after save has set a non-null access token. remove
 * clears the fields and deletes the account once no package is left in the list. Each operation
 * logs a failure event and rethrows; save and remove always log success, get only when it returns
 * a credential.
 */
package credentials

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import auth2.OidcAuthCredential
import auth.telemetry.AuthTags
import auth.telemetry.buildAttributes
import auth.telemetry.errorCode
import app.oidc.decodeIdToken
import app.oidc.OidcIdCredential
import telemetry.TelemetryEvent
import telemetry.TelemetrySink

/**
 * Handles persisting the OIDC credential in the hosting app's
 * AccountManager. It's responsible for persisting the session as well
 * as restoring and wiping the session.
 */
class AccountCredentialStore(
    private val context: Context,
    private val telemetryProvider: TelemetrySink,
) : CredentialStore {
    /**
     * Each key prefix is joined directly to a package name by the helpers at the end of the class,
     * e.g. IDTOKEN_KEY with package a.b gives idTokena.b, so several packages can keep separate
     * fields on one shared account.
     */
    companion object {
        /**
         * save, get and remove only look at accounts of this type.
         */
        const val ACCOUNT_TYPE = "com.jalsalix.authcomponent.v1"
        const val IDTOKEN_KEY = "idToken"
        const val UPMID_KEY = "upmId"
        const val REFRESHTOKEN_KEY = "refreshToken"
        const val EXPIRATIONDATE_KEY = "expirationDate"
    }

    override fun save(keyProvider: KeyProvider, credential: OidcIdCredential) {
        try {
            // Select the account that we'll save the credential to. We try
            // to find an account that already has a cached credential for
            // this package, otherwise a new account is added.

            val id = credential.decodeIdToken(telemetryProvider)
            // The name is used only if no matching account is found and one is added below; it
            // falls back from email to phone number to a fixed name, after calling getKey.
            val email = id.email ?: id.phoneNumber ?: keyProvider.getKey().let { "Example" }
            val accountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
            // The package name doubles as the auth token type, and the first account on which this
            // package already holds a token is reused.
            var account =
                accountManager.getAccountsByType(ACCOUNT_TYPE).firstOrNull { a ->
                    accountManager.hasCachedToken(a, context.packageName)
                }

            // When no account holds this package's token, a new account is created with no
            // password and no extras.
            if (account == null) {
                account = Account(email, ACCOUNT_TYPE)
                accountManager.addAccountExplicitly(account, null, null)
            }

            // get and remove select the account by peeking this token, so it must be non-null for
            // the credential to be found again.
            accountManager.setAuthToken(account, context.packageName, credential.accessToken)
            accountManager.setUserData(
                account,
                idTokenKey(context.packageName),
                credential.idTokenString,
            )
            accountManager.setUserData(account, upmIdKey(context.packageName), credential.upmID)
            accountManager.setUserData(
                account, refreshTokenKey(context.packageName), credential.refreshToken,
            )
            // Stored as text because user data holds only strings; get parses it back with toLong,
            // so the value must be a whole number.
            accountManager.setUserData(
                account,
                expirationDateKey(context.packageName),
                credential.expirationDate.toString(),
            )

            // The account keeps a comma-separated list of the packages using it; this package is
            // added at most once, and the list is written back on every save.
            val packageNames = accountManager.readPackageNames(account)
            if (packageNames.contains(context.packageName) == false) {
                packageNames += context.packageName
            }
            accountManager.writePackageNames(account, packageNames)

            telemetryProvider.log(
                TelemetryEvent(
                    severity = 3,
                    name = "Save_Credential_Succeeded",
                    message = "Saved credential to credential store",
                    attributes = buildAttributes(),
                    customAttributes = AuthTags.withDefaultTags(
                        listOf(AuthTags.credentialTag),
                    ),
                ),
            )
        } catch (e: Throwable) {
            telemetryProvider.log(
                TelemetryEvent(
                    severity = 5,
                    name = "Save_Credential_Failed",
                    message = "Failed to save credential to credential store with error: $e",
                    attributes = buildAttributes(statusCode = errorCode(e)),
                    customAttributes = AuthTags.withDefaultTags(
                        listOf(AuthTags.credentialTag, AuthTags.errorTag),
                    ),
                ),
            )
            // Rethrown after logging so the caller still sees the failure.
            throw e
        }
    }

    /**
     * Loads the cached credential from the AccountManager.
     */
    override fun get(): OidcAuthCredential? {
        try {
            val accountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
            // Same lookup as save: the first account on which this package has an auth token.
            val account = accountManager.getAccountsByType(ACCOUNT_TYPE).firstOrNull { a ->
                accountManager.hasCachedToken(a, context.packageName)
            }

            if (account != null) {
                val idToken =
                    accountManager.getUserData(account, idTokenKey(context.packageName))
                val upmId = accountManager.getUserData(account, upmIdKey(context.packageName))
                val refreshToken =
                    accountManager.getUserData(account, refreshTokenKey(context.packageName))
                val expirationDate =
                    accountManager.getUserData(account, expirationDateKey(context.packageName))
                val accessToken = accountManager.peekAuthToken(account, context.packageName)

                // A credential needs both the access token and the id token; if either is missing,
                // or no account matched, the method returns null without logging.
                if (accessToken != null && idToken != null) {
                    val cred =
                        OidcAuthCredential(accessToken, refreshToken, idToken, upmId, expirationDate.toLong())
                    telemetryProvider.log(
                        TelemetryEvent(
                            severity = 3,
                            name = "Get_Cached_Credential_Succeeded",
                            message = "Loaded credential from credential store",
                            attributes = buildAttributes(),
                            customAttributes = AuthTags.withDefaultTags(
                                listOf(AuthTags.credentialTag),
                            ),
                        ),
                    )

                    return cred
                }
            }

            return null
        } catch (e: Throwable) {
            telemetryProvider.log(
                TelemetryEvent(
                    severity = 5,
                    name = "Get_Cached_Credential_Failed",
                    message = "Failed to load credential from credential store with error: $e",
                    attributes = buildAttributes(statusCode = errorCode(e)),
                    customAttributes = AuthTags.withDefaultTags(
                        listOf(AuthTags.credentialTag, AuthTags.errorTag),
                    ),
                ),
            )
            throw e
        }
    }

    override fun remove() {
        try {
            val accountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
            val account = accountManager.getAccountsByType(ACCOUNT_TYPE).firstOrNull { a ->
                accountManager.hasCachedToken(a, context.packageName)
            }

            if (account != null) {
                // Once the token is null, hasCachedToken no longer matches this account for this
                // package, so later get calls return null and save picks or adds an account
                // afresh.
                accountManager.setAuthToken(account, context.packageName, null)
                accountManager.setUserData(account, idTokenKey(context.packageName), null)
                accountManager.setUserData(account, upmIdKey(context.packageName), null)
                accountManager.setUserData(account, refreshTokenKey(context.packageName), null)
                accountManager.setUserData(account, expirationDateKey(context.packageName), null)

                val packageNames = accountManager.readPackageNames(account)
                // The list is rewritten only if this package was in it, and the account is deleted
                // only when the list ends empty; e.g. a.b,c.d minus a.b leaves c.d and the account
                // stays.
                if (packageNames.remove(context.packageName)) {
                    accountManager.writePackageNames(account, packageNames)
                    if (packageNames.size == 0) {
                        accountManager.removeAccountExplicitly(account)
                    }
                }
            }

            // Also logged when no account matched and nothing was cleared.
            telemetryProvider.log(
                TelemetryEvent(
                    severity = 3,
                    name = "Clear_Cached_Credential_Succeeded",
                    message = "Cleared the cached credential from the credential store",
                    attributes = buildAttributes(),
                    customAttributes = AuthTags.withDefaultTags(
                        listOf(AuthTags.credentialTag),
                    ),
                ),
            )
        } catch (e: Throwable) {
            telemetryProvider.log(
                TelemetryEvent(
                    severity = 5,
                    name = "Clear_Cached_Credential_Failed",
                    message = "Failed to clear the cached credential from credential store with error: $e",
                    attributes = buildAttributes(statusCode = errorCode(e)),
                    customAttributes = AuthTags.withDefaultTags(
                        listOf(AuthTags.credentialTag, AuthTags.errorTag),
                    ),
                ),
            )
            throw e
        }
    }

    /**
     * A SecurityException from peekAuthToken counts as no token, so an account this app may not
     * read is skipped instead of failing the whole search.
     */
    private fun AccountManager.hasCachedToken(account: Account, packageName: String): Boolean {
        return try {
            peekAuthToken(account, packageName) != null
        } catch (e: SecurityException) {
            false
        }
    }

    /**
     * Missing or empty data gives an empty list; otherwise the text is split on commas, e.g.
     * a.b,c.d gives [a.b, c.d].
     */
    private fun AccountManager.readPackageNames(account: Account): MutableList<String> {
        val value = getUserData(account, "keyListOfPackageNames")
        return if (value.isNullOrEmpty()) {
            mutableListOf()
        } else {
            value.split(",").toMutableList()
        }
    }

    /**
     * Joins the names with commas and no trailing comma; an empty list writes an empty string,
     * which readPackageNames reads back as an empty list.
     */
    private fun AccountManager.writePackageNames(account: Account, packageNames: List<String>) {
        var value = ""
        packageNames.forEachIndexed { index, packageName ->
            value += if (index != 0) ",$packageName" else packageName
        }
        setUserData(account, "keyListOfPackageNames", value)
    }

    private fun idTokenKey(packageName: String) = "${IDTOKEN_KEY}${packageName}"
    private fun upmIdKey(packageName: String) = "${UPMID_KEY}${packageName}"
    private fun refreshTokenKey(packageName: String) = "${REFRESHTOKEN_KEY}${packageName}"
    private fun expirationDateKey(packageName: String) = "${EXPIRATIONDATE_KEY}${packageName}"
}
