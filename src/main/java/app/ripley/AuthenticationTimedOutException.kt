/*
 * Throwable that carries an authentication stage encoded from 1. Its message and toString show the
 * matching StageOfAuthentication name. A stage of 0 or one past the enum size throws
 * ArrayIndexOutOfBoundsException while the object is being built. Equality uses only the stage
 * number.
 */
package app.ripley

import com.jalsalix.corerf.bigfoot.StageOfAuthentication
import util.DensityBuckets

// The stage of authentication is held in its encoded integer form.
class AuthenticationTimedOutException(
    val stageOfAuthentication: Int,
) : Throwable(StageOfAuthentication.values()[stageOfAuthentication - 1].name) {
    override fun toString(): String =
        StringBuilder("AuthenticationTimedOutException(stageOfAuthentication=")
            .append(StageOfAuthentication.values()[stageOfAuthentication - 1].name)
            .append(')')
            .toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthenticationTimedOutException) return false
        return stageOfAuthentication == other.stageOfAuthentication
    }

    /**
     * Hashing takes only the stage, the same field equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int = DensityBuckets.hashOf(stageOfAuthentication)
}
