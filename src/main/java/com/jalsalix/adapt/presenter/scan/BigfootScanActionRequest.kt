/*
 * Sealed base type for the requests that ScanPresenterImpl.requestTo dispatches on.
 */
package com.jalsalix.adapt.presenter.scan

import com.jalsalix.adapt.presenter.ActionRequest

sealed class BigfootScanActionRequest : ActionRequest
