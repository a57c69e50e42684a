/*
 * Holds the identifiers, timing, device details and versions of one firmware upgrade attempt, and
 * turns them into a single log line. logRecord builds a string of key=value fields separated by
 * tildes, sends it to Logger3's debug log under the tag FWUpgradeRecord, and returns the same
 * string to the caller.
 */
package adapt.setup

import app.logging.Logger3

/**
 * fatalFailure is the only var, so it can be set after construction; nuid and failureDetails may
 * be null and then appear as the text null.
 */
data class FirmwareUpgradeRecord(val nuid: String?,
                           val pairId: String,
                           val pairName: String,
                           val transferStartTime: Long,
                           val endTime: Long,
                           val deviceType: String,
                           val osVersion: String,
                           val fwStartVersion: String,
                           val fwTargetVersion: String,
                           var fatalFailure: Boolean = false,
                           val failureDetails: String?) {

    fun logRecord(): String {
        val string = StringBuilder()
        // Every field after the prefix is preceded by a tilde and a space, giving e.g.
        // FW_UPGRADE_RECORD~ nuid=abc~ pairId=p1… and ending with failureDetails, with no trailing
        // tilde.
        string.append("FW_UPGRADE_RECORD")
                .append("~")
                .append(" nuid=")
                .append(nuid)
                .append("~")
                .append(" pairId=")
                .append(pairId)
                .append("~")
                .append(" pairName=")
                .append(pairName)
                .append("~")
                .append(" transferStartTime=")
                .append(transferStartTime)
                .append("~")
                .append(" endTime=")
                .append(endTime)
                .append("~")
                .append(" deviceType=")
                .append(deviceType)
                .append("~")
                .append(" osVersion=")
                .append(osVersion)
                .append("~")
                .append(" fwStartVersion=")
                .append(fwStartVersion)
                .append("~")
                .append(" fwTargetVersion=")
                .append(fwTargetVersion)
                .append("~")
                .append(" fatalFailure=")
                .append(fatalFailure)
                .append("~")
                .append(" failureDetails=")
                .append(failureDetails)
        val message: String = string.toString()
        // The debug log is written on every call, so calling logRecord twice logs the record
        // twice.
        Logger3.instance.logDebug("FWUpgradeRecord", message)
        return message
    }


}
