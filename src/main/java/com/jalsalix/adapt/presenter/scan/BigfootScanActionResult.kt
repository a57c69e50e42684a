/*
 * Sealed base type for the scan results that ScanPresenterImpl posts.
 */
package com.jalsalix.adapt.presenter.scan

import com.jalsalix.adapt.presenter.ActionResult

sealed class BigfootScanActionResult : ActionResult
