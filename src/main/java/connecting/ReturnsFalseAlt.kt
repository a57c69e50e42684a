/*
 * Stateless () -> Boolean singleton whose invoke always returns false.
 */
package connecting

internal object ReturnsFalseAlt : () -> Boolean {
    override operator fun invoke(): Boolean {
        return false
    }
}
