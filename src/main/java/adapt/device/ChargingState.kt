package adapt.device

/**
 * The charger state of a shoe's battery, in the order of its codes 1 to 5.
 */
enum class ChargingState {
    ON_CHARGER,
    OFF_CHARGER,
    ON_CHARGING,
    CHARGING_ERROR,
    ERROR
}
