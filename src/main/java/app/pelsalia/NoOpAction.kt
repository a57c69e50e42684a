/*
 * Singleton whose invoke does nothing, usable wherever a () -> Unit is expected.
 */
package app.pelsalia

object NoOpAction : () -> Unit {
    override fun invoke() {
        //No-op action
    }
}
