/*
 * Maps between shoe types, style codes and manifest colorways, and builds lacing presets, names,
 * images and analytics events from them. Most lookups start from a string that may be a
 * 14-character product code, a 10-character style code or null. extractStyleCode normalises that
 * string, and findColorway matches it against the colorways in the manifest cached in
 * InMemoryCache. findShoeType falls back to pattern and literal tables when no colorway matches.
 * getStyleCode and shoeIdentifier run the mapping the other way, from a ShoeType to a
 * three-character prefix and a composed product code. Without a loaded manifest, colorway-based
 * lookups give null or default values.
 */
package app.device.firmware

import adapt.settings.SharedPrefsAppSettings
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import app.adapt.kit.NordaNorDeviceColor
import device.AdaptKitDeviceBrightnessLevel
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.DeviceAttributes
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.assets.prefetch.AssetsRequester
import app.imageloader.ImageLoader
import resources.StringResources.getString
import com.jalsalix.adapt.BigfootApplication
import app.logging.AdaptRequesterFactory
import core.FirmwareStageProvider
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptMarshaller
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.network.assets.model.Colorway
import com.jalsalix.adapt.network.assets.model.ColorwayV1
import java.util.UUID
import java.util.regex.Pattern

object ShoeHelper {
    /** Where the splash screen reads the firmware update stage that the shoes last reported. */
    fun getStage(): FirmwareStageProvider = AdaptRequesterFactory

    /**
     * Shared settings object, exposed to Java as a static field; trackFineTune reads its
     * multi-pair flag.
     */
    @JvmField
    val DEFAULT_MODE: SharedPrefsAppSettings = SharedPrefsAppSettings

    /**
     * Method to create a Shoe Config
     *
     * @return NordaNorDeviceMode object of a config with 3 values;
     * left lace, right lace & vibration timeout
     */
    @JvmStatic
    fun createShoeConfig(
        presetName: String?,
        leftLaceVal: Int,
        rightLaceVal: Int,
        vibrationTimeoutVal: Int
    ): NordaNorDeviceMode {
        // Both shoes share the same color settings
        val deviceColor = NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.FIVE)
        // A fresh random UUID is made on every call, so two configs with identical values are
        // still distinct modes. A null preset name becomes an empty string, and each lace value is
        // wrapped as a relative value. Each side's maximum tightness is read from the left or
        // right device in InMemoryCache at the moment of the call.
        return NordaNorDeviceMode(
            UUID.randomUUID(),
            presetName.orEmpty(),
            true,
            DeviceAttributes(
                LacingPosition(
                    LacingValue.Relative(leftLaceVal),
                    InMemoryCache.leftDevice.maxTightness
                ),
                deviceColor
            ),
            DeviceAttributes(
                LacingPosition(
                    LacingValue.Relative(rightLaceVal),
                    InMemoryCache.rightDevice.maxTightness
                ),
                deviceColor
            ),
            vibrationTimeoutVal
        )
    }

    /**
     * Reports a finished fit flow to analytics. The first name in trackItems is sent as the
     * fine-tune result and every later one as a recommended preset. Each branch adds exactly two
     * names, so index 0 always exists and the loop sends one preset event. For ADAPT_NSW, for
     * example, the move mode name goes to fineTuneCompleted and the casual mode name to
     * recommendedPresetCreated.
     */
    @JvmStatic
    fun trackFineTune(numLefts: Int, numRights: Int, shoeType: ShoeType) {
        val trackItems = ArrayList<String>()
        when (shoeType) {
            ShoeType.ADAPT_BB, ShoeType.ADAPT_BB2 -> {
                trackItems.add(getString(R.string.adapt_bb_mode_name_game))
                trackItems.add(getString(R.string.adapt_bb_mode_name_rest))
            }

            ShoeType.ADAPT_NSW, ShoeType.ADAPT_AUTOMAX -> {
                trackItems.add(getString(R.string.adapt_nsw_mode_name_move))
                trackItems.add(getString(R.string.adapt_nsw_mode_name_casual))
            }

            ShoeType.JORDAN, ShoeType.JORDAN_2 -> {
                trackItems.add(getString(R.string.adapt_jordan_mode_name_locked_in))
                trackItems.add(getString(R.string.adapt_nsw_mode_name_casual))
            }
        }

        // The multi-pair event is sent before the fine-tune event, and only when the settings
        // report multi-pair.
        if (DEFAULT_MODE.isMultiPair()) {
            TrackManager.multipairFindYourFitFlowFinished(numLefts, numRights)
        }

        TrackManager.fineTuneCompleted(numLefts, numRights, trackItems[0])

        for (i in 1..<trackItems.size) {
            TrackManager.recommendedPresetCreated(numLefts, numRights, trackItems[i])
        }
    }

    /**
     * Builds a product code for a shoe type from three parts: its three-character identifier, a
     * dash, and the first style code of the matching colorway that sorts first under
     * ColorwayComparator. For ADAPT_BB2, with a chosen colorway whose first style code is
     * XXXXXX-YYY, the result is 005-XXXXXX-YYY. That is the 14-character form that
     * extractStyleCode and findShoeType parse back. A null type, a missing manifest or no matching
     * colorway gives null.
     */
    fun getStyleCode(shoeType: ShoeType?): String? {
        val styleCodeBase = shoeIdentifier(shoeType)
        if (styleCodeBase == null) {
            return null
        }

        val colorwaySetting = InMemoryCache.manifest?.configuration?.settings?.colorwayV1 ?: return null
        val colorways = ArrayList<Colorway>()
        for (c in colorwaySetting.colorways) {
            if (c.shoeIdentifier == styleCodeBase) {
                colorways.add(c)
            }
        }

        // Sorting makes the choice independent of manifest order; sortWith is stable, so colorways
        // with equal identifiers keep their manifest order.
        colorways.sortWith(ShoeHelper.ColorwayComparator())

        if (!colorways.isEmpty()) {
            val colorway =
                colorways[0]
            return "$styleCodeBase-${colorway.styleCodes.first()}"
        }

        return null
    }

    /**
     * Normalises the input with extractStyleCode and returns the first manifest colorway whose
     * style code list contains the result. A null input is looked up as the default style code
     * that extractStyleCode substitutes. Unparseable input, a missing manifest or no match gives
     * null.
     */
    fun findColorway(styleCodeOrPresetName: String?): Colorway? {
        val styleCode = extractStyleCode(styleCodeOrPresetName) ?: return null

        val colorwaySetting = InMemoryCache.manifest?.configuration?.settings?.colorwayV1 ?: return null

        return colorwaySetting.colorways.firstOrNull { it.styleCodes.contains(styleCode) }
    }

    /**
     * Any failure while resolving the entry name, such as an unknown id, yields an empty string
     * instead of an exception.
     */
    fun getResourceName(resId: Int): String {
        return try {
            BigfootApplication.globals.application.resources.getResourceEntryName(resId)
        } catch (ex: Throwable) {
            ""
        }
    }

    /**
     * Both when blocks cover every ShoeType, so adding a constant requires a new branch here;
     * JORDAN and JORDAN_2 share one string per side.
     */
    @StringRes
    fun firmwareInfoStringRes(shoeType: ShoeType, isLeft: Boolean): Int {
        return if (isLeft) {
            when (shoeType) {
                ShoeType.ADAPT_BB -> R.string.adapt_Android_firmware_info_left
                ShoeType.ADAPT_BB2 -> R.string.adapt_Android_firmware_info_bb2_left
                ShoeType.ADAPT_NSW -> R.string.adapt_Android_firmware_info_nsw_left
                ShoeType.ADAPT_AUTOMAX -> R.string.adapt_Android_firmware_info_automax_left
                ShoeType.JORDAN,
                ShoeType.JORDAN_2 -> R.string.adapt_Android_firmware_info_jordan_left
            }
        } else {
            when (shoeType) {
                ShoeType.ADAPT_BB -> R.string.adapt_Android_firmware_info_right
                ShoeType.ADAPT_BB2 -> R.string.adapt_Android_firmware_info_bb2_right
                ShoeType.ADAPT_NSW -> R.string.adapt_Android_firmware_info_nsw_right
                ShoeType.ADAPT_AUTOMAX -> R.string.adapt_Android_firmware_info_automax_right
                ShoeType.JORDAN,
                ShoeType.JORDAN_2 -> R.string.adapt_Android_firmware_info_jordan_right
            }
        }
    }


    /**
     * Returns the localised name of a shoe type's first mode, the same name trackFineTune reports
     * as the fine-tune result; null yields an empty string.
     */
    fun modeName(shoeType: ShoeType?): String {
        if (shoeType == null) {
            return ""
        }

        return getString(
            when (shoeType) {
                ShoeType.ADAPT_BB,
                ShoeType.ADAPT_BB2 -> R.string.adapt_bb_mode_name_game

                ShoeType.ADAPT_NSW,
                ShoeType.ADAPT_AUTOMAX -> R.string.adapt_nsw_mode_name_move

                ShoeType.JORDAN,
                ShoeType.JORDAN_2 -> R.string.adapt_jordan_mode_name_locked_in
            }
        )
    }

    /**
     * JORDAN types get the accessibility string; every other value, including null, goes to
     * shoeTypeDisplayName, whose fallback branch covers null.
     */
    fun getShoeDisplayName(shoeType: ShoeType?): String {
        return if (shoeType == ShoeType.JORDAN || shoeType == ShoeType.JORDAN_2) {
            getString(R.string.adapt_accessibility_jordan_eleven)
        } else {
            shoeTypeDisplayName(shoeType)
        }
    }

    /**
     * Gets the user friendly name of the shoe
     * @param styleCodeOrPresetName String of the style code
     * @return The user friendly name
     */
    fun getModelName(styleCodeOrPresetName: String?): String {
        // The else branch catches a null result from findShoeType, so unrecognised input gets the
        // same name as ADAPT_BB. Note that ADAPT_BB here uses a different resource from the one in
        // shoeTypeDisplayName.
        return when (findShoeType(styleCodeOrPresetName)) {
            ShoeType.ADAPT_BB -> getString(R.string.adapt_dorsano_modelname)
            ShoeType.ADAPT_NSW -> getString(R.string.adapt_nike_adapt_nsw)
            ShoeType.ADAPT_BB2 -> getString(R.string.adapt_nike_adapt_bb2)
            ShoeType.ADAPT_AUTOMAX -> getString(R.string.adapt_nike_adapt_auto_max)
            ShoeType.JORDAN,
            ShoeType.JORDAN_2 -> getString(R.string.adapt_air_jordan_XI)

            else -> getString(R.string.adapt_dorsano_modelname)
        }
    }

    /**
     * Same as getModelName except that JORDAN types get the accessibility string, mirroring
     * getShoeDisplayName for input given as a code or preset name.
     */
    fun getDisplayModelName(styleCodeOrPresetName: String?): String {
        val shoeType = findShoeType(styleCodeOrPresetName)
        if (shoeType == ShoeType.JORDAN || shoeType == ShoeType.JORDAN_2) {
            return getString(R.string.adapt_accessibility_jordan_eleven)
        }
        return getModelName(styleCodeOrPresetName)
    }

    /**
     * Gets the product name of the shoe type
     * @param shoeType the shoe type
     * @return The product name
     */
    fun shoeTypeName(shoeType: ShoeType): String {
        // Returns fixed literals rather than string resources, so the result does not follow the
        // device locale.
        return when (shoeType) {
            ShoeType.ADAPT_BB -> "Adapt BB"
            ShoeType.ADAPT_NSW -> "Adapt Huarache"
            ShoeType.ADAPT_BB2 -> "Adapt BB 2.0"
            ShoeType.ADAPT_AUTOMAX -> "Adapt AutoMax"
            ShoeType.JORDAN, ShoeType.JORDAN_2 -> "AJXI Adapt"
        }
    }

    /**
     * Gets the user friendly name of the shoe
     * @param shoeType the shoe type
     * @return The user friendly name
     */
    fun shoeTypeDisplayName(shoeType: ShoeType?): String {
        // Every ShoeType constant has its own branch, so the else branch only catches null, which
        // gets the ADAPT_BB name.
        return when (shoeType) {
            ShoeType.ADAPT_BB -> getString(R.string.adapt_nike_adapt_bb)
            ShoeType.ADAPT_NSW -> getString(R.string.adapt_nike_adapt_nsw)
            ShoeType.ADAPT_BB2 -> getString(R.string.adapt_nike_adapt_bb2)
            ShoeType.JORDAN, ShoeType.JORDAN_2 -> getString(R.string.adapt_air_jordan_XI)
            ShoeType.ADAPT_AUTOMAX -> getString(R.string.adapt_nike_adapt_auto_max)
            else -> getString(R.string.adapt_nike_adapt_bb)
        }
    }

    /**
     * Gets the associated ShoeType of the shoe
     * @param styleCodeOrPresetName String of the style code
     * @return The ShoeType, or null if it cannot be determined
     */
    @VisibleForTesting
    fun findShoeType(styleCodeOrPresetName: String?): ShoeType? {
        // One known preset name literal and a null input both resolve to ADAPT_BB before any
        // manifest lookup.
        if (styleCodeOrPresetName == "Nike EARL BB") {
            return ShoeType.ADAPT_BB
        }

        if (styleCodeOrPresetName == null) {
            return ShoeType.ADAPT_BB
        }

        // The manifest colorway's identifier takes priority. Its table is the inverse of
        // shoeIdentifier and must stay in step with it. An unknown identifier falls through to the
        // pattern checks below.
        val colorway = findColorway(styleCodeOrPresetName)
        if (colorway != null) {
            val colorwayShoeType = when (colorway.shoeIdentifier) {
                "001" -> ShoeType.ADAPT_BB
                "002" -> ShoeType.ADAPT_NSW
                "005" -> ShoeType.ADAPT_BB2
                "004" -> ShoeType.ADAPT_AUTOMAX
                "007" -> ShoeType.JORDAN_2
                "006" -> ShoeType.JORDAN
                else -> null

            }
            if (colorwayShoeType != null) {
                return colorwayShoeType
            }
        }

        // A 14-character code is classified by its first three characters alone. An unknown prefix
        // returns null here and never reaches the literal style-code table. For example,
        // 006-XXXXXX-YYY with no manifest match gives JORDAN.
        if (Pattern.compile(".{3}-.{6}-.{3}").matcher(styleCodeOrPresetName).matches() == true) {
            if (Pattern.compile("001-.{6}-.{3}").matcher(styleCodeOrPresetName).matches()) {
                return ShoeType.ADAPT_BB
            } else if (Pattern.compile("002-.{6}-.{3}").matcher(styleCodeOrPresetName).matches()) {
                return ShoeType.ADAPT_NSW
            } else if (Pattern.compile("005-.{6}-.{3}").matcher(styleCodeOrPresetName).matches()) {
                return ShoeType.ADAPT_BB2
            } else if (Pattern.compile("004-.{6}-.{3}").matcher(styleCodeOrPresetName).matches()) {
                return ShoeType.ADAPT_AUTOMAX
            } else if (Pattern.compile("006-.{6}-.{3}").matcher(styleCodeOrPresetName).matches()) {
                return ShoeType.JORDAN
            } else if (Pattern.compile("007-.{6}-.{3}").matcher(styleCodeOrPresetName).matches()) {
                return ShoeType.JORDAN_2
            }

            return null
        }

        // Fallback lookup by known style codes
        return when (styleCodeOrPresetName) {
            "AO2582-001", "AO2582-002", "AO2582-004", "AO2582-900" -> ShoeType.ADAPT_BB
            "BQ5397-001", "BQ5397-100", "BQ5397-900" -> ShoeType.ADAPT_BB2
            "BV6397-002", "BV6397-110", "BV6397-300", "BV6397-710" -> ShoeType.ADAPT_NSW
            "CW7304-001", "CI5018-002" -> ShoeType.ADAPT_AUTOMAX
            else -> null
        }
    }

    /**
     * Returns the lighting preset parsed from the matching colorway. HERO_BLUE is returned instead
     * when there is no colorway, the colorway has no lighting value, or parsing returns null.
     */
    fun getPreset(styleCodeOrPresetName: String?): AdaptMarshaller.AdaptPreset {
        val colorway = findColorway(styleCodeOrPresetName)

        val colorwayPreset = colorway?.shoeLightingColor

        if (colorwayPreset != null) {
            val gestatedPreset = AdaptMarshaller.AdaptPreset.parse(colorwayPreset)
            if (gestatedPreset != null) {
                return gestatedPreset
            }
        }

        return AdaptMarshaller.AdaptPreset.HERO_BLUE
    }

    /**
     * Takes the product name or style code and tries to return the style code.
     * @param styleCodeOrPresetName String of the style code or preset
     * @return The style code, original string or null.
     */
    @VisibleForTesting
    fun extractStyleCode(styleCodeOrPresetName: String?): String? {
        // A null input is treated as a default style code, so findColorway looks up that colorway
        // instead of returning null.
        if (styleCodeOrPresetName == null) {
            return "AO2582-001"
        }

        // The dot patterns accept any characters, so only the lengths and dash positions are
        // checked. The product form is exactly 14 characters, so substring(4, 14) drops the
        // three-character prefix and its dash: abc-DEF123-456 becomes DEF123-456.
        if (Pattern.compile(".{3}-.{6}-.{3}").matcher(styleCodeOrPresetName).matches()) {
            // This is a product name, so we need to parse the style code
            return styleCodeOrPresetName.substring(4, 4 + 10)
        }

        if (Pattern.compile(".{6}-.{3}").matcher(styleCodeOrPresetName).matches()) {
            // This is the style code
            return styleCodeOrPresetName
        }

        // Something is wrong :(
        return null
    }

    /**
     * Loads the profile or angled colorway image into imageView, with a drawable chosen per shoe
     * type as placeholder. The URL stays a fixed string when the style code cannot be extracted,
     * the manifest is missing or no colorway lists the code. Otherwise it is the manifest's asset
     * base URL followed by the asset path that AssetsRequester finds.
     */
    fun loadColorwayImage(
        imageView: ImageView,
        styleCodeOrPresetName: String?,
        assetType: Int
    ) {
        var url = "com.jalsalix.adapt.dummyurl"

        val styleCode = extractStyleCode(styleCodeOrPresetName)
        if (styleCode != null) {
            val settings: ColorwayV1? =
                InMemoryCache.manifest?.configuration?.settings?.colorwayV1
            if (settings != null) {
                val baseUrl: String? = settings.assetBaseUrl
                var assetPath: String? = null
                for (colorway in settings.colorways) {
                    for (sc in colorway.styleCodes) {
                        if (sc == styleCode) {
                            // Asset type 2 is the angled view, anything else the profile view
                            assetPath = if (assetType == 2) {
                                AssetsRequester.findAssetUrl(colorway.assetsAngled)
                            } else {
                                AssetsRequester.findAssetUrl(colorway.assetsProfile)
                            }
                            // break leaves only the inner loop, so the outer scan continues, and a
                            // later colorway listing the same style code would replace assetPath.
                            break
                        }
                    }
                }
                if (assetPath != null) {
                    url = baseUrl + assetPath
                }
            }
        }

        // Placeholder choice: assetType 2 picks the angled drawable and any other value the
        // profile one; a null or unmatched shoe type falls back to the ADAPT_BB drawables.
        val shoeType = findShoeType(styleCodeOrPresetName)

        val placeHolder: Int
        when (shoeType) {
            ShoeType.ADAPT_BB -> {
                placeHolder =
                    if (assetType == 2) R.drawable.colorway_default_bb_angled else R.drawable.colorway_default_bb_profile
            }

            ShoeType.ADAPT_NSW -> {
                placeHolder =
                    if (assetType == 2) R.drawable.colorway_default_nsw_angled else R.drawable.colorway_default_nsw_profile
            }

            ShoeType.ADAPT_BB2 -> {
                placeHolder =
                    if (assetType == 2) R.drawable.colorway_default_bb2_angled else R.drawable.colorway_default_bb2_profile
            }

            ShoeType.ADAPT_AUTOMAX -> {
                placeHolder =
                    if (assetType == 2) R.drawable.colorway_default_automax_angled else R.drawable.colorway_default_automax_profile
            }

            ShoeType.JORDAN, ShoeType.JORDAN_2 -> {
                placeHolder =
                    if (assetType == 2) R.drawable.colorway_default_jordan_angled else R.drawable.colorway_default_jordan_profile
            }


            else -> {
                placeHolder =
                    if (assetType == 2) R.drawable.colorway_default_bb_angled else R.drawable.colorway_default_bb_profile
            }

        }

        // The colorway version goes to the image loader along with the URL; 1 is used when no
        // colorway matches.
        val colorway = findColorway(styleCodeOrPresetName)
        val version = colorway?.colorwayVersion ?: 1
        ImageLoader.ImageLoaderHolder.getLoader().loadWithPlaceholder(version, url, imageView, placeHolder)
    }

    /**
     * Inverse of the colorway identifier table in findShoeType; changing a value here without
     * changing it there breaks the round trip from getStyleCode back to a ShoeType. Null gives
     * null, which makes getStyleCode return null.
     */
    fun shoeIdentifier(shoeType: ShoeType?): String? {
        return when (shoeType) {
            ShoeType.ADAPT_BB -> "001"
            ShoeType.ADAPT_NSW -> "002"
            ShoeType.ADAPT_BB2 -> "005"
            ShoeType.ADAPT_AUTOMAX -> "004"
            ShoeType.JORDAN_2 -> "007"
            ShoeType.JORDAN -> "006"
            else -> null
        }
    }

    /**
     * Orders colorways by the natural order of their identifier; getStyleCode takes the first
     * colorway in this order.
     */
    class ColorwayComparator : kotlin.Comparator<Colorway> {
        override fun compare(o1: Colorway, o2: Colorway): kotlin.Int {
            return compareValues(o1.identifier, o2.identifier)
        }
    }

    /**
     * Name, code and sort key of a colorway; SupportedColorwayComparator orders instances by
     * sortIdentifier.
     */
    data class SupportedColorway(
        val colorwayName: String,
        val colorwayCode: String,
        val sortIdentifier: String
    )
}
