package ui.battery

/**
 * A shared stateless callback for places where no action is needed.
 */
object NoOpLambda : () -> Unit {
    val instance: NoOpLambda get() = this

    override fun invoke() {
        // This is a no-op
    }
}
