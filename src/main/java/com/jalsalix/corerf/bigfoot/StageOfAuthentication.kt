package com.jalsalix.corerf.bigfoot

/**
 * State machine explaining the various steps taken to perform an authentication handshake via ripley.
 */
enum class StageOfAuthentication(val errorMessage: String) {
    /**
     * Reordering entries changes their ordinal and compareTo results.
     */
    START_KEY_EXCHANGE("TODO"),
    EXCHANGE_PUBLIC_KEYS("TODO"),
    START_OF_AUTHENTICATION("TODO"),
    AUTHENTICATION_CHALLENGE("TODO");
}
