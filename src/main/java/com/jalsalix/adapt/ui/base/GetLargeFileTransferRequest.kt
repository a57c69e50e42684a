/*
 * ControllerRequest holding a filename and a gold-slot target flag; compared by value.
 */
package com.jalsalix.adapt.ui.base

data class GetLargeFileTransferRequest(
  val filename: String,
  val isTargetGoldSlot: Boolean
) : ControllerRequest()
