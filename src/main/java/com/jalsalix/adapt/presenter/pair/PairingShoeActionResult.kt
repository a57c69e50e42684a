/*
 * Sealed root of results the pairing presenter posts, such as WhatShoesCanPairingActionResult.
 */
package com.jalsalix.adapt.presenter.pair

import com.jalsalix.adapt.presenter.ActionResult

sealed class PairingShoeActionResult : ActionResult
