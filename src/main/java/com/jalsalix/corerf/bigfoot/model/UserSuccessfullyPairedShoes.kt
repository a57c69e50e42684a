/*
 * Successful pairing outcome that carries the key; equality compares the key bytes by content
 * rather than by array identity.
 */
package com.jalsalix.corerf.bigfoot.model

data class UserSuccessfullyPairedShoes(val key: ByteArray) : CoreRFAuthentication() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserSuccessfullyPairedShoes

        if (!key.contentEquals(other.key)) return false

        return true
    }

    /**
     * The hash is derived from the key content, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return key.contentHashCode()
    }
}
