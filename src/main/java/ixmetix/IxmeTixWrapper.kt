/*
 * Wraps an OIDC provider: it caches the provider's discovery configuration, runs a browser
 * authorization-code flow with PKCE, exchanges codes or refresh tokens for credentials, and
 * revokes refresh tokens. Every network path first calls getAuthorizationServiceConfiguration,
 * which guards the cache with a mutex and refetches it when it is older than one minute.
 * Background work, meaning the prefetch and revocation, runs on the injected coroutine scope on
 * the IO dispatcher. Failed revocations are recorded through the token store, and dismiss clears
 * the cache so the next call refetches.
 */
package ixmetix

import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.jalsalix.authcomponent.oidc.internal.appauth.source.AuthorizationException
import com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.OIDCAuthWebServiceFactory
import com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.impl.OIDCAuthWebServiceFactoryImpl
import com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.model.OIDCAuthConfigurationJSON
import com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.model.toInternal
import app.oidc.OidcAuthConfiguration
import app.oidc.OidcAuthException
import app.oidc.OidcIdCredential
import auth.browser.AuthBrowser
import auth.browser.AuthBrowserImpl
import auth.oidc2.AuthService
import auth.pkce.PkceCodes
import auth.telemetry.AuthTags
import auth.telemetry.buildAttributes
import auth.telemetry.reportRevokeRefreshFailure
import oidc.persistence.PersistenceHelper
import oidc.persistence.PersistenceHelperImpl
import telemetry.TelemetryEvent
import telemetry.TelemetrySink
import retry.RequestWithRetryParams
import retry.requestWithRetry
import serial.codec.FileSerialCodec
import java.io.File
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import launch.LaunchOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONException

class IxmeTixWrapper(
    private val configuration: OidcAuthConfiguration,
) : AuthService {
    /**
     * Null until the first successful fetch, and null again after dismiss. It is read and replaced
     * inside configLock, but dismiss resets it outside the lock.
     */
    private var authConfig: OIDCAuthConfigurationJSON? = null

    private val webServiceFactory: OIDCAuthWebServiceFactory = OIDCAuthWebServiceFactoryImpl(configuration)
    private val authFlow: AuthBrowser = AuthBrowserImpl(configuration)

    /**
     * The codec writes under a subdirectory of the app's files directory, and the token store
     * below persists through it.
     */
    private val serialCodecHolder = FileSerialCodec(File(configuration.dependencies.application.filesDir, "com.jalsalix.authcomponent.oidc"))

    private val tokenStore: PersistenceHelper = PersistenceHelperImpl(serialCodecHolder)
    private val requestRunner = RequestWithRetryParams()

    private val ioDispatcher = Dispatchers.IO
    private val configLock = Mutex()
    /**
     * This starts at construction time, so the first fetch is forced by the null cache rather than
     * by age. Dismiss sets it to 0 so the age test also trips.
     */
    private var configFetchTime: Long = System.currentTimeMillis()

    private val scope = configuration.dependencies.coroutineScope

    init {
        // runCatching swallows prefetch failures, so a later caller simply tries the fetch again.
        scope.launch(ioDispatcher) {
            runCatching { getAuthorizationServiceConfiguration() }
        }
    }

    override fun reportError(refreshToken: String?) {
        scope.launch(ioDispatcher) {
            // A null token makes the launch return without doing anything. Otherwise revocation
            // runs asynchronously, and the caller never learns its outcome.
            revokeToken(refreshToken ?: return@launch)
        }
    }

    fun loadAuthConfig() {
        // Prefetch the discovery document; failures are ignored here
        scope.launch(ioDispatcher) {
            runCatching { getAuthorizationServiceConfiguration() }
        }
        // The prefetch is only scheduled, so prepare runs without waiting for it.
        authFlow.prepare()
    }

    /**
     * This is the refresh grant: it posts the refresh token and client id to the cached token
     * endpoint. Failures from the configuration fetch or the web call propagate to the caller.
     */
    override suspend fun fetchToken(refreshToken: String): OidcIdCredential {
        val authConfig = getAuthorizationServiceConfiguration()

        val service = webServiceFactory.create()
        val response = service.updateCredential(
            configurationURL = authConfig.token_endpoint,
            clientId = configuration.settings.clientId,
            refreshToken = refreshToken
        )

        return response.toInternal(getLogger())
    }

    override suspend fun launchSignIn(activity: FragmentActivity, launchOptions: LaunchOptions?): OidcIdCredential {
        val authConfig: OIDCAuthConfigurationJSON = getAuthorizationServiceConfiguration()

        // PKCE code verifier: 128 characters from the unreserved URL-safe alphabet
        val secureRandom = SecureRandom()
        var codeVerifier = ""
        // nextInt(66) yields 0 to 65, exactly the indices of the 66-character alphabet, so each of
        // the 128 picks is in range.
        repeat(128) {
            codeVerifier += "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"[secureRandom.nextInt(66)]
        }
        val bytes = try {
            codeVerifier.toByteArray(Charsets.US_ASCII)
        } catch (e: UnsupportedEncodingException) {
            throw IllegalStateException("Could not convert string to an ASCII byte array", e)
        }
        val digest = try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(bytes, 0, bytes.size)
            messageDigest.digest()
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalStateException("Failed to get SHA-256 signature", e)
        }
        // This gives the S256 challenge: base64url with no padding or wrapping, so the 32-byte
        // digest becomes 43 characters.
        val codeChallenge: String = Base64.encodeToString(digest, (Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
        val pkce = PkceCodes(codeVerifier, codeChallenge)
        val authResponse = authFlow.launchAuth(activity, authConfig, pkce, launchOptions?.timeout)

        // A result with no data leaves nothing to inspect, so it fails before any code or error is
        // read.
        val intent = authResponse.data
            ?: throw OidcAuthException.InternalServerException("AppAuth did not send result data", IllegalStateException())
        val code: String? = intent.data?.getQueryParameter("code")
        // An error serialized into the extra takes precedence over any code in the redirect URI.
        // Malformed error JSON becomes an IllegalArgumentException instead.
        val error = when {
            intent.hasExtra("com.jalsalix.authcomponent.oidc.internal.appauth.source.AuthorizationException") ->
                try {
                    AuthorizationException.fromJson(
                        intent.getStringExtra("com.jalsalix.authcomponent.oidc.internal.appauth.source.AuthorizationException")
                    )
                } catch (e: JSONException) {
                    throw IllegalArgumentException("Intent contains malformed exception data", e)
                }
            else -> null
        }

        // Bubble up error to parent layer
        if (error != null) throw error
        if (code == null) throw OidcAuthException.InternalServerException("AppAuth gave an empty response")

        val service = webServiceFactory.create()
        // The exchange sends the same verifier whose challenge went to the browser flow, together
        // with the configured redirect URI.
        val response = service.getCredential(
            configurationURL = authConfig.token_endpoint,
            clientId = configuration.settings.clientId,
            redirectUrl = configuration.settings.redirectUri.toString(),
            code = code,
            pkceCodeVerifier = pkce.verifier
        )

        return response.toInternal(getLogger())
    }

    /**
     * Zeroing the fetch time together with the cache forces a refetch on the next call. An ongoing
     * browser flow is left alone; cancel handles that.
     */
    override fun dismiss() {
        authConfig = null
        configFetchTime = 0L
    }

    override fun cancel() {
        authFlow.cancel()
    }

    /**
     * The flag prevents double handling. If requestWithRetry invokes its error callback, the token
     * is saved and the failure reported there, and onFailure then skips both. If the configuration
     * fetch throws first, the callback never runs, so onFailure saves and reports instead.
     */
    private suspend fun revokeToken(refreshToken: String) {
        // Set once the retry error handler has already dealt with the failure
        var revokeErrorHandled = false
        runCatching {
            val authConfig = getAuthorizationServiceConfiguration()
            requestWithRetry(
                requestRunner,
                {
                    webServiceFactory.create().revokeRefreshToken(
                        authConfig.revocation_endpoint,
                        configuration.settings.clientId,
                        refreshToken
                    )
                },
                { error ->
                    revokeErrorHandled = true
                    tokenStore.saveRefreshTokenToRevoke(refreshToken)
                    getLogger().reportRevokeRefreshFailure(error)
                }
            )
        }.onSuccess {
            // After a successful revocation, any earlier pending entry for this token is dropped
            // from the store.
            tokenStore.removeRefreshTokenToRevoke(refreshToken)
            getLogger().record(
                TelemetryEvent(
                    3,
                    "Revoke_Refresh_Token_Succeeded",
                    "Revoke refresh token succeeded",
                    buildAttributes(),
                    AuthTags.withDefaultTags(listOf(AuthTags.credentialTag, AuthTags.revokeRefreshTag))
                )
            )
        }.onFailure { error ->
            if (!revokeErrorHandled) {
                tokenStore.saveRefreshTokenToRevoke(refreshToken)
                getLogger().reportRevokeRefreshFailure(error)
            }
        }
    }

    private suspend fun getAuthorizationServiceConfiguration(): OIDCAuthConfigurationJSON = configLock.withLock {
        val currentConfig = authConfig
        // The configuration is refetched when the cache is empty or older than 60000 ms. For
        // example, a fetch at t=0 is reused at t=45s and refetched at t=61s. Because of the lock,
        // concurrent callers wait on one fetch instead of each fetching.
        if (System.currentTimeMillis() - configFetchTime > TimeUnit.MINUTES.toMillis(1) || currentConfig == null) {
            val authService = webServiceFactory.create()
            val response = authService.getConfiguration()
            // Time and cache are updated only after getConfiguration returns, so a thrown
            // exception leaves the previous state and the next call retries.
            configFetchTime = System.currentTimeMillis()
            authConfig = response
            response
        } else {
            currentConfig
        }
    }

    /**
     * Every telemetry call in this class, including revocation reports and credential conversion,
     * goes through this injected sink.
     */
    private fun getLogger(): TelemetrySink = configuration.dependencies.telemetryProvider

}
