/*
 * Stateless () -> Boolean that always returns false; passed as runtimeOverride by
 * ConnectingFragmentHandler's fragment constructor.
 */
package connecting

internal object ConnectionFalseProvider : () -> Boolean {
    override operator fun invoke(): Boolean {
        return false
    }
}
