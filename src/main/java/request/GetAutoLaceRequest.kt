package request

import app.adapt.request.AdaptRequest

/**
 * Asks the shoes for their auto-lace (ZendeZo) preset; each one comes back as a GetZendeZoResult.
 */
object GetAutoLaceRequest : AdaptRequest()
