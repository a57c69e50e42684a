/*
 * Sealed base that closes the set of requests RateAppPresenter accepts.
 */
package com.jalsalix.adapt.presenter.rateapp

import com.jalsalix.adapt.presenter.ActionRequest

sealed class RateAppRequest : ActionRequest
