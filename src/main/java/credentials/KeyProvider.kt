/*
 * Declares a hook whose getKey returns no value; callers use only the call.
 */
package credentials

interface KeyProvider {
    fun getKey()
}
