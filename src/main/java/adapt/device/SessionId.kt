/*
 * Wraps an integer session identifier in its own type with value equality.
 */
package adapt.device

public data class SessionId(
    public val id: Int,
)
