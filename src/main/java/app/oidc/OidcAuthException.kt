/*
 * A closed set of sign-in failures. Because the base class extends Error rather than Exception, a
 * handler that catches only Exception will not see them. Each case sets a fixed message and passes
 * its optional cause on.
 */
package app.oidc

sealed class OidcAuthException (val errorMessage: String, val errorCause: Throwable?): Error(errorMessage, errorCause) {

    class JwtDecodingFailedException(description: String, cause: Throwable?): OidcAuthException("JwtDecodingFailed", cause)
    class CancelledException(cause: Throwable?): OidcAuthException("explicitly cancelled: ", cause)
    class BrowserNotFoundException(cause: Throwable?): OidcAuthException("browser not found: ", cause)
    class NoInternetException(cause: Throwable?): OidcAuthException("no internet connection: ", cause)
    /**
     * This is the only case that appends caller text to its message. Both arguments are optional,
     * so the bare form gives "internal server error: ".
     */
    class InternalServerException(message: String = "", cause: Throwable? = null): OidcAuthException("internal server error: $message", cause)
    class CredentialStorageException(cause: Throwable?): OidcAuthException("credential storage failed: ", cause)
    class InfrastructureMismatchException(): OidcAuthException("Infrastructure stack differs from credential: Sign in failed due to wrong stack", null)
}
