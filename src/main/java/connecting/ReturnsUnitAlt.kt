/*
 * Stateless () -> Unit singleton whose invoke has no effect.
 */
package connecting

internal object ReturnsUnitAlt : () -> Unit {
    override operator fun invoke() {
    }
}
