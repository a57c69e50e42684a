/*
 * Manages a user's OIDC credential: signs in through an activity, keeps the credential in an
 * in-memory atomic reference copied to a persistent store, refreshes it when it nears expiry, and
 * signs out. Results from sign-in and refresh pass through saveCredential, which sets memory first
 * and then writes the store. Failures clear both layers in the same order through
 * removeCredential. At construction, the cached credential's issuer is checked against the
 * configured stack, and a mismatch starts a background sign-out. Outcomes are recorded to the
 * telemetry sink.
 */
package auth.oidc

import androidx.appcompat.widget.UploadStatusAndAuthNames
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.trackCredentialEvent
import app.oidc.OidcAuthConfiguration
import app.oidc.OidcAuthException
import app.oidc.OidcAuthRepository
import app.oidc.decodeIdToken
import app.oidc.timeoutMillis
import app.oidc.OidcIdCredential
import auth.telemetry.AuthTags
import auth.telemetry.buildAttributes
import auth.telemetry.errorCode
import auth.telemetry.errorMessage
import auth.telemetry.reportSignInError
import auth.telemetry.reportSignInSuccess
import auth.oidc2.AuthService as OidcDataSource
import com.jalsalix.authcomponent.oidc.internal.appauth.source.AppAuthException
import credentials.AccountCredentialStore
import credentials.CredentialStore
import credentials.KeyProviders
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.jsonPrimitive
import ixmetix.IxmeTixWrapper
import request.queue.Request2
import retrofit2.HttpException
import app.adapt.session.SessionDelegate
import telemetry.Level
import telemetry.TelemetryEvent
import telemetry.TelemetrySink
import java.util.concurrent.atomic.AtomicReference

class OIDCRepositoryImpl(private val config: OidcAuthConfiguration) : AuthRepository {
    internal val credentialStore: CredentialStore = AccountCredentialStore(
        config.dependencies.application,
        config.dependencies.telemetryProvider,
    )

    /**
     * Every network step goes through this source: launchSignIn, fetchToken, reportError and
     * cancel.
     */
    private val remoteDataSource: OidcDataSource = IxmeTixWrapper(config)

    /**
     * In the code shown, used only by the sign-out that init launches on a stack mismatch.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val scope: CoroutineScope = config.dependencies.coroutineScope

    // Guards ensure atomic operations via Mutex
    private val signInGuard = Mutex()
    /**
     * Wraps every credentialStore write, both save and remove, so a save and a removal never run
     * against the store at once.
     */
    internal val credentialStorageGuard = Mutex()
    /**
     * Held for the whole of loadCachedCredential, so concurrent callers cannot start two refreshes
     * with the same refresh token. The Mutex is not reentrant, so code running under it must not
     * call loadCachedCredential again.
     */
    private val refreshGuard = Mutex()

    /**
     * Built on first access, which happens during init through getCredential.
     */
    private val credentialRef: AtomicReference<OidcIdCredential?> by kotlin.lazy(CachedCredentialInitializer(this))

    /**
     * Calls onStackNotMatching only when the credential yields a known stack that differs from the
     * configured one. A null credential, or a token that fails to decode, yields 0 and is let
     * through.
     */
    internal fun validateStack(
        credential: OidcIdCredential?,
        onStackNotMatching: () -> Unit
    ) {
        val openAuthStack = config.settings.stack
        val credentialStack = runCatching {
            credential?.let {
                val payload = it.decodeIdToken(telemetry).payload
                val iss = payload.claims["iss"]?.jsonPrimitive?.content
                // Any issuer other than this one, including a missing iss claim, maps to
                // STACK_GLOBAL. With a configured stack of 1 (global), a token from this issuer
                // gives 2, so 2 != 1 and the callback fires.
                if (iss == "https://accounts.cn.example") STACK_CHINA else STACK_GLOBAL
            } ?: 0 // 0 == invalid stack to be treated as no stack or invalid stack
        }.getOrDefault(0)

        if (credentialStack != 0 && credentialStack != openAuthStack) {
            telemetry.record(
                TelemetryEvent(
                    Level.WARN.value,
                    "Stack_Not_Matching",
                    "Current stack ${UploadStatusAndAuthNames.stackName(openAuthStack)} does not match credential",
                    buildAttributes(),
                    AuthTags.withDefaultTags(listOf(AuthTags.stackTag))
                )
            )
            onStackNotMatching()
        }
    }

    /**
     * Runs after the fields above, so credentialRef, scope and dispatcher are ready. The sign-out
     * is launched rather than awaited, so the constructor returns before the credential is
     * cleared.
     */
    init {
        validateStack(getCredential()) {
            scope.launch(dispatcher) {
                signOutInternal(null)
            }
        }
    }

    /**
     * A getter with no backing field, so it can be used from init even though it is declared after
     * it.
     */
    internal val telemetry: TelemetrySink get() = config.dependencies.telemetryProvider

    /**
     * Returns the in-memory credential if it is still fresh. Otherwise it refreshes the credential
     * and returns the new one. With no credential, it cancels the remote source and returns null.
     */
    override suspend fun loadCachedCredential(): OidcIdCredential? {
        return refreshGuard.withLock {
            val credential = getCredential() ?: run {
                remoteDataSource.cancel()
                return@withLock null
            }

            val now = System.currentTimeMillis()
            // A credential counts as expired early once no more than timeoutMillis remain. For
            // example, if 30000 ms remain and timeoutMillis is larger, the credential is refreshed
            // now.
            val isExpired = credential.expirationDate.let { expiry ->
                now >= expiry || expiry - now <= timeoutMillis
            }

            if (!isExpired) {
                return@withLock credential
            }

            refreshUserCredential(credential.refreshToken)
        }
    }

    /**
     * Wraps this repository in a new delegate on each access.
     */
    override val sessionStore: OidcAuthRepository get() = SessionDelegate(this)

    override val settings: OidcAuthConfiguration get() = config

    /**
     * Reads memory only and never touches the store or the network.
     */
    override fun getCredential(): OidcIdCredential? = getCredentialRef().get()

    /**
     * Runs one sign-in at a time. A stack mismatch throws inside runCatching, so it leads to
     * removeCredential and a reported error like any other failure. A storage failure in onSuccess
     * falls outside that block and propagates as is.
     */
    override suspend fun saveCredential(host: FragmentActivity): OidcIdCredential {
        return signInGuard.withLock {
            runCatching {
                val credential = remoteDataSource.launchSignIn(host, null)
                validateStack(credential) {
                    throw OidcAuthException.InfrastructureMismatchException()
                }
                credential
            }.onSuccess { credential ->
                saveCredential(credential)
                config.dependencies.loginStore.trackCredentialEvent(credential, telemetry)
                telemetry.reportSignInSuccess(credential)
            }.onFailure { error ->
                removeCredential()
                // The error is converted before it is reported and rethrown, so callers see it in
                // that converted form.
                val authError = androidx.appcompat.widget.AppHelpers.toOidcAuthException(error)
                telemetry.reportSignInError(authError)
                throw authError
            }.getOrThrow()
        }
    }

    /**
     * Returns normally for errors that allow a retry, such as HTTP 503, so the caller rethrows the
     * original error and the credential is kept. Only AppAuthException code 2, HTTP 400 or 401,
     * IllegalArgumentException and NullPointerException clear it.
     */
    internal suspend fun checkNotRecoverable(error: Throwable) {
        val shouldClear = when (error) {
            is AppAuthException -> error.code == 2
            is HttpException -> error.code().let { it == 400 || it == 401 }
            is IllegalArgumentException,
            is NullPointerException -> true

            else -> false
        }

        if (shouldClear) {
            val unrecoverableError = OidcAuthException.InternalServerException(
                "Failed to refresh",
                error
            )
            // The callback hears of the failure before the credential is removed and before the
            // wrapped error is thrown.
            config.dependencies.authErrorCallback.onError(unrecoverableError)
            removeCredential()
            val httpStatus = unrecoverableError.cause?.let { errorCode(it) }
            telemetry.record(
                TelemetryEvent(
                    Level.ERROR.value,
                    "Token_Refresh_Unrecoverable",
                    "Token refresh failed with status code: ${httpStatus} and error: ${unrecoverableError}",
                    buildAttributes(
                        message = unrecoverableError.message,
                        statusCode = httpStatus
                    ),
                    AuthTags.withDefaultTags(
                        listOf(
                            AuthTags.credentialTag,
                            AuthTags.errorTag,
                            AuthTags.tokenRefreshTag
                        )
                    )
                )
            )
            throw unrecoverableError
        }
    }

    /**
     * Has no lock of its own. It relies on loadCachedCredential holding refreshGuard. If
     * checkNotRecoverable throws, that exception replaces the original one. Otherwise getOrThrow
     * rethrows the original.
     */
    internal suspend fun refreshUserCredential(refreshToken: String): OidcIdCredential {
        return runCatching {
            remoteDataSource.fetchToken(refreshToken)
        }.onSuccess { newCredential ->
            saveCredential(newCredential)
            telemetry.record(
                TelemetryEvent(
                    Level.INFO.value,
                    "Token_Refresh_Succeeded",
                    "Token refresh succeeded",
                    buildAttributes(
                        expirationDate = newCredential.expirationDate
                    ),
                    AuthTags.withDefaultTags(listOf(AuthTags.credentialTag, AuthTags.tokenRefreshTag))
                )
            )
        }.onFailure { error ->
            telemetry.record(
                TelemetryEvent(
                    Level.WARN.value,
                    "Token_Refresh_Failed",
                    "Token refresh failed with error: $error",
                    buildAttributes(
                        message = errorMessage(error),
                        statusCode = errorCode(error)
                    ),
                    AuthTags.withDefaultTags(
                        listOf(
                            AuthTags.credentialTag,
                            AuthTags.errorTag,
                            AuthTags.tokenRefreshTag
                        )
                    )
                )
            )
            checkNotRecoverable(error)
        }.getOrThrow()
    }

    /**
     * Memory is cleared before the store, so getCredential returns null even if the store removal
     * then fails with CredentialStorageException.
     */
    internal suspend fun removeCredential() {
        getCredentialRef().set(null)
        runCatching {
            credentialStorageGuard.withLock {
                credentialStore.remove()
            }
        }.onFailure { throwable ->
            throw OidcAuthException.CredentialStorageException(throwable)
        }
    }

    internal fun getCredentialRef(): AtomicReference<OidcIdCredential?> {
        return credentialRef
    }

    /**
     * Memory is set before the store write, so a storage failure leaves the new credential usable
     * in memory while the exception propagates.
     */
    internal suspend fun saveCredential(credential: OidcIdCredential) {
        getCredentialRef().set(credential)
        runCatching {
            credentialStorageGuard.withLock {
                credentialStore.save(KeyProviders.NO_KEY, credential)
            }
        }.onFailure { throwable ->
            throw OidcAuthException.CredentialStorageException(throwable)
        }
    }

    /**
     * Uses loadCachedCredential, so a credential near expiry is refreshed before its refresh token
     * is passed to reportError. On any failure the credential is still removed, and the error is
     * wrapped in InternalServerException.
     */
    internal suspend fun signOutInternal(onSignOut: ((OidcIdCredential?) -> Unit)?) {
        runCatching {
            loadCachedCredential()?.also {
                remoteDataSource.reportError(it.refreshToken)
            }
        }.onSuccess { credential ->
            removeCredential()
            // Runs only after the credential has been removed, and only on the success path.
            onSignOut?.invoke(credential)
            remoteDataSource.cancel()
        }.onFailure { error ->
            removeCredential()
            throw OidcAuthException.InternalServerException(cause = error)
        }
    }

    /**
     * The logged-out event is sent only when sign-out succeeds, because the callback runs from
     * onSuccess.
     */
    override suspend fun clearCredential() {
        signOutInternal { _ ->
            config.dependencies.loginStore.handle(
                Request2.PriorityRequest(
                    type = "Account Logged Out",
                    payload = mapOf(
                        "module" to mapOf(
                            "name" to "oidc-auth-component",
                            "version" to "0.13.0"
                        ),
                        "classification" to "core buy flow",
                        "eventName" to "Account Logged Out",
                        "clickActivity" to "profile:log out",
                        "view" to mapOf(
                            "pageName" to "profile",
                            "pageType" to "profile"
                        )
                    ),
                    priority = 2
                )
            )
        }
    }

    /**
     * Stack codes compared by validateStack. The value 0 is kept for "no or invalid stack".
     */
    companion object {
        const val STACK_GLOBAL = 1
        const val STACK_CHINA = 2
    }

}
