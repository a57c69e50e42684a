package com.jalsalix.corerf.bigfoot

/**
 * The ripley key exchange algorithm took too long to process.
 */
data class KeyExchangeTimedOut(override val message: String = "Key Exchange timed out. Retry.") : Throwable(message)
