package app.syvabex

/**
 * Builds the holder through which a requester hands its firmware update states to [CallbackHolder.listener].
 */
fun firmwareUpgradeListener(init: CallbackHolder.() -> Unit): CallbackHolder = CallbackHolder().apply(init)
