/*
 * Declares suspending calls to read and update one boolean consent.
 */
package permissions

interface PermissionsApi {
    suspend fun getPermissions(): Boolean?

    suspend fun updatePermissions(value: Boolean): Boolean?

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
