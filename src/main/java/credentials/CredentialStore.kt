/*
 * Declares saving, loading and removing of one cached OIDC credential.
 */
package credentials

import auth2.OidcAuthCredential
import app.oidc.OidcIdCredential

interface CredentialStore {
    fun save(keyProvider: KeyProvider, credential: OidcIdCredential)
    fun get(): OidcAuthCredential?
    fun remove()
}
