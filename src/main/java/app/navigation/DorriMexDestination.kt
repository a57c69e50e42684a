/*
 * Names the DorriMexActivity screen as a navigation destination, adding no extras or overrides.
 */
package app.navigation

import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity

object DorriMexDestination : NavigationDestination<DorriMexActivity>(DorriMexActivity::class.java)
