/*
 * Copies each statistics group of a BigfootStats into the kit's matching model type and builds a
 * LaceEngineStats from them; gestureStats is passed through unconverted.
 */
package adapt.kit.mapping

import adapt.device.BigfootStats
import adapt.kit.model.BatteryStats
import adapt.kit.model.BleStats
import adapt.kit.model.CurrentStats
import adapt.kit.model.LaceEngineStats
import adapt.kit.model.ServoStats
import adapt.kit.model.StateStats
import adapt.kit.model.WakeupStats

/** The shoe's statistics as the SDK hands them on: the same counters, field for field. */
fun BigfootStats.toLaceEngineStats(): LaceEngineStats = LaceEngineStats(
    batteryStats.run {
        // Arguments are positional, so they must follow the BatteryStats constructor order;
        // swapping two Int counters would still compile but misreport them.
        BatteryStats(batteryIdlePercent, batteryLacingPercent, batterySleepPercent, chargeCt, lifetimeSec, onChargerCt,
            timeChargingSec, timeOnChargerSec, timeSleepingSec)
    },
    bleStats.run { BleStats(timeConnectedSec, timeConnectedToCurrentDeviceSec) },
    currentStats.run { CurrentStats(histo0, histo1, histo2, histo3, histo4, histo5, histo6, histo7, histo8) },
    servoStats.run {
        // The same positional rule holds: zendezoTightenCt fills ServoStats's first parameter.
        ServoStats(zendezoTightenCt, buttonManualLoosenCt, buttonManualTightenCt, idleTimeSec, lacedTimeSec, loosenSpoolDeg,
            maxTightenCt, presetChangeCt, tightenSpoolDeg)
    },
    stateStats.run { StateStats(idleCt, lacingCt, latchedCt, sleepCt) },
    wakeupStats.run { WakeupStats(bleWakeupCt, buttonWakeupCt, capsenseWakeupCt, chargerWakeupCt) },
    gestureStats,
)
