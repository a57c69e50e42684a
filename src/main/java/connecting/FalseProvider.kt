/*
 * Stateless () -> Boolean that always returns false; ConnectingFragmentHandler's activity
 * constructor passes it as runtimeOverride.
 */
package connecting

internal object FalseProvider : () -> Boolean {
    override operator fun invoke(): Boolean {
        return false
    }
}
