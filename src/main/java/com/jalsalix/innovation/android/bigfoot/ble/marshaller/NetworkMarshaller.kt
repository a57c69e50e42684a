/*
 * Converts between the app's paired-device and user models and the network JSON models, and
 * reconciles local pairs with a fetched server list. Outgoing pairs are flattened into
 * side-prefixed fields, and their presets into RGB-plus-brightness colors. Incoming JSON is
 * rebuilt into pairs, with device string identifiers derived from the discovery keys. merge
 * matches local and remote pairs by pairId, compares timestamps, and returns the pairs grouped by
 * BigfootPairedDeviceState.
 */
package com.jalsalix.innovation.android.bigfoot.ble.marshaller

import com.jalsalix.innovation.android.bigfoot.ble.model.color.BigfootColorPreset
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceAttributes
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceLEDIntensity
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevicePreset
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.model.user.BigfootUser
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.BigfootDeviceGetJson
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.BigfootDevicePutJson
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.Color
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.Preset
import com.jalsalix.innovation.android.bigfoot.ble.network.identity.model.BigfootIdentity
import com.jalsalix.innovation.android.bigfoot.ble.network.identity.model.Dob
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPairUtil
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * Each missing name part, avatar or birth date yields null instead of failing, and the avatar URL
 * is built only when an avatar value exists.
 */
internal fun BigfootIdentity.toBigfootUser(): BigfootUser = BigfootUser(
    nuid = nuId,
    firstName = name?.latin?.given,
    lastName = name?.latin?.family,
    avatarUrl = avatar?.let { "https://images.example/vc/profile/${avatar}_100.jpg" },
    hometown = hometown,
    dob = dob?.let { it.getAge() }
)

/**
 * Counts whole years from the stored birth timestamp to today, and returns 0 when no timestamp is
 * stored.
 */
internal fun Dob.getAge(): Int {
    // get date of birth
    val timestamp =  date ?: return 0
    // Reading the timestamp in UTC gives the birth date as stored, whatever the device's zone is.
    val calendarDob = GregorianCalendar().apply {
        timeZone = TimeZone.getTimeZone("UTC")
        timeInMillis = timestamp
    }
    val natId = calendarDob.get(Calendar.DAY_OF_MONTH)
    val natIm = calendarDob.get(Calendar.MONTH)
    val natIy = calendarDob.get(Calendar.YEAR)
    // Rebuilds that date in the default zone so its fields line up with today's local calendar.
    val natI = GregorianCalendar(natIy, natIm, natId)

    // local date
    val calendar = GregorianCalendar()
    var age = calendar.get(Calendar.YEAR) - natI.get(Calendar.YEAR)
    // Subtracts one while this year's birthday is still ahead. For example, born month 7 day 20,
    // today month 7 day 10, with a year difference of 30, gives 29. On the birthday itself no year
    // is subtracted.
    if (natI.get(Calendar.MONTH) > calendar.get(Calendar.MONTH) ||
        natI.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && natI.get(Calendar.DAY_OF_MONTH) > calendar.get(Calendar.DAY_OF_MONTH)
    ) {
        age--
    }
    return age
}

/**
 * Each device's authentication key, scanning key, address and max tightness go to right- or
 * left-prefixed fields, and the local edit time becomes the client update time. String identifiers
 * are not sent, because the reverse mapping derives them again.
 */
internal fun BigfootPairedDevices.marshallToPut(): BigfootDevicePutJson {
    return BigfootDevicePutJson(
        pairId = this.pairId,
        pairName = this.pairName,
        isDefault = this.isDefault,
        clientUpdatedDateUTC = this.localUpdatedMillis,
        rightKey = this.rightDevice.authenticationKey,
        leftKey = this.leftDevice.authenticationKey,
        rightEngineDiscoveryKey = this.rightDevice.scanningKey,
        leftEngineDiscoveryKey = this.leftDevice.scanningKey,
        rightDeviceIdentifier = this.rightDevice.connectionAddress,
        leftDeviceIdentifier = this.leftDevice.connectionAddress,
        rightMaxTightness = this.rightDevice.maxTightness,
        leftMaxTightness = this.leftDevice.maxTightness,
        lastSelectedPreset = this.lastSnapshotUsedName,
        presets = this.snapshots.toPreset(),
        colorWay = this.colorWay
    )
}

internal fun List<BigfootPairedDevices>.marshallToPut(): List<BigfootDevicePutJson> {
    return this.map {
        it.marshallToPut()
    }
}

private fun List<BigfootDevicePreset>.toPreset(): List<Preset> {
    return this.map {
        Preset(
            id = it.id,
            name = it.name,
            rightColor = it.rightAttributes.bigfootDeviceColor.toColor(),
            rightPercent = it.rightAttributes.percent,
            leftColor = it.leftAttributes.bigfootDeviceColor.toColor(),
            leftPercent = it.leftAttributes.percent,
        )
    }
}

/**
 * The intensity's meter value is sent as brightness.
 */
private fun BigfootDeviceColor.toColor(): Color {
    return Color(red = bigfootColorPreset.red,
        green = bigfootColorPreset.green,
        blue = bigfootColorPreset.blue,
        brightness = intensity.meter)
}

internal fun List<BigfootDeviceGetJson>.marshallToBigfootPairedDevices() : List<BigfootPairedDevices> {
    return this.map {
        it.marshallToBigfootPairedDevices()
    }
}

/**
 * Both discovery keys go to BigfootPairUtil together, and it returns both sides' string
 * identifiers.
 */
internal fun BigfootDeviceGetJson.marshallToBigfootPairedDevices() : BigfootPairedDevices {
    val identifiers = BigfootPairUtil.getIdentifiers(leftEngineDiscoveryKey, rightEngineDiscoveryKey)
    return BigfootPairedDevices(
        pairId = pairId,
        pairName = pairName,
        isDefault = isDefault,
        leftDevice = BigfootDevice(
            scanningKey = leftEngineDiscoveryKey,
            stringIdentifier = identifiers.leftId,
            connectionAddress = leftDeviceIdentifier,
            authenticationKey = leftKey,
            maxTightness = leftMaxTightness,
        ),
        rightDevice = BigfootDevice(
            scanningKey = rightEngineDiscoveryKey,
            stringIdentifier = identifiers.rightId,
            connectionAddress = rightDeviceIdentifier,
            authenticationKey = rightKey,
            maxTightness = rightMaxTightness,
        ),
        lastSnapshotUsedName = lastSelectedPreset,
        snapshots = presets.toSnapshots(),
        colorWay = this.colorWay
    )
}

private fun List<Preset>.toSnapshots() : List<BigfootDevicePreset> {
    return this.map {
        BigfootDevicePreset(
            id = it.id,
            name = it.name,
            leftAttributes = BigfootDeviceAttributes(it.leftPercent, it.leftColor.toBigfootDeviceColor()),
            rightAttributes = BigfootDeviceAttributes(it.rightPercent, it.rightColor.toBigfootDeviceColor()),
        )
    }
}

/**
 * Looks up the color preset from the RGB Color and the LED intensity from the brightness.
 */
private fun Color.toBigfootDeviceColor(): BigfootDeviceColor {
    return BigfootDeviceColor(bigfootColorPreset = BigfootColorPreset.valueOf(this), intensity = BigfootDeviceLEDIntensity.valueOf(brightness))
}

/**
 * Example: with a local edit time of 5000 against a remote update time of 4000, the local pair is
 * newer. It goes under SCHEDULED_FOR_DELETION if it is flagged, and otherwise under
 * UPDATE_REQUIRED with its time reset. Every other local pair, including one the server lacks,
 * lands in SCHEDULED_FOR_DELETION if flagged and in NO_CHANGES if not.
 */
internal fun List<BigfootPairedDevices>.merge(response: List<BigfootDeviceGetJson>): Map<BigfootPairedDeviceState, List<BigfootPairedDevices>> {
    val deviceNotFoundLocally = this.filter { localPair ->
        response.none { it.pairId == localPair.pairId }
    }
    // These remote-only pairs are converted and returned under NOT_FOUND_LOCALLY.
    val deviceNotFoundRemotely = response.filter { remotePair ->
        this.none { it.pairId == remotePair.pairId }
    }
    val deviceUpdateRequired = mutableListOf<BigfootPairedDevices>()
    val scheduledForDeletion = mutableListOf<BigfootPairedDevices>()
    this.forEach { localPair ->
        response.firstOrNull {
            it.pairId == localPair.pairId && localPair.localUpdatedMillis > it.updatedDateUTC
        }?.also {
            if (localPair.scheduledForDeletion) {
                scheduledForDeletion.add(localPair)
            } else {
                deviceUpdateRequired.add(
                    localPair.copy(
                        localUpdatedMillis = System.currentTimeMillis()
                    )
                )
            }
        }
    }
    val devicesNoChanges = mutableListOf<BigfootPairedDevices>()
    // This pass goes over the local pairs that the loop above did not already place.
    this.forEach {
        // Updated entries are copies with a new timestamp, so they are matched by pairId, while
        // deletion entries are the original objects. This check keeps any pair from appearing in
        // two groups.
        if (it in scheduledForDeletion || deviceUpdateRequired.any { updated -> updated.pairId == it.pairId }) {
            return@forEach
        }
        if (it.scheduledForDeletion) {
            scheduledForDeletion.add(it)
        } else {
            devicesNoChanges.add(it)
        }
    }

    // The map holds the keys NOT_FOUND_LOCALLY, UPDATE_REQUIRED, NO_CHANGES and SCHEDULED_FOR_DELETION.
    return mutableMapOf(
        BigfootPairedDeviceState.NOT_FOUND_LOCALLY to deviceNotFoundRemotely.map { it.marshallToBigfootPairedDevices() },
        BigfootPairedDeviceState.UPDATE_REQUIRED to deviceUpdateRequired,
        //todo evaluate design, see if more work is needed to make the distinction between NO_CHANGES and SCHEDULED_FOR_DELETION
        BigfootPairedDeviceState.NO_CHANGES to devicesNoChanges,
        BigfootPairedDeviceState.SCHEDULED_FOR_DELETION to scheduledForDeletion,
    )
}
