/*
 * Runs the backend's forEachSide on the stored shoe with a PairIdRegenerator, which gives both
 * paired devices new ids and sends a flush.
 */
package nordanor.controller

class ConnectionRetryTask(
    private val backend: NordaNorPairedDevicesControllerImpl,
    private val state: NordaNorIdentifierShoe
) : () -> Unit {
    override fun invoke() {
        backend.forEachSide(
            state.shoe,
            PairIdRegenerator(backend, state)
        )
    }
}
