/*
 * Names the lighting effects screen as a plain destination with no extras.
 */
package app.navigation

import com.jalsalix.adapt.ui.lighting.LightingEffectsActivity

object LightingEffectsDestination : NavigationDestination<LightingEffectsActivity>(LightingEffectsActivity::class.java)
