package app.assets.prefetch

import adapt.settings.AppSettings

/**
 * Supplies the app settings store.
 */
val ConfigProvider: () -> Any = { AppSettings.get() }
