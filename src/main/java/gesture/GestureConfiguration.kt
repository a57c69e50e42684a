/*
 * Models the gesture setting as a sealed set of values: three singleton objects for fixed action
 * and classification pairs, and CustomGesture for any other pair. GestureConfigurationFactory
 * takes a nullable device configuration and turns its numeric action and classification codes into
 * GestureAction and GestureClassification. It then matches the resulting pair against the fixed
 * variants. Every variant is Parcelable and writes and reads its own parcel layout through its
 * CREATOR. Every variant also reports a telemetry message, and their attribute maps stay empty.
 */
package gesture

import adapt.device.GestureConfiguration as DeviceGestureConfiguration
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import telemetry.TelemetryInfo

/**
 * Sealed class for the supported gesture configurations
 */
sealed class GestureConfiguration(val action: GestureAction, val classification: GestureClassification ) : Parcelable,
    TelemetryInfo {

    /**
     * No variant overrides this, so telemetry for any configuration carries only its message.
     */
    override val attributes: Map<String, Any>
        get() = emptyMap()

    /**
     * Enum class for Gesture Action constants
     */
    @Parcelize
    enum class GestureAction(
        val code: Int,
        override val message: String
    ) : Parcelable, TelemetryInfo {
        /**
         * Unknown Action
         * @property message Associated message
         */
        ACTION_UNKNOWN(0, "Unknown"),
        /**
         * None Action
         * @property message Associated message
         */
        ACTION_NONE(1, "None"),
        /**
         * Unlace Action
         * @property message Associated message
         */
        ACTION_UNLACE(2, "Unlace");

        // The factory matches action codes 1 and 2 as literals rather than reading this code
        // field, so changing a code here does not change the mapping.
        override val attributes: Map<String, Any>
            get() = emptyMap()
    }

    /**
     * Enum class for Gesture Classification constants
     */
    @Parcelize
    enum class GestureClassification(val code: Int, override val message: String) : Parcelable, TelemetryInfo {
        /**
         * Unknown Classification
         * @property message Associated message
         */
        CLASSIFICATION_UNKNOWN(0, "Unknown"),
        /**
         * None Classification
         * @property message Associated message
         */
        CLASSIFICATION_NONE(1, "None"),
        /**
         * Double Tap Classification
         * @property message Associated message
         */
        CLASSIFICATION_DOUBLETAP(2, "DoubleTap"),
        /**
         * Double Tap Training Classification
         * @property message Associated message
         */
        CLASSIFICATION_DOUBLETAP_TRAINING(3, "Training");

        /**
         * As with GestureAction, the factory matches classification values 1 to 3 by literal and
         * sends any other value to CLASSIFICATION_UNKNOWN, so these codes must be kept in step
         * with it by hand.
         */
        override val attributes: Map<String, Any>
            get() = emptyMap()
    }

    /**
     * Custom gesture config implementation
     *
     * @param customAction      gesture action
     * @param customClassification gesture configuration classification
     */
    class CustomGesture(val customAction: GestureAction, val customClassification: GestureClassification) :
        GestureConfiguration(customAction, customClassification) {

        /**
         * Built once at construction from the two enums' messages; for example UNLACE with NONE
         * gives "CustomGesture [Action: Unlace, Classification = None]".
         */
        override val message: String = "CustomGesture [Action: ${customAction.message}, Classification = ${customClassification.message}]"

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes action then classification, and CREATOR reads them back in that same order. It
         * uses valueOf, which throws on a name that is not a constant, and !!, which throws on a
         * null string, so swapping these two writes breaks the round trip.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            customAction.writeToParcel(out, flags)
            customClassification.writeToParcel(out, flags)
        }

        /**
         * @suppress
         */
        companion object CREATOR : Parcelable.Creator<CustomGesture> {
            // Each enum is parcelled by its name
            override fun createFromParcel(parcel: Parcel) = CustomGesture(
                GestureAction.valueOf(parcel.readString()!!),
                GestureClassification.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<CustomGesture?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Double Tap Unlace Gesture implementation
     */
    object DoubleTapUnlace : GestureConfiguration(GestureAction.ACTION_UNLACE, GestureClassification.CLASSIFICATION_DOUBLETAP) {
        override val message: String = "DoubleTapUnlace"


        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes a single int, 1, that carries no data; CREATOR reads it back and returns this
         * same object, so identity and equality survive parcelling.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        /**
         * @suppress
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<DoubleTapUnlace> {

            // The int must still be consumed so the read position stays aligned with anything that
            // follows in the same parcel.
            override fun createFromParcel(parcel: Parcel): DoubleTapUnlace {
                parcel.readInt()
                return DoubleTapUnlace
            }

            override fun newArray(size: Int): Array<DoubleTapUnlace?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Gesture Off implementation
     */
    object GestureOff : GestureConfiguration(GestureAction.ACTION_NONE, GestureClassification.CLASSIFICATION_NONE) {
        /**
         * The factory returns this object when the input or either of its codes is null, and for
         * the none/none pair.
         */
        override val message: String = "GestureOff"


        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same one-int layout as DoubleTapUnlace, matched by the read in createFromParcel below.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        /**
         * @suppress
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<GestureOff> {

            override fun createFromParcel(parcel: Parcel): GestureOff {
                parcel.readInt()
                return GestureOff
            }

            override fun newArray(size: Int): Array<GestureOff?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Double Tap Training Gesture implementation
     */
    object DoubleTapTraining : GestureConfiguration(
            GestureAction.ACTION_UNLACE,
            GestureClassification.CLASSIFICATION_DOUBLETAP_TRAINING
    ) {
        /**
         * Pairs the unlace action with the training classification; the factory returns it for
         * action code 2 with classification value 3.
         */
        override val message: String = "DoubleTapTraining"


        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        /**
         * @suppress
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<DoubleTapTraining> {

            override fun createFromParcel(parcel: Parcel): DoubleTapTraining {
                parcel.readInt()
                return DoubleTapTraining
            }

            override fun newArray(size: Int): Array<DoubleTapTraining?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Factory converting device gesture configurations into [GestureConfiguration]
     */
    class GestureConfigurationFactory {
        /**
         * Convert the device gesture configuration to a [GestureConfiguration]
         */
        fun create(gestureConfiguration: DeviceGestureConfiguration?): GestureConfiguration {
            // Both stay null only when the input or its matching field is null; any non-null code
            // becomes an enum value.
            val classification: GestureClassification?
            val action: GestureAction?

            val gestureActionCode = gestureConfiguration?.action?.code
            val unknownAction = GestureAction.ACTION_UNKNOWN
            val unlaceAction = GestureAction.ACTION_UNLACE
            val noneAction = GestureAction.ACTION_NONE

            val gestureClassificationCode = gestureConfiguration?.classification?.value
            val unknownClassification = GestureClassification.CLASSIFICATION_UNKNOWN
            val noneClassification = GestureClassification.CLASSIFICATION_NONE
            val doubleTapClassification = GestureClassification.CLASSIFICATION_DOUBLETAP
            val doubleTapTrainingClassification = GestureClassification.CLASSIFICATION_DOUBLETAP_TRAINING

            // Code 0, like any other unlisted code, falls to ACTION_UNKNOWN rather than to a
            // dedicated branch.
            action = when (gestureActionCode) {
                null -> null
                1 -> noneAction
                2 -> unlaceAction
                else -> unknownAction
            }
            classification = when (gestureClassificationCode) {
                null -> null
                1 -> noneClassification
                2 -> doubleTapClassification
                3 -> doubleTapTrainingClassification
                else -> unknownClassification
            }
            // Branches are checked top to bottom. A missing part gives GestureOff, and the three
            // fixed pairs return their singletons. Any other pair, including one with UNKNOWN
            // members, becomes a new CustomGesture. For example, action 2 with classification 1
            // gives CustomGesture(UNLACE, NONE), and action 9 with classification 2 gives
            // CustomGesture(UNKNOWN, DOUBLETAP).
            return when {
                action == null || classification == null -> GestureOff
                action == noneAction && classification == noneClassification -> GestureOff
                action == unlaceAction && classification == doubleTapClassification -> DoubleTapUnlace
                action == unlaceAction && classification == doubleTapTrainingClassification -> DoubleTapTraining
                else -> CustomGesture(action, classification)
            }

        }
    }
    /**
     * @suppress
     */
    companion object Factory {
        @JvmField
        val FACTORY = GestureConfigurationFactory()
    }
}
