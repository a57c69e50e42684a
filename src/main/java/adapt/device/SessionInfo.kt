package adapt.device

import sensor.batch.SessionEnvelope.SessionState

/**
 * Summary of a session
 *
 * @param id session ID
 * @param timestamp time this session started
 * @param size size of the session
 * @param crc CRC of the session
 * @param state session state
 */
public data class SessionInfo(
    public val id: SessionId,
    public val timestamp: Long,
    public val size: Int,
    public val crc: Int,
    public val state: SessionState,
) {
    /**
     * Every field is listed by hand, so a new property must be added here as well.
     */
    override fun toString(): String =
        "SessionInfo(id=$id, timestamp=$timestamp, size=$size, crc=$crc, state=$state)"
}
