/*
 * A callback that touches the remote session store, then starts a sign-out on the repository's
 * scope and dispatcher.
 */
package auth.oidc

import kotlinx.coroutines.launch

internal class OnStackNotMatchingRef(private val receiver: OIDCRepositoryImpl) : () -> Unit {
    override fun invoke() {
        receiver.remoteDataSource.getSessionStore()
        // launch returns at once, so invoke finishes before the sign-out does.
        receiver.scope.launch(receiver.dispatcher) {
            // Failures of the sign-out are ignored
            runCatching {
                receiver.signOutInternal(null)
            }
        }
    }
}
