package app.features

/**
 * The app's feature switch for the battery reminders: on unless the Application is given one that
 * is off.
 */
class FeatureFlags(private val enabled: Boolean = true) {
    fun isEnabled(): Boolean = enabled
}
