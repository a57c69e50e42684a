/*
 * Pairs a title with a message; equality compares both strings.
 */
package app.bigfoot.notification

data class BatteryText(val title: String, val message: String)
