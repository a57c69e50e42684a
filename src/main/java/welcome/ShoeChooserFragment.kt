package welcome

/**
 * A setup screen that reports being viewed; its host calls [trackScreenView] each time the screen
 * comes to the front.
 */
interface ShoeChooserFragment {
    fun trackScreenView()
}
