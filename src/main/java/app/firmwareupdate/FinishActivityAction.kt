/*
 * Callable action that finishes the fragment's activity, and does nothing if the fragment is no
 * longer attached to one.
 */
package app.firmwareupdate

class FinishActivityAction(private val fragment: FirmwareCheckForUpdatesFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
