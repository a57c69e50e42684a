package zendezo

/** Why the auto-lace state could not be shown as set; ZendeZoUtils gives each its title and message. */
enum class ZendeZoError {
    UNKNOWN_STATE_AL_ON,
    UNKNOWN_STATE_AL_OFF,
    ADVANCED_PRESET_SELECTED
}
