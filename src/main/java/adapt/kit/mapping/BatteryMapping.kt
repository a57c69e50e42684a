package adapt.kit.mapping

import adapt.device.BatteryStatus
import adapt.kit.model.NordaNorBattery

/**
 * A shoe's battery reading as the kit's battery: the charger states have the same names.
 */
fun BatteryStatus.toAdaptKitBattery(): NordaNorBattery =
    NordaNorBattery(percent, NordaNorBattery.BatteryState2.valueOf(state.name))
