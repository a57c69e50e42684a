package events

/**
 * Names of the attributes that sign-in telemetry events carry (AuthTelemetry.buildAttributes).
 */
enum class AttributeKeys {
    CONSUMER,
    PROVIDER,
    COMPONENT,
    VERSION,
    MESSAGE,
    EXPIRATION_DATE,
    STATUS_CODE,
}
