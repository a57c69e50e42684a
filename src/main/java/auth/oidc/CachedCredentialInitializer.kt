/*
 * Builds the initial in-memory credential holder by reading the stored credential synchronously
 * under the repository's storage lock, wrapped as a function object returning an AtomicReference.
 */
package auth.oidc

import app.oidc.OidcIdCredential
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicReference

internal class CachedCredentialInitializer(private val repository: OIDCRepositoryImpl) :
    () -> AtomicReference<OidcIdCredential?> {
    override fun invoke(): AtomicReference<OidcIdCredential?> =
        AtomicReference(
            runBlocking {
                // Any failure while reading the stored credential yields null
                runCatching {
                    // Holding the guard keeps this read from interleaving with other code that
                    // takes the same lock.
                    repository.credentialStorageGuard.withLock {
                        repository.credentialStore.get()
                    }
                }.getOrNull()
            }
        )
}
