/*
 * Compares dotted firmware version strings and uses both shoes' cached firmware versions to decide
 * which feature level applies. It also picks the later of two versions and builds a countdown
 * message while an update runs. compareVersions drives pairingGeneration and the isFirmware flags,
 * and each of these needs both the left and the right shoe to reach the threshold. The flags read
 * version with !!, so a null cached version throws before any comparison. formatTimeRemaining
 * keeps lastMinutesRemaining between calls, so the order of calls during one update shapes what it
 * shows.
 */
package app.device.firmware

import android.os.Build
import android.util.Pair
import adapt.settings.AppSettings
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import resources.StringResources
import app.device.firmware.PlaceholderFormatter as TemplateFormatter
import kotlin.math.ceil

object FirmwareVersions {


    /**
     * Created without locking on first read; settings only forwards to it.
     */
    private val settingsLazy by lazy(LazyThreadSafetyMode.NONE) { AppSettings.instance }
    val settings: AppSettings get() = settingsLazy
    /**
     * Lowest estimate shown so far, starting at 20; formatTimeRemaining lowers it but never resets
     * it.
     */
    var lastMinutesRemaining = 20

    /**
     * Splits on dots and compares segments as integers, so "2.10.0" is above "2.9.0". A segment
     * only one side has counts as equal when it is zero, so "2.2" equals "2.2.0" and "2.2.1" is
     * above "2.2". Returns negative, zero or positive, or -2 when a segment isn't a number.
     * Callers test "> -1", so a parse failure reads as lower.
     */
    fun compareVersions(version1: String, version2: String): Int {
        return try {
            if (version1 == version2) return 0
            val version1List = Regex("\\.").split(version1)
            val version2List = Regex("\\.").split(version2)
            val maxLength = Math.max(version1List.size, version2List.size)
            var result: Int
            for (i in 0 until maxLength) {
                result = if (i < version1List.size) {
                    if (i < version2List.size) {
                        version1List[i].toInt().compareTo(version2List[i].toInt())
                    } else {
                        if (version1List[i].toInt() == 0) 0 else 1
                    }
                } else {
                    if (version2List[i].toInt() == 0) 0 else -1
                }
                if (result != 0) return result
            }
            0
        } catch (e: Exception) {
            -2
        }
    }

    /**
     * [pairingGeneration] as the enum it stands for: its ordinal is the generation less one.
     */
    fun getPairingGeneration(): PairingGeneration = PairingGeneration.values()[pairingGeneration - 1]

    /**
     * Order matters: each constant's ordinal plus one must equal the matching pairingGeneration
     * value.
     */
    enum class PairingGeneration { FIRMWARE_220, FIRMWARE_150, OLDER }

    /**
     * 1 when both shoes are at 2.2.0 or later, 2 when both are at 1.5.0 or later, otherwise 3; one
     * shoe on 2.1.0 and one on 2.4.0 gives 2.
     */
    val pairingGeneration: Int
        get() {
            val inMemoryCache = InMemoryCache
            return if ((compareVersions(inMemoryCache.leftDevice.adaptFirmwareVersion.version!!, "2.2.0") > -1
                        && compareVersions(inMemoryCache.rightDevice.adaptFirmwareVersion.version!!, "2.2.0") > -1)
            ) {
                1
            } else if (compareVersions(
                    inMemoryCache.leftDevice.adaptFirmwareVersion.version!!, "1.5.0") > -1
                && compareVersions(inMemoryCache.rightDevice.adaptFirmwareVersion.version!!, "1.5.0") > -1
            ) {
                2
            } else {
                3
            }
        }
    val isFirmware220Plus: Boolean
        get() {
            val inMemoryCache = InMemoryCache
            return (compareVersions(inMemoryCache.leftDevice.adaptFirmwareVersion.version!!, "2.2.0") > -1
                    && compareVersions(inMemoryCache.rightDevice.adaptFirmwareVersion.version!!, "2.2.0") > -1)
        }

    /**
     * A hit is any entry that appears inside Build.MODEL as a substring; while pairedModels is
     * empty this is false.
     */
    fun isModelOnList(): Boolean {
        val iterator: Iterator<String> = ModelLists.pairedModels.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (Build.MODEL.contains(model)) {
                return true
            }
        }
        return false
    }

    val isFirmware240Plus: Boolean
        get() {
            val inMemoryCache = InMemoryCache
            return (compareVersions(inMemoryCache.leftDevice.adaptFirmwareVersion.version!!, "2.4.0") > -1
                    && compareVersions(inMemoryCache.rightDevice.adaptFirmwareVersion.version!!, "2.4.0") > -1)
        }

    val isFirmware222Plus: Boolean
        get() {
            val inMemoryCache = InMemoryCache
            return (compareVersions(inMemoryCache.leftDevice.adaptFirmwareVersion.version!!, "2.2.2") > -1
                    && compareVersions(inMemoryCache.rightDevice.adaptFirmwareVersion.version!!, "2.2.2") > -1)
        }


    /**
     * Returns true when the second version is lower than the first one.
     */
    fun isOlderThan(currentVersionString: String?, firmwareVersionString: String?): Boolean {
        return if (currentVersionString == null || firmwareVersionString == null) {
            false
        } else try {
            val currentVersionSplit =
                Regex("[.]").split(currentVersionString)
                    .dropLastWhile { it.isEmpty() }
            val firmwareVersionSplit =
                Regex("[.]").split(firmwareVersionString)
                    .dropLastWhile { it.isEmpty() }
            val currentVersion = currentVersionSplit.map { it.toInt() }
            val firmwareVersion = firmwareVersionSplit.map { it.toInt() }
            // The nested checks compare major, minor and patch in that order. With current "2.4.1"
            // and firmware "2.3.9", the majors match and 3 < 4, so the result is true. When the
            // first two segments match, a version with fewer than three segments throws and gives
            // false. Segments past the third are ignored.
            if (!(firmwareVersion[0] < currentVersion[0])) {
                if (firmwareVersion[0] > currentVersion[0]) {
                    return false
                }
                if (!(firmwareVersion[1] < currentVersion[1])) {
                    if (firmwareVersion[0] >= currentVersion[0] && firmwareVersion[1] > currentVersion[1]) {
                        return false
                    }
                    if (!(firmwareVersion[2] < currentVersion[2])) {
                        return false
                    }
                }
            }
            true
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Returns the update when the current version is lower than it, otherwise the current one. For
     * "2.2.0" and "2.4.0" the result is "2.4.0", and equal versions keep the current one. Returns
     * "" only if the chosen value is null.
     */
    fun pickLatest(currentFirmwareVersion: String?, updateFirmwareVersion: String?): String {
        when {
            isOlderThan(updateFirmwareVersion, currentFirmwareVersion) -> {
                updateFirmwareVersion?.let { return updateFirmwareVersion }
            }
            else -> {
                currentFirmwareVersion?.let { return currentFirmwareVersion }
            }
        }
        return ""
    }

    /**
     * Below 2% the estimate is too unreliable, so it shows a fixed 20 minutes. After that it
     * extrapolates linearly: at 50% after 300 s, that is 6 s per percent, times 50 percent left,
     * which is 300 s or 5 minutes.
     */
    fun formatTimeRemaining(percentComplete: Float, startTime: Long): String {
        val message: String
        if ((percentComplete < 2)) {
            val context = BigfootApplication.applicationOrThrow
            message = TemplateFormatter.format(
                context.getString(R.string.adapt_settings_firmware_updating_realtime_progress_time_copy),
                Pair("time", "20")
            )
        } else {
            var minutesRemaining = ceil(
                (100 - percentComplete) * ((System.currentTimeMillis() - startTime) / 1000 / percentComplete) / 60
            ).toInt()
            // Keeps the estimate from going up by a single minute
            if (minutesRemaining > lastMinutesRemaining && minutesRemaining - 1 == lastMinutesRemaining) {
                minutesRemaining = lastMinutesRemaining
            } else if (minutesRemaining < lastMinutesRemaining) {
                lastMinutesRemaining = minutesRemaining
            }
            // Estimates of 0 or 1 minute use the less-than-a-minute text.
            if (minutesRemaining < 2) {
                message = StringResources.getString(R.string.adapt_settings_firmware_updating_realtime_progress_time_less_than_a_minute_copy)
            } else {
                val context = BigfootApplication.applicationOrThrow
                message = TemplateFormatter.format(
                    context.getString(R.string.adapt_settings_firmware_updating_realtime_progress_time_copy),
                    Pair("time", minutesRemaining.toString())
                )
            }
        }
        return message
    }
}
