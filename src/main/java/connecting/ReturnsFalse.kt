/*
 * Stateless () -> Boolean that always returns false; it is ConnectionStateHandler's default
 * runtimeOverride.
 */
package connecting

internal object ReturnsFalse : () -> Boolean {
    override operator fun invoke(): Boolean {
        return false
    }
}
