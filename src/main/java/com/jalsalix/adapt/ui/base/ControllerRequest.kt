/*
 * Defines the sealed root of all UI-level shoe commands and the extension that turns one command
 * into a controller action request for a given device. AbsPairConnectionRequestHandler calls this
 * extension with its tag for each side it addresses, then passes the result to that side's
 * presenter. The mapping is a single when expression over the sealed type. Commands matched by
 * equality produce an action that carries only the device identifier. Commands matched by type can
 * also copy their fields into the action.
 */
package com.jalsalix.adapt.ui.base

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.presenter.controller.BatteryControllerActionRequest
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionRequest
import com.jalsalix.adapt.presenter.controller.BlinkControllerActionRequest
import com.jalsalix.adapt.presenter.controller.CalibrateFootPresenceSensorActionRequest
import com.jalsalix.adapt.presenter.controller.CancelLargeFileTransferControllerActionRequest
import com.jalsalix.adapt.presenter.controller.ChangeColorControllerActionRequest
import com.jalsalix.adapt.presenter.controller.CloseControllerActionRequest
import com.jalsalix.adapt.presenter.controller.ConnectControllerActionRequest
import com.jalsalix.adapt.presenter.controller.CurrentConnectionControllerActionRequest
import com.jalsalix.adapt.presenter.controller.CurrentPositionControllerActionRequest
import com.jalsalix.adapt.presenter.controller.DeviceResetControllerActionRequest
import com.jalsalix.adapt.presenter.controller.DeviceRestartActionRequest
import com.jalsalix.adapt.presenter.controller.DisconnectControllerActionRequest
import com.jalsalix.adapt.presenter.controller.EmptyGoldActionRequest
import com.jalsalix.adapt.presenter.controller.FactoryResetControllerActionRequest
import com.jalsalix.adapt.presenter.controller.GetColorControllerActionRequest
import com.jalsalix.adapt.presenter.controller.GetFirmWareVersionControllerActionRequest
import com.jalsalix.adapt.presenter.controller.GetFirmwareImageStatsInGoldSlotActionRequest
import com.jalsalix.adapt.presenter.controller.GetFirmwareImageStatsInUpgradeSlotActionRequest
import com.jalsalix.adapt.presenter.controller.GetLargeFileTransferControllerActionRequest
import com.jalsalix.adapt.presenter.controller.GetPresetControllerActionRequest
import com.jalsalix.adapt.presenter.controller.LoosenControllerActionRequest
import com.jalsalix.adapt.presenter.controller.MoveToControllerActionRequest
import com.jalsalix.adapt.presenter.controller.MoveToPresetControllerActionRequest
import com.jalsalix.adapt.presenter.controller.ResetFootPresenceSensorActionRequest
import com.jalsalix.adapt.presenter.controller.SerialNumberControllerActionRequest
import com.jalsalix.adapt.presenter.controller.SetFootPresenceSensorActionRequest
import com.jalsalix.adapt.presenter.controller.SetGoldSlotActionRequest
import com.jalsalix.adapt.presenter.controller.SetPresetControllerActionRequest
import com.jalsalix.adapt.presenter.controller.SetUpgradeSlotActionRequest
import com.jalsalix.adapt.presenter.controller.TightenControllerActionRequest
import com.jalsalix.adapt.presenter.controller.UpdateFirmwareControllerActionRequest
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice

/**
 * This class is sealed and the extension below returns a when expression, so that when must cover
 * every subclass; adding a command without a branch there fails to compile.
 */
sealed class ControllerRequest

/**
 * Called once per addressed side by safeRequest, which supplies the handler's tag and sends the
 * returned action to that side's presenter.
 */
fun BigfootDevice.request(tag: String, controllerRequest: ControllerRequest): BigfootControllerActionRequest {
  // Every action is addressed by this identifier, so a BOTH request yields the same action type
  // twice with two different addresses.
  val address = this.stringIdentifier
  // Logged before mapping, using the command's toString; a data class such as ChangeColorRequest
  // prints its fields, for example the chosen color.
  NikeLogger.log(tag, "Requesting $address to do $controllerRequest")
  // Singletons are matched by equality, and parameterized commands are matched with is, which
  // smart-casts controllerRequest so that their fields can be read inside the branch.
  return when (controllerRequest) {
    // Singleton commands carry no data, so only the address reaches the action.
    ConnectRequest -> {
      ConnectControllerActionRequest(address)
    }
    CurrentConnectionRequest -> {
      CurrentConnectionControllerActionRequest(address)
    }
    DisconnectRequest -> {
      DisconnectControllerActionRequest(address)
    }
    CloseRequest -> {
      CloseControllerActionRequest(address)
    }
    TightenRequest -> {
      TightenControllerActionRequest(address)
    }
    LoosenRequest -> {
      LoosenControllerActionRequest(address)
    }
    BatteryRequest -> {
      BatteryControllerActionRequest(address)
    }
    BlinkRequest -> {
      BlinkControllerActionRequest(address)
    }
    SerialNumberRequest -> {
      SerialNumberControllerActionRequest(address)
    }
    is MoveToRequest -> {
      // The percent is forwarded unchanged; no range check happens here.
      MoveToControllerActionRequest(address, controllerRequest.percent)
    }
    is SetPresetRequest -> {
      // Uses the same percent field as MoveToRequest, while GetPresetRequest and
      // MoveToPresetRequest below take no value.
      SetPresetControllerActionRequest(address, controllerRequest.percent)
    }
    GetPresetRequest -> {
      GetPresetControllerActionRequest(address)
    }
    FactoryResetRequest -> {
      FactoryResetControllerActionRequest(address)
    }
    DeviceResetRequest -> {
      DeviceResetControllerActionRequest(address)
    }
    is ChangeColorRequest -> {
      // The color is passed through unchanged; GetColorRequest below reads a color back without
      // any argument.
      ChangeColorControllerActionRequest(address, controllerRequest.bigfootDeviceColor)
    }
    GetColorRequest -> {
      GetColorControllerActionRequest(address)
    }
    CurrentPositionRequest -> {
      CurrentPositionControllerActionRequest(address)
    }
    MoveToPresetRequest -> {
      MoveToPresetControllerActionRequest(address)
    }
    GetFirmwareVersionRequest -> {
      GetFirmWareVersionControllerActionRequest(address)
    }
    is GetLargeFileTransferRequest -> {
      // The filename and the isTargetGoldSlot flag are both copied into the action as they are.
      GetLargeFileTransferControllerActionRequest(
        address,
        controllerRequest.filename,
        controllerRequest.isTargetGoldSlot
      )
    }
    is CancelLargeFileTransferRequest -> CancelLargeFileTransferControllerActionRequest(address)
    UpdateFirmwareRequest -> {
      UpdateFirmwareControllerActionRequest(address)
    }
    CalibrateFootPresenceSensorRequest -> {
      CalibrateFootPresenceSensorActionRequest(address)
    }
    ResetFootPresenceSensorRequest -> {
      ResetFootPresenceSensorActionRequest(address)
    }
    is SetFootPresenceSensorRequest -> {
      // turnOn is copied into the action as given, so one action type covers both boolean values.
      SetFootPresenceSensorActionRequest(address, controllerRequest.turnOn)
    }
    is GetFirmwareImageStatsInGoldSlotRequest -> {
      // Matched by type, but no field is read, so only the address reaches the action.
      GetFirmwareImageStatsInGoldSlotActionRequest(address)
    }
    is GetFirmwareImageStatsInUpgradeSlotRequest -> {
      GetFirmwareImageStatsInUpgradeSlotActionRequest(address)
    }
    is SetGoldSlotRequest -> {
      SetGoldSlotActionRequest(address)
    }
    is SetUpgradeSlotRequest -> {
      SetUpgradeSlotActionRequest(address)
    }
    is EmptyGoldSlotRequest -> {
      EmptyGoldActionRequest(address)
    }
    // Every branch yields exactly one action, so a single command never becomes several operations
    // on the same shoe.
    DeviceRestartRequest -> DeviceRestartActionRequest(address)
  }
}
