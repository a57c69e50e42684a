package app.syvabex

/**
 * What the SDK announces on the app's event bus.
 */
enum class NordaNorEvent {
    INITIALIZED
}
