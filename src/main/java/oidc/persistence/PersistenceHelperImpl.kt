/*
 * Keeps refresh tokens awaiting revocation as one encoded Set<String>. Each change decodes the
 * whole set, edits a mutable copy and encodes it back. Codec failures are swallowed, and a failed
 * read counts as an empty set.
 */
package oidc.persistence

import kotlinx.serialization.serializer
import serial.codec.SerialCodec

/**
 * Default implementation of [PersistenceHelper].
 */
internal class PersistenceHelperImpl(private val dataStore: SerialCodec) : PersistenceHelper {
    /**
     * @see [PersistenceHelper.saveRefreshTokenToRevoke]
     */
    override suspend fun saveRefreshTokenToRevoke(token: String) {
        val refreshTokens = getRefreshTokensToRevoke().toMutableSet().apply {
            // Returning from inside apply exits the whole method, so a token already present
            // causes no write.
            if (this.add(token).not()) return
        }

        runCatching {
            dataStore.encode(refreshTokens, serializer<Set<String>>())
        }
    }

    /**
     * @see [PersistenceHelper.getRefreshTokensToRevoke]
     */
    override suspend fun getRefreshTokensToRevoke(): Set<String> {
        return runCatching {
            dataStore.decode(serializer<Set<String>>())
        }.getOrDefault(setOf())
    }

    /**
     * @see [PersistenceHelper.removeRefreshTokenToRevoke]
     */
    override suspend fun removeRefreshTokenToRevoke(token: String) {
        val refreshTokens = getRefreshTokensToRevoke().toMutableSet().apply {
            // An empty set or an absent token ends the method without writing.
            if (this.isEmpty() || this.remove(token).not()) return
        }

        runCatching {
            dataStore.encode(refreshTokens, serializer<Set<String>>())
        }
    }
}
