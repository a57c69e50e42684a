package firmware3

import response.ResponseListener

// Forwards a boolean response to the transfer command as a plain completion.
internal class BooleanResultAdapter(delegate: SessionTransfer.TransferCommand?) : ResponseListener {
    private val delegate: SessionTransfer.TransferCommand?

    init {
        this.delegate = delegate
    }

    override fun onSuccess(response: Any?) {
        // Anything but a Boolean throws here. True and false both count as success.
        response as Boolean
        // The delegate must be non-null, or this throws.
        delegate!!.onSuccess(Unit)
    }

    override fun onFailure(throwable: Throwable) {
        delegate!!.onFailure(throwable)
    }
}
