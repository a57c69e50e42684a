/*
 * Stateless () -> Unit singleton whose invoke does nothing.
 */
package connecting

internal object ReturnsUnit : () -> Unit {
    override operator fun invoke() {
    }
}
