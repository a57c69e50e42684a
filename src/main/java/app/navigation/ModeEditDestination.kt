/*
 * Opens the mode edit screen and passes true as the second base-class argument.
 */
package app.navigation

import com.jalsalix.adapt.ui.modes.ModeEditActivity

object ModeEditDestination : NavigationDestination<ModeEditActivity>(ModeEditActivity::class.java, true)
