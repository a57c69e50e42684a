package request

import app.adapt.request.AdaptRequest

/**
 * Asks the shoes for their serial numbers; each one comes back as a GetSerialNumberResult.
 */
object DefaultAnimationRequestFix : AdaptRequest()
