/*
 * Converts between the kit, firmware, gesture and stats models and the adk models, mostly through
 * parseTo and parseFrom extension functions that map each case to its counterpart. Colour handling
 * centres on AdaptPreset: incoming LED colours are matched to a preset by their RGB values, and
 * presets are turned back into LedColor through the kit's matcher, with HERO_BLUE as the fallback.
 * Stats conversion builds a per-shoe StatsResponse stamped with a GMT timestamp and the stored
 * user's nuid. Animation conversion turns frame durations in seconds into milliseconds and derives
 * a repeat interval from a lacing duration.
 */
package com.jalsalix.adapt.adk

import androidx.annotation.Keep
import adapt.kit.model.LedColor
import com.jalsalix.adapt.adk.model.AdaptColor
import com.jalsalix.adapt.adk.model.InvalidShoeLEDColorDetectedADK
import com.jalsalix.adapt.network.assets.model.ShoeLightingColor
import adapt.kit.model.NordaNorAnimation
import adapt.kit.model.NordaNorAnimationSequence
import adapt.kit.model.NordaNorBattery
import adapt.kit.model.NordaNorAnimationColor as AnimationColor
import adapt.kit.model.NordaNorAnimationFrame as AnimationFrame
import adapt.kit.model.Blue
import adapt.kit.model.CurrentAnimation
import adapt.kit.model.CustomAnimation
import adapt.kit.model.Duration
import adapt.kit.model.Enter
import adapt.kit.model.ExitState
import adapt.kit.model.Green
import adapt.kit.model.LaceEngineStats
import adapt.kit.model.OffPhase
import adapt.kit.model.OnPhase
import adapt.kit.model.PrequelPhase
import adapt.kit.model.RedCommand
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.stats.BatteryStats
import app.stats.BleStats
import app.stats.CurrentStats
import app.stats.GestureStats
import app.stats.ServoStats
import app.stats.ShoeStats
import app.stats.StatsResponse
import app.stats.ShoeStatsLeft
import app.stats.ShoeStatsRight
import app.stats.StateStats
import app.stats.Stats
import app.stats.WakeUpStats
import adapt.settings.SharedPrefsAppSettings as AdaptSettings
import com.jalsalix.adapt.adk.model.AdaptAnimation
import com.jalsalix.adapt.adk.model.AdaptAppAnimationFrame
import com.jalsalix.adapt.adk.model.AdaptCurrentAnimation
import com.jalsalix.adapt.adk.model.AdaptCustomAnimation
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptDeviceMode
import com.jalsalix.adapt.adk.model.AdaptFirmwareCheckStatuses
import com.jalsalix.adapt.adk.model.AdaptFirmwareStage
import com.jalsalix.adapt.adk.model.AdaptFirmwareStatus
import com.jalsalix.adapt.adk.model.AdaptFirmwareUpdateState
import com.jalsalix.adapt.adk.model.AdaptFirmwareVersion
import com.jalsalix.adapt.adk.model.AdaptGestureAction
import com.jalsalix.adapt.adk.model.AdaptGestureClassification
import com.jalsalix.adapt.adk.model.AdaptGestureConfiguration
import com.jalsalix.adapt.adk.model.AdaptGestureNotification
import com.jalsalix.adapt.adk.model.Battery
import com.jalsalix.adapt.adk.model.BatteryState
import firmware2.FirmwareCheckStatus
import firmware2.FirmwareCheckStatuses
import firmware2.FirmwareUpdateStatus
import firmware2.UpdateState
import firmware3.Version
import gesture.GestureConfiguration
import gesture.GestureNotification
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@Keep
object AdaptMarshaller {

    /**
     * Named LED presets with 0–255 RGB components. Declaration order matters: getNext cycles by
     * ordinal, and each parse returns the first preset that matches in this order.
     */
    enum class AdaptPreset(val red: Int, val green: Int, val blue: Int) {
        AURORA_GREEN(0, 255, 255),
        HERO_BLUE(0, 60, 255),
        RACER_BLUE(0, 0, 255),
        VIVID_PURPLE(100, 0, 200),
        PINK_BLAST(255, 10, 80),
        RED_ORBIT(240, 0, 8),
        BRIGHT_CRIMSON(255, 16, 3),
        TOTAL_ORANGE(255, 40, 0),
        OPTIC_YELLOW(255, 255, 0),
        ELECTRIC_GREEN(120, 240, 0),
        GREEN_SPARK(20, 240, 0),
        WHITE(255, 255, 255),
        LIGHT_OFF(0, 0, 0);

        /**
         * Returns the next preset in declaration order and wraps from the last back to the first.
         * LIGHT_OFF is skipped by recursing once more, so GREEN_SPARK gives WHITE, and WHITE gives
         * AURORA_GREEN by way of LIGHT_OFF.
         */
        fun getNext(): AdaptPreset {
            val nextIndex = ordinal + 1
            // With 13 constants the last index is 12, so nextIndex 13 wraps to index 0. This is
            // how LIGHT_OFF itself advances to AURORA_GREEN.
            return (if (nextIndex > values().size - 1) {
                values()[0]
            } else {
                values()[nextIndex]
            }).run {
                // LIGHT_OFF is never returned, so cycling through presets cannot switch the light
                // off. Only one constant is LIGHT_OFF, so the recursion adds at most one step.
                if (this == LIGHT_OFF) {
                    getNext()
                } else {
                    this
                }
            }
        }

        /**
         * Produces text such as "HERO_BLUE: RGB(0,60,255)".
         */
        override fun toString(): String {
            return "$name: RGB($red,$green,$blue)"
        }

        companion object {

            /**
             * Maps LED colors that have no matching preset values to their preset;
             * throws for any other color.
             */
            private fun fallbackParse(shoeLedLight: LedColor): AdaptPreset =
                when (shoeLedLight) {
                    // Reached only after parse found no preset within tolerance. Any colour other
                    // than these two raises InvalidShoeLEDColorDetectedADK with its three
                    // components.
                    LedColor.BRIGHT_CRIMSON_V1 -> BRIGHT_CRIMSON
                    LedColor.LASER_ORANGE -> TOTAL_ORANGE
                    else -> throw InvalidShoeLEDColorDetectedADK(
                        shoeLedLight.red,
                        shoeLedLight.green,
                        shoeLedLight.blue
                    )
                }

            // True when this value lies strictly within tolerance of target.
            private fun Int.inRangeOf(target: Int, tolerance: Int = 1): Boolean {
                // Both bounds are exclusive, so with the default tolerance of 1 only an exact
                // value passes. For a target of 60 the test is 59 < x < 61, which only 60
                // satisfies.
                return target - tolerance < this && this < target + tolerance
            }

            /**
             * Parse [LedColor] to [AdaptPreset] .
             */
            fun parse(shoeLedLight: LedColor) =
                values().find {
                    // Takes the first preset, in declaration order, whose three components all
                    // pass inRangeOf. With the default tolerance that means an exact RGB match, so
                    // an LedColor of (0,60,255) yields HERO_BLUE. If nothing matches, control goes
                    // to fallbackParse, which may throw.
                    it.red.inRangeOf(shoeLedLight.red) &&
                        it.green.inRangeOf(shoeLedLight.green) &&
                        it.blue.inRangeOf(shoeLedLight.blue)
                }
                    ?: fallbackParse(shoeLedLight)


            /**
             * Uses the same tolerance match for an AdaptColor, but an unmatched colour quietly
             * becomes HERO_BLUE instead of throwing. For example, (1,2,3) returns HERO_BLUE.
             */
            fun parse(color: AdaptColor) = values().find {
                it.red.inRangeOf(color.red) &&
                    it.green.inRangeOf(color.green) &&
                    it.blue.inRangeOf(color.blue)
            } ?: HERO_BLUE

            /**
             * Parses [ShoeLightingColor] to [AdaptPreset] .
             * Requires an exact RGB match, otherwise falls back to [HERO_BLUE].
             */
            fun parse(color: ShoeLightingColor) =
                values().find { it.red == color.red && it.green == color.green && it.blue == color.blue }
                    ?: HERO_BLUE
        }
    }
}

/**
 * Only the version string is carried over into AdaptFirmwareVersion.
 */
internal fun Version.parse(): AdaptFirmwareVersion = AdaptFirmwareVersion(this.versionString)

/**
 * Each side's status is converted on its own and passed to the constructor as left, then right.
 */
fun FirmwareCheckStatuses.parseTo(): AdaptFirmwareCheckStatuses {
    val left = this.leftStatus.parseTo()
    val right = this.rightStatus.parseTo()

    return AdaptFirmwareCheckStatuses(left, right)
}

/**
 * Each case rebuilds the current version from its version string. The UpdateAvailable arguments
 * are positional (readiness, new version string, beta flag, force-update flag), so their order
 * must match the AdaptFirmwareStatus.UpdateAvailable constructor.
 */
internal fun FirmwareCheckStatus.parseTo(): AdaptFirmwareStatus = when (this) {
    is FirmwareCheckStatus.ErrorOccurred -> AdaptFirmwareStatus.ErrorOccurred(AdaptFirmwareVersion(this.currentVersion.versionString), this.errorMessage)
    is FirmwareCheckStatus.UpdateAvailable -> AdaptFirmwareStatus.UpdateAvailable(AdaptFirmwareVersion(this.currentVersion.versionString), this.readyForUpdate, this.updatedVersion.versionString, this.inBetaProgram, this.forceUpdateRequired)
    is FirmwareCheckStatus.UpToDate -> AdaptFirmwareStatus.UpToDate(AdaptFirmwareVersion(this.currentVersion.versionString))
}

/**
 * This when is an expression with no else branch, so adding a FirmwareUpdateStatus case stops
 * compilation here until it is mapped. The names do not always line up across the two sides, so go
 * by the branches themselves. For example, Waiting gives DownloadStart, Checking gives
 * DownloadComplete, Reconnecting gives FlashSuccess and Completed gives Reconnected.
 */
internal fun FirmwareUpdateStatus.parseTo(): AdaptFirmwareUpdateState = when (this) {
    is FirmwareUpdateStatus.NotStarted -> AdaptFirmwareUpdateState.NoUpgradeInProcess
    is FirmwareUpdateStatus.Fetching -> AdaptFirmwareUpdateState.CheckUpdateStatus
    is FirmwareUpdateStatus.Waiting -> AdaptFirmwareUpdateState.DownloadStart
    is FirmwareUpdateStatus.Starting -> AdaptFirmwareUpdateState.Md5CheckPassed
    is FirmwareUpdateStatus.Checking -> AdaptFirmwareUpdateState.DownloadComplete
    is FirmwareUpdateStatus.Staged -> AdaptFirmwareUpdateState.ReadyToFlash
    is FirmwareUpdateStatus.Preparing -> AdaptFirmwareUpdateState.CheckingUpgradeSlots
    is FirmwareUpdateStatus.CheckUpgradeSlotsUploadRequired -> AdaptFirmwareUpdateState.CheckUpgradeSlotsUploadRequired
    is FirmwareUpdateStatus.CheckUpgradeSlotsAlreadyStaged -> AdaptFirmwareUpdateState.CheckUpgradeSlotsAlreadyStaged
    is FirmwareUpdateStatus.KickoffFirmwareProcess -> AdaptFirmwareUpdateState.KickoffFirmwareProcess
    is FirmwareUpdateStatus.BatteryTooLow -> AdaptFirmwareUpdateState.BatteryTooLow
    is FirmwareUpdateStatus.ConnectionLost -> AdaptFirmwareUpdateState.ConnectionLost
    is FirmwareUpdateStatus.Reconnecting -> AdaptFirmwareUpdateState.FlashSuccess
    is FirmwareUpdateStatus.NoUpdate -> AdaptFirmwareUpdateState.AlreadyUpToDate
    is FirmwareUpdateStatus.FlashError -> AdaptFirmwareUpdateState.FlashError
    is FirmwareUpdateStatus.DownloadFailed -> AdaptFirmwareUpdateState.DownloadFailed
    is FirmwareUpdateStatus.Success -> AdaptFirmwareUpdateState.UpgradeSuccessful
    is FirmwareUpdateStatus.Verifying -> AdaptFirmwareUpdateState.UploadComplete
    is FirmwareUpdateStatus.UpgradeFailed -> AdaptFirmwareUpdateState.UpgradeFailed
    is FirmwareUpdateStatus.Md5CheckFailed -> AdaptFirmwareUpdateState.Md5CheckFailed
    is FirmwareUpdateStatus.UpdateAvailable -> AdaptFirmwareUpdateState.UpdateAvailable

    is FirmwareUpdateStatus.Updating.TransferStopped -> AdaptFirmwareUpdateState.UploadInProgressError.TransferStopped
    is FirmwareUpdateStatus.Updating.SlotCheck -> AdaptFirmwareUpdateState.UploadInProgressError.SlotCheck
    is FirmwareUpdateStatus.Updating.UserCanceled -> AdaptFirmwareUpdateState.UploadInProgressError.UserCanceled

    is FirmwareUpdateStatus.Completed -> AdaptFirmwareUpdateState.Reconnected
    is FirmwareUpdateStatus.UpToDate -> AdaptFirmwareUpdateState.UpToDate
    is FirmwareUpdateStatus.UploadProgress -> AdaptFirmwareUpdateState.UploadProgress
    is FirmwareUpdateStatus.PostUploadSlotCheck -> AdaptFirmwareUpdateState.PostUploadSlotCheck
    is FirmwareUpdateStatus.CheckUpdateStatusError -> AdaptFirmwareUpdateState.CheckUpdateStatusError
}

/**
 * Cases map by name. Only BatteryTooLow and InProgress carry data: the battery is converted with
 * NordaNorBattery.parseTo, and the percent is passed through unchanged.
 */
internal fun UpdateState.parseTo(): AdaptFirmwareStage = when (this) {
    is UpdateState.NotStarted -> AdaptFirmwareStage.NotStarted
    is UpdateState.FetchingData -> AdaptFirmwareStage.FetchingData
    is UpdateState.Flashing -> AdaptFirmwareStage.Flashing
    is UpdateState.Failure -> AdaptFirmwareStage.Failure
    is UpdateState.ConnectionLost -> AdaptFirmwareStage.ConnectionLost
    is UpdateState.Reconnecting -> AdaptFirmwareStage.Reconnecting
    is UpdateState.Completed -> AdaptFirmwareStage.Completed
    is UpdateState.BatteryTooLow -> AdaptFirmwareStage.BatteryTooLow(this.nordaNorBattery.parseTo())
    is UpdateState.InProgress -> AdaptFirmwareStage.InProgress(this.percent)
    is UpdateState.NoUpdateAvailable -> AdaptFirmwareStage.NoUpdateAvailable
}

/**
 * Builds the app-side Stats from the engine counters. Each of the seven groups is copied field for
 * field using named arguments, so a renamed field shows up as a compile error rather than a
 * misplaced value.
 */
fun LaceEngineStats.parseTo(): Stats {
    val stateStats = this.stateStats.let {
        StateStats(
                lacingCt = it.lacingCt,
                latchedCt = it.latchedCt,
                sleepCt = it.sleepCt,
                idleCt = it.idleCt
        )
    }

    val bleStats = this.bleStats.let {
        BleStats(
                timeConnectedSec = it.timeConnectedSec,
                timeConnectedToCurrentDeviceSec = it.timeConnectedToCurrentDeviceSec
        )
    }

    val wakeupStats = this.wakeupStats.let {
        WakeUpStats(
                bleWakeupCt = it.bleWakeupCt,
                capsenseWakeupCt = it.capsenseWakeupCt,
                chargerWakeupCt = it.chargerWakeupCt,
                buttonWakeupCt = it.buttonWakeupCt
        )
    }

    // Nine histogram buckets are passed in order.
    val currentStats = this.currentStats.let {
        CurrentStats(
                histo0 = it.histo0,
                histo1 = it.histo1,
                histo2 = it.histo2,
                histo3 = it.histo3,
                histo4 = it.histo4,
                histo5 = it.histo5,
                histo6 = it.histo6,
                histo7 = it.histo7,
                histo8 = it.histo8
        )
    }

    val gestureStats = this.gestureStats.let {
        GestureStats(
                totalDoubleTapClassifications = it.totalDoubleTapClassifications,
                doubleTapFalsePositives = it.doubleTapFalsePositives
        )
    }

    val servoStats = this.servoStats.let {
        // Kotlin allows positional arguments after named ones only when the named ones sit in
        // their own positions. So the nine named fields must stay in ServoStats' parameter order,
        // and the three -1 values bind to its tenth to twelfth parameters. loosenSpoolDeg is read
        // from the engine's loosenSpool_deg.
        ServoStats(
                buttonManualLoosenCt = it.buttonManualLoosenCt,
                zendezoTightenCt = it.zendezoTightenCt,
                idleTimeSec = it.idleTimeSec,
                tightenSpoolDeg = it.tightenSpoolDeg,
                lacedTimeSec = it.lacedTimeSec,
                loosenSpoolDeg = it.loosenSpool_deg,
                buttonManualTightenCt = it.buttonManualTightenCt,
                maxTightenCt = it.maxTightenCt,
                presetChangeCt = it.presetChangeCt,
                -1,
                -1,
                -1
        )
    }

    // The nine battery counters and durations are copied as they are, with no unit conversion.
    val batteryStats = this.batteryStats.let {
        BatteryStats(
                timeOnChargerSec = it.timeOnChargerSec,
                batteryLacingPercent = it.batteryLacingPercent,
                batterySleepPercent = it.batterySleepPercent,
                batteryIdlePercent = it.batteryIdlePercent,
                chargeCt = it.chargeCt,
                onChargerCt = it.onChargerCt,
                lifetimeSec = it.lifetimeSec,
                timeChargingSec = it.timeChargingSec,
                timeSleepingSec = it.timeSleepingSec
        )
    }

    // All seven groups are passed by name, so their order here does not matter.
    return Stats(
            stateStats = stateStats,
            bleStats = bleStats,
            wakeupStats = wakeupStats,
            currentStats = currentStats,
            gestureStats = gestureStats,
            servoStats = servoStats,
            batteryStats = batteryStats
    )
}

/**
 * Stamps the stats with the current time, formatted as year-month-day hours:minutes:seconds in GMT
 * with US locale digits. It also adds the stored user's nuid, then delegates to the overload
 * below.
 */
fun LaceEngineStats.parseTo(isLeft: Boolean, shoeId: String): StatsResponse {
    // A new formatter is created on each call because SimpleDateFormat instances are not
    // thread-safe.
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    val dateTime: Date = Date()
    // TimeZone.getTimeZone falls back to GMT for any ID it does not recognise, so the result is
    // GMT either way. The zone must be set before format is called on the next line.
    dateFormat.timeZone = TimeZone.getTimeZone("gmt")
    val dateString: String = dateFormat.format(dateTime)

    // A missing stored user gives an empty nuid rather than a failure.
    val user = AdaptSettings.getBigfootUser()

    return parseTo(isLeft,
        shoeId,
        dateString,
        user?.nuid ?: ""
    )
}

/**
 * Takes the timestamp and nuid as arguments, so this overload needs neither the clock nor the
 * settings. A left shoe puts its id in the left slot and leaves the right slot null, and a right
 * shoe does the opposite. The body is then wrapped in ShoeStatsLeft or ShoeStatsRight to match.
 */
fun LaceEngineStats.parseTo(isLeft: Boolean, shoeId: String, timeStamp: String, nuid: String): StatsResponse {
    val map = this.parseTo()

    // The arguments are positional: timestamp, nuid, stats, left id, right id.
    val body = ShoeStats(
        timeStamp,
        nuid,
        map,
        if (isLeft) {shoeId} else {null},
        if (!isLeft) {shoeId} else {null}
    )

    return if (isLeft) ShoeStatsLeft(body) else ShoeStatsRight(body)
}

/**
 * The percent passes through unchanged, and each of the five engine states maps to the
 * BatteryState of the same name. The when has no else branch, so a new BatteryState2 constant
 * stops compilation here.
 */
fun NordaNorBattery.parseTo(): Battery {
    val percent = this.percent
    val batteryState = when (this.state) {
        NordaNorBattery.BatteryState2.ERROR -> BatteryState.ERROR
        NordaNorBattery.BatteryState2.ON_CHARGER -> BatteryState.ON_CHARGER
        NordaNorBattery.BatteryState2.OFF_CHARGER -> BatteryState.OFF_CHARGER
        NordaNorBattery.BatteryState2.CHARGING_ERROR -> BatteryState.CHARGING_ERROR
        NordaNorBattery.BatteryState2.ON_CHARGING -> BatteryState.ON_CHARGING
    }

    return Battery(percent, batteryState)
}

/**
 * Keeps the timestamp as it is and converts the configuration with GestureConfiguration.parseTo.
 */
fun GestureNotification.parseTo(): AdaptGestureNotification = AdaptGestureNotification(this.timestamp, this.gestureConfiguration.parseTo())

/**
 * Converts app gesture settings to engine ones, keeping their order. Off becomes GestureOff, and
 * only three cases produce an entry, so the result can be shorter than the input or empty. For
 * example, [DoubleTapUnlace, a custom gesture, Off] gives [DoubleTapUnlace, GestureOff].
 */
fun List<AdaptGestureConfiguration>.parseFrom(): List<GestureConfiguration> {
    val gestureConfigurations = ArrayList<GestureConfiguration>()
    this.forEach { configuration ->
        when (configuration) {
            AdaptGestureConfiguration.DoubleTapUnlace -> gestureConfigurations.add(GestureConfiguration.DoubleTapUnlace)
            AdaptGestureConfiguration.DoubleTapTraining -> gestureConfigurations.add(GestureConfiguration.DoubleTapTraining)
            AdaptGestureConfiguration.Off -> gestureConfigurations.add(GestureConfiguration.GestureOff)
            // custom gestures are not passed on
            else -> {}
        }
    }

    return gestureConfigurations
}

/**
 * In this direction custom gestures are kept, with their action and classification converted by
 * the two from functions. A round trip through parseFrom therefore loses them.
 */
fun GestureConfiguration.parseTo(): AdaptGestureConfiguration = when (this) {
    GestureConfiguration.GestureOff -> AdaptGestureConfiguration.Off
    GestureConfiguration.DoubleTapUnlace -> AdaptGestureConfiguration.DoubleTapUnlace
    GestureConfiguration.DoubleTapTraining -> AdaptGestureConfiguration.DoubleTapTraining
    is GestureConfiguration.CustomGesture -> AdaptGestureConfiguration.CustomGesture(AdaptGestureAction.from(this.customAction), AdaptGestureClassification.from(this.customClassification))
}

/**
 * Converts element by element, keeping the order and the length of the list.
 */
fun List<GestureConfiguration>.parseToList(): List<AdaptGestureConfiguration> = this.map { it.parseTo() }.toList()

/**
 * The preset becomes an LedColor through getNordaNorColorPreset, which falls back to HERO_BLUE.
 * The five phase values and the duration are wrapped unchanged in their typed holders.
 */
fun AdaptAnimation.parseTo(): NordaNorAnimation {
    val color = getNordaNorColorPreset(this.color)
    // The animation id is always 0.
    return NordaNorAnimation(
            nordaNorDeviceColor = NordaNorDeviceColor(color),
            animationDetails = NordaNorAnimationSequence(
                    prequel = PrequelPhase(this.prequel),
                    enter = Enter(this.enter),
                    on = OnPhase(this.on),
                    exit = ExitState(this.exit),
                    off = OffPhase(this.off)
            ),
            duration = Duration(this.duration),
            animationId = 0
    )
}

/**
 * Four states map by name, and any other value falls through the else branch to UNRECOGNIZED.
 */
fun CurrentAnimation.RunningState.parseTo(): AdaptCurrentAnimation.AdaptRunningState = when (this) {
    CurrentAnimation.RunningState.STOPPED -> AdaptCurrentAnimation.AdaptRunningState.STOPPED
    CurrentAnimation.RunningState.RUNNING -> AdaptCurrentAnimation.AdaptRunningState.RUNNING
    CurrentAnimation.RunningState.QUEUED -> AdaptCurrentAnimation.AdaptRunningState.QUEUED
    CurrentAnimation.RunningState.INTERRUPTED -> AdaptCurrentAnimation.AdaptRunningState.INTERRUPTED
    else -> AdaptCurrentAnimation.AdaptRunningState.UNRECOGNIZED
}

/**
 * Every ending state is listed and there is no else branch, so a new EndingState constant stops
 * compilation here.
 */
fun CurrentAnimation.EndingState.parseTo(): AdaptCurrentAnimation.AnimationEndingState = when (this) {
    CurrentAnimation.EndingState.NOT_SET -> AdaptCurrentAnimation.AnimationEndingState.NOT_SET
    CurrentAnimation.EndingState.TIMEOUT -> AdaptCurrentAnimation.AnimationEndingState.TIMEOUT
    CurrentAnimation.EndingState.CANCELED -> AdaptCurrentAnimation.AnimationEndingState.CANCELED
    CurrentAnimation.EndingState.BATTERY_OVERTEMP -> AdaptCurrentAnimation.AnimationEndingState.BATTERY_OVERTEMP
    CurrentAnimation.EndingState.CRITICAL_BATTERY -> AdaptCurrentAnimation.AnimationEndingState.CRITICAL_BATTERY
    CurrentAnimation.EndingState.UNRECOGNIZED -> AdaptCurrentAnimation.AnimationEndingState.UNRECOGNIZED
}

/**
 * Copies the id and the seconds remaining, and converts both state values with the two functions
 * above.
 */
fun CurrentAnimation.parseTo(): AdaptCurrentAnimation {
    return AdaptCurrentAnimation(
        this.animationId,
        this.secondsRemaining,
        this.runningState.parseTo(),
        this.endingState.parseTo()
    )
}

/**
 * Turns app frames into engine frames and sums their length. Each duration in seconds becomes
 * milliseconds truncated to Int for its frame, while the total keeps the untruncated Float sum.
 * Frames of 0.5 s and 0.25 s get 500 and 250, with a total of 750.0. An empty list gives 0.0 and
 * no frames.
 */
internal fun List<AdaptAppAnimationFrame>.parseTo(): Pair<Float, List<AnimationFrame>> {
    var totalDuration = 0F
    val frames = this.map { frame ->
        val colors = frame.ledColors.map { c -> AnimationColor(RedCommand(c.red), Green(c.green), Blue(c.blue)) }
        val newFrame = AnimationFrame((1000 * frame.duration).toInt(), colors)
        // The total is accumulated inside the map lambda. It relies on map running eagerly over
        // every frame before the Pair is built.
        totalDuration += (1000 * frame.duration)
        newFrame
    }.toList()
    return Pair(totalDuration, frames)
}

/**
 * The interval is the lacing time divided by one run of the animation, truncated to whole
 * repetitions. A 5-second lacing (5000 ms) over a 750 ms animation gives 6, from 6.67 truncated.
 * With no frames the Float division yields Infinity, and toInt clamps that to Int.MAX_VALUE.
 */
internal fun AdaptCustomAnimation.parseTo(lacingDuration: Int): CustomAnimation {
    val (duration: Float, frames: List<AnimationFrame>) = this.frames.parseTo()
    // Converts seconds to milliseconds so the lacing time shares units with the frame total.
    val totalAnimTime: Float = TimeUnit.SECONDS.toMillis(lacingDuration.toLong()).toFloat()
    val interval: Int = (totalAnimTime / duration).toInt()
    // The system may always interrupt and resume it, whatever the input animation.
    return CustomAnimation(this.id, interval, frames, 0, systemCanInterrupt = true, systemCanResume = true)
}

/**
 * Looks up the kit LED colour for a preset's exact RGB through LedColor.MATCHER. A null result, or
 * any Exception from the lookup, yields HERO_BLUE.
 */
internal fun getNordaNorColorPreset(preset: AdaptMarshaller.AdaptPreset): LedColor {
    return try {
        LedColor.MATCHER.fromRgb(preset.red, preset.green, preset.blue) ?: LedColor.HERO_BLUE
    } catch (e: Exception) {
        LedColor.HERO_BLUE
    }
}

/**
 * Does the same lookup for the preset held by an AdaptDeviceColor, with the same HERO_BLUE
 * fallback.
 */
internal fun getNordaNorColorPreset(shoeLed: AdaptDeviceColor): LedColor {
    return try {
        LedColor.MATCHER.fromRgb(shoeLed.adaptColorPreset.red, shoeLed.adaptColorPreset.green, shoeLed.adaptColorPreset.blue) ?: LedColor.HERO_BLUE
    } catch (e: Exception) {
        LedColor.HERO_BLUE
    }
}

/**
 * Copies each kit mode into an AdaptDeviceMode field for field, keeping list order. Attribute
 * values are passed through as they are.
 */
internal fun List<NordaNorDeviceMode>.parseModes(): List<AdaptDeviceMode> {
    val adaptDeviceModes = ArrayList<AdaptDeviceMode>()
    this.forEach { mode ->
        adaptDeviceModes.add(AdaptDeviceMode(
                id = mode.id,
                name = mode.name,
                autoGenerated = mode.autoGenerated,
                leftAttributes = mode.leftAttributes,
                rightAttributes = mode.rightAttributes,
                displayOrder = mode.displayOrder
        ))
    }

    return adaptDeviceModes
}

/**
 * Returns the first element that satisfies the predicate, or defaultValue when none does or the
 * array is empty. A matching element that is null also yields defaultValue, because firstOrNull
 * cannot tell it apart from no match.
 */
fun <T> Array<T>.firstOrDefault(defaultValue: T, function: (T) -> Boolean): T {
    return this.firstOrNull { function(it) } ?: defaultValue
}
