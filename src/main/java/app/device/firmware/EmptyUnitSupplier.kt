/*
 * No-op `() -> Unit` callback; pass the shared instance instead of creating new ones.
 */
package app.device.firmware

class EmptyUnitSupplier : () -> Unit {
    companion object {
        val instance = EmptyUnitSupplier()
    }

    override operator fun invoke() {
        return Unit
    }
}
