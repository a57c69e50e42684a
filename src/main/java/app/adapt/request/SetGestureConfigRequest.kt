/*
 * Request holding a list of gesture configurations; if the list is omitted, it holds only
 * DoubleTapUnlace.
 */
package app.adapt.request

import com.jalsalix.adapt.adk.model.AdaptGestureConfiguration

data class SetGestureConfigRequest(
    val gestureConfigurations: List<AdaptGestureConfiguration> =
        listOf(AdaptGestureConfiguration.DoubleTapUnlace),
) : AdaptRequest()
