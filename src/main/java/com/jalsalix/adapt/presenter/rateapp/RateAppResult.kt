/*
 * Sealed base that closes the set of results the rate-app presenter posts.
 */
package com.jalsalix.adapt.presenter.rateapp

import com.jalsalix.adapt.presenter.ActionResult

sealed class RateAppResult : ActionResult
