/*
 * Adapts the wide constructor of BigfootEventResponder so a caller supplies only a tag, an
 * optional device UUID and whichever per-command result callbacks it needs. Every callback
 * parameter defaults to null and is forwarded unchanged to the superclass, so this subclass adds
 * no state or behaviour of its own; any use of the callbacks happens in BigfootEventResponder. The
 * first twenty-one arguments are passed by position and the last nine by name. Passing by name
 * lets this class keep its own parameter names where they differ from the superclass's, for
 * example updateFirmwareControllerActionResult feeding updateFirmwareActionResult.
 */
package com.jalsalix.adapt.marshaller

import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.adapt.presenter.controller.AuthenticationKeyControllerActionResult
import com.jalsalix.adapt.presenter.controller.BatteryControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootCurrentConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.BlinkControllerActionResult
import com.jalsalix.adapt.presenter.controller.CancelLargeFileTransferControllerActionResult
import com.jalsalix.adapt.presenter.controller.ChangeColorControllerActionResult
import com.jalsalix.adapt.presenter.controller.CurrentPositionControllerActionResult
import com.jalsalix.adapt.presenter.controller.DeviceResetControllerActionResult
import com.jalsalix.adapt.presenter.controller.DeviceRestartControllerActionResult
import com.jalsalix.adapt.presenter.controller.EnableFootPressureControllerSensorActionResult
import com.jalsalix.adapt.presenter.controller.FactoryResetControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetColorControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetFirmwareImageStatsControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetFirmwareImageStatsInUpgradeSlotControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetFirmwareVersionControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetLargeFileTransferControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetPresetControllerActionResult
import com.jalsalix.adapt.presenter.controller.LoosenControllerActionResult
import com.jalsalix.adapt.presenter.controller.MoveToControllerActionResult
import com.jalsalix.adapt.presenter.controller.MoveToPresetControllerActionResult
import com.jalsalix.adapt.presenter.controller.SerialNumberControllerActionResult
import com.jalsalix.adapt.presenter.controller.SetGoldSlotControllerActionResult
import com.jalsalix.adapt.presenter.controller.SetPresetControllerActionResult
import com.jalsalix.adapt.presenter.controller.SetUpgradeSlotControllerActionResult
import com.jalsalix.adapt.presenter.controller.TightenControllerActionResult
import com.jalsalix.adapt.presenter.controller.UpdateFirmwareControllerActionReult
import com.jalsalix.adapt.presenter.controller.UpdatedNotificationControllerActionResult

/**
 * Positional arguments rely on BigfootEventResponder declaring its first twenty-one parameters in
 * exactly this order, so inserting or reordering a parameter there has to be mirrored here. The
 * named arguments do not depend on order, but they must track the superclass's names, which differ
 * from this class's in several places: setGoldSlotActionResult to
 * setGoldSlotControllerActionResult, getFirmwareImageStatsInUpgradeSlotResult to
 * getFirmwareImageSlotInUpgradeStatsResult, and cancelLargeFileTransferControllerActionResult to
 * cancelLargeFileTransferActionResult. Callers should pass callbacks by name, since each one is
 * nullable and optional, and a callback left out reaches the superclass as null. eventUUID may
 * also be null and is passed through as is.
 */
class EitherBigfootEventResponder(tag: String,
                                  eventUUID: DeviceUUID?,
                          tightenActionResult: ((TightenControllerActionResult) -> Unit)? = null,
                              loosenActionResult: ((LoosenControllerActionResult) -> Unit)? = null,
                              batteryActionResult: ((BatteryControllerActionResult) -> Unit)? = null,
                              moveToPresetActionResult: ((MoveToPresetControllerActionResult) -> Unit)? = null,
                              blinkActionResult: ((BlinkControllerActionResult) -> Unit)? = null,
                              serialNumberActionResult: ((SerialNumberControllerActionResult) -> Unit)? = null,
                              moveToActionResult: ((MoveToControllerActionResult) -> Unit)? = null,
                              setPresetActionResult: ((SetPresetControllerActionResult) -> Unit)? = null,
                              getPresetActionResult: ((GetPresetControllerActionResult) -> Unit)? = null,
                              factoryResetActionResult: ((FactoryResetControllerActionResult) -> Unit)? = null,
                              deviceResetActionResult: ((DeviceResetControllerActionResult) -> Unit)? = null,
                              changeColorActionResult: ((ChangeColorControllerActionResult) -> Unit)? = null,
                              getColorActionResult: ((GetColorControllerActionResult) -> Unit)? = null,
                              currentPositionActionResult: ((CurrentPositionControllerActionResult) -> Unit)? = null,
                              getFirmwareVersionActionResult: ((GetFirmwareVersionControllerActionResult) -> Unit)? = null,
                              subscribeToUpdateNotificationsActionResult: ((UpdatedNotificationControllerActionResult) -> Unit)? = null,
                              getLargeFileTransferActionResult: ((GetLargeFileTransferControllerActionResult) -> Unit)? = null,
                              bigfootConnectionStateDeviceActionResult: ((BigfootConnectionStateControllerActionResult) -> Unit)? = null,
                              bigfootCurrentConnectionStateControllerActionResult: ((BigfootCurrentConnectionStateControllerActionResult) -> Unit)? = null,
                              updateFirmwareControllerActionResult: ((UpdateFirmwareControllerActionReult) -> Unit)? = null,
                              authenticationKeyControllerActionResult: ((AuthenticationKeyControllerActionResult) -> Unit)? = null,
                              enableFootPressureSensorActionResult: ((EnableFootPressureControllerSensorActionResult) -> Unit)? = null,
                              getFirmwareImageStatsResult: ((GetFirmwareImageStatsControllerActionResult) -> Unit)? = null,
                              getFirmwareImageStatsInUpgradeSlotResult: ((GetFirmwareImageStatsInUpgradeSlotControllerActionResult) -> Unit)? = null,
                              setGoldSlotActionResult: ((SetGoldSlotControllerActionResult) -> Unit)? = null,
                              setUpgradeSlotActionResult: ((SetUpgradeSlotControllerActionResult) -> Unit)? = null,
                              deviceRestartControllerActionResult: ((DeviceRestartControllerActionResult) -> Unit)? = null,
                              cancelLargeFileTransferControllerActionResult: ((CancelLargeFileTransferControllerActionResult) -> Unit)? = null
) : BigfootEventResponder(tag,
    eventUUID,
    tightenActionResult,
    loosenActionResult,
    batteryActionResult,
    moveToPresetActionResult,
    blinkActionResult,
    serialNumberActionResult,
    moveToActionResult,
    setPresetActionResult,
    getPresetActionResult,
    factoryResetActionResult,
    deviceResetActionResult,
    changeColorActionResult,
    getColorActionResult,
    currentPositionActionResult,
    getFirmwareVersionActionResult,
    subscribeToUpdateNotificationsActionResult,
    getLargeFileTransferActionResult,
    bigfootConnectionStateDeviceActionResult,
    bigfootCurrentConnectionStateControllerActionResult,
    updateFirmwareActionResult = updateFirmwareControllerActionResult,
    authenticationKeyControllerActionResult = authenticationKeyControllerActionResult,
    enableFootPressureSensorActionResult = enableFootPressureSensorActionResult,
    getFirmwareImageStatsResult =  getFirmwareImageStatsResult,
    getFirmwareImageSlotInUpgradeStatsResult = getFirmwareImageStatsInUpgradeSlotResult,
    setGoldSlotControllerActionResult = setGoldSlotActionResult,
    setUpgradeSlotControllerActionResult = setUpgradeSlotActionResult,
    deviceRestartControllerActionResult = deviceRestartControllerActionResult,
    cancelLargeFileTransferActionResult = cancelLargeFileTransferControllerActionResult)
