package app.eventbus

/**
 * A subscriber of the app's event bus: its `@Subscribe` methods receive the results that
 * [EventBusWrapper] posts while it is registered.
 */
interface ShoeConnectionListener
