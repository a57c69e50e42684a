/*
 * Names the voice prompt screen as a destination and overrides nothing from the base.
 */
package app.navigation

import com.jalsalix.adapt.ui.GoogleVoicePromptActivity

object GoogleVoicePromptDestination : NavigationDestination<GoogleVoicePromptActivity>(GoogleVoicePromptActivity::class.java)
