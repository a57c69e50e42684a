/*
 * Lists the digest algorithms used for file verification, plus NONE for no check.
 */
package com.jalsalix.networking.downloader.verification

enum class VerificationType {

    NONE,
    MD5,
    SHA1,
    SHA256,
    SHA512;

    /**
     * Except NONE, these are the standard Java MessageDigest algorithm names.
     */
    override fun toString(): String {
        return when (this) {

            NONE -> "None"
            MD5 -> "MD5"
            SHA1 -> "SHA-1"
            SHA256 -> "SHA-256"
            SHA512 -> "SHA-512"
        }
    }
}
