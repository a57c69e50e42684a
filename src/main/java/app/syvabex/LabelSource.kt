package app.syvabex

/**
 * Supplies label texts, each as a function returning a string.
 */
interface LabelSource {
    /**
     * Each text is produced when called, so it can change between reads.
     */
    val title: Function0<String>
    val subtitle: Function0<String>
    val summary: Function0<String>
    val detail: Function0<String>
}
