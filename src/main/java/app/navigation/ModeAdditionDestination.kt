/*
 * Opens the mode addition screen and passes true as the second base-class argument.
 */
package app.navigation

import com.jalsalix.adapt.ui.modes.ModeAdditionActivity

object ModeAdditionDestination : NavigationDestination<ModeAdditionActivity>(ModeAdditionActivity::class.java, true)
