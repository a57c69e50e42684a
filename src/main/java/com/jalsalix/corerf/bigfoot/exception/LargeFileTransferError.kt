/*
 * Exception with a default message for an error the peripheral reports during transfer.
 */
package com.jalsalix.corerf.bigfoot.exception

data class LargeFileTransferError(
        override val message: String = "Received an error from the peripheral during transfer."
): Exception(message)
