/*
 * Exposes the current flow type and takes a step change from a prior one.
 */
package app.adapt.onboarding

import adapt.setup.FlowType
import adapt.setup.SetupStep

interface ShoeStateSource {
  val shoeState: FlowType
  fun updateState(oldState: FlowType, newState: SetupStep)
}
