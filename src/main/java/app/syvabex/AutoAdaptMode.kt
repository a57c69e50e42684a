package app.syvabex

/**
 * An auto-adapt session state as an int: 1 is ENABLED, 2 is DISABLED.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
annotation class AutoAdaptMode
