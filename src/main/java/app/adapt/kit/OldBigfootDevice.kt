/*
 * Value holder for one device's keys, address and maximum tightness, with equality and hashing
 * over every constructor field.
 */
package app.adapt.kit

class OldBigfootDevice(
    val scanningKey: String,
    val stringIdentifier: String,
    val connectionAddress: String,
    val authenticationKey: String,
    val maxTightness: Int
) {
    override fun hashCode(): Int {
        // Folds the four strings and the int in declaration order with multiplier 31; Int
        // arithmetic wraps on overflow, which changes only the hash value, not its agreement with
        // equals.
        return (((scanningKey.hashCode() * 31 + stringIdentifier.hashCode()) * 31 +
                connectionAddress.hashCode()) * 31 + authenticationKey.hashCode()) * 31 + maxTightness.hashCode()
    }

    override fun toString(): String {
        return "OldBigfootDevice(scanningKey=$scanningKey, stringIdentifier=$stringIdentifier, " +
                "connectionAddress=$connectionAddress, authenticationKey=$authenticationKey, " +
                "maxTightness=$maxTightness)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null or any non-device argument is unequal; otherwise every field must match.
        if (other !is OldBigfootDevice) return false

        if (scanningKey != other.scanningKey) return false
        if (stringIdentifier != other.stringIdentifier) return false
        if (connectionAddress != other.connectionAddress) return false
        if (authenticationKey != other.authenticationKey) return false
        if (maxTightness != other.maxTightness) return false

        return true
    }
}
