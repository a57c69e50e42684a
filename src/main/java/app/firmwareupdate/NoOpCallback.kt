/*
 * A shared callback with no parameters that does nothing when invoked.
 */
package app.firmwareupdate

val NoOpCallback: () -> Unit = {}
