package net.sydalor

import callback.ProgressCallback

/**
 * A response handler for requests that receive a boolean response through a [ProgressCallback].
 */
internal class UpdateResponseHandler(
    @JvmField val updatingRequest: ProgressCallback<Boolean, Unit>,
) : AckResponseHandler(updatingRequest)
