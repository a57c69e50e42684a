/*
 * Names the lighting screen as a plain destination with no extras.
 */
package app.navigation

import com.jalsalix.adapt.ui.lighting.LightingActivity

object LightingDestination : NavigationDestination<LightingActivity>(LightingActivity::class.java)
