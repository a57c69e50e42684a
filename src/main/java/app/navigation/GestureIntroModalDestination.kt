/*
 * Names the gesture intro modal screen as a destination and overrides nothing from the base.
 */
package app.navigation

import com.jalsalix.adapt.ui.gestures.GestureIntroModalActivity

object GestureIntroModalDestination : NavigationDestination<GestureIntroModalActivity>(GestureIntroModalActivity::class.java)
