/*
 * Immutable value pairing an AdaptDeviceColor with six integer fields, without parceling.
 */
package com.jalsalix.adapt.adk.model

data class AdaptAnimation(
  val color: AdaptDeviceColor,
  val prequel: Int,
  val enter: Int,
  val on: Int,
  val exit: Int,
  val off: Int,
  val duration: Int
)
