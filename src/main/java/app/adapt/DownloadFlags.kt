package app.adapt

/**
 * The kind of the shoe-profile client that NetworkAdaptRepository hands out; callers use it as AdaptClient.
 */
interface DownloadFlags
