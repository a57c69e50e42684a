/*
 * Function object that wraps each TransferCommand in a BooleanResultAdapter and passes it to the
 * session transport's execute.
 */
package firmware3

class CommandDispatcher(val sessionTransfer: SessionTransfer) : (SessionTransfer.TransferCommand) -> Unit {
    override fun invoke(command: SessionTransfer.TransferCommand) {
        val dispatcher = sessionTransfer.transport
        val callback = BooleanResultAdapter(command)
        dispatcher.execute(callback)
    }
}
