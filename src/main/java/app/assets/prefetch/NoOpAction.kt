package app.assets.prefetch

/**
 * Action that does nothing.
 */
val NoOpAction: () -> Unit = {}
