/*
 * Declares a nullable battery property for implementers to expose.
 */
package firmware2

import adapt.kit.model.NordaNorBattery

interface HasBattery {
    val battery: NordaNorBattery?
}
