/*
 * Parameterless callback that does nothing; SettingsFragment passes it to createDefaultRequester.
 */
package app.firmwareupdate

object NoOpAction2 : () -> Unit {
  override fun invoke() {
    // No-op
  }
}
