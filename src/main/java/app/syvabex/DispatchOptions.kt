package app.syvabex

/**
 * How an SDK event is posted: at once on the posting thread, or in turn on the event bus.
 */
class DispatchOptions(val immediate: Boolean)
