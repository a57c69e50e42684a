/*
 * Request pairing an AdaptCustomAnimation with an Int duration, both of them required.
 */
package app.adapt.request

import com.jalsalix.adapt.adk.model.AdaptCustomAnimation

data class StartNewAnimationRequest(val animation: AdaptCustomAnimation, val duration: Int) : AdaptRequest()
