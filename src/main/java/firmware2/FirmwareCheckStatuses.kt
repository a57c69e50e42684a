/*
 * Holds the left and right firmware check statuses together and gives the pair value equality, so
 * two instances are equal when both sides are equal.
 */
package firmware2

class FirmwareCheckStatuses(
    val leftStatus: FirmwareCheckStatus,
    val rightStatus: FirmwareCheckStatus
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirmwareCheckStatuses) return false

        if (leftStatus != other.leftStatus) return false
        if (rightStatus != other.rightStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = leftStatus.hashCode()
        // Order matters, so swapped left and right statuses usually hash differently.
        result = 31 * result + rightStatus.hashCode()
        return result
    }

    override fun toString(): String {
        return "NordaNorFirmwareCheckStatuses(leftStatus=$leftStatus, rightStatus=$rightStatus)"
    }
}
