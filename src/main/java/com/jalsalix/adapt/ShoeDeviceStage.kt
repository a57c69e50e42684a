package com.jalsalix.adapt

/**
 * Where the splash screen sends the user once its routing has run. The routing numbers the stages
 * from 1 in this order (see GetNextActivityCoroutine).
 */
enum class ShoeDeviceStage {
    /** Not signed in, or setup not begun: the login screen. */
    LAUNCH,
    /** Setup completed: Home. */
    HOME,
    /** Setup begun but not completed: onboarding. */
    FIRST_TIME,
    /** A firmware update is running in the background: the update screen. */
    BACKGROUND_FIRMWARE,
    /** A firmware update was active when the app last stopped: the update screen. */
    ACTIVE_FIRMWARE,
}
