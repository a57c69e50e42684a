/*
 * Request carrying the AdaptAnimation that the caller wants started.
 */
package app.adapt.request

import com.jalsalix.adapt.adk.model.AdaptAnimation

data class StartAnimationRequest(val animation: AdaptAnimation) : AdaptRequest()
