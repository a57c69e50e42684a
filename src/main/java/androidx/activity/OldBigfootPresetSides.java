package androidx.activity;

import app.adapt.kit.DeviceAttributes;
import app.adapt.kit.LacingPosition;
import app.adapt.kit.LacingValue;
import app.adapt.kit.NordaNorDeviceColor;
import app.adapt.kit.OldBigfootColorPreset;
import app.adapt.kit.OldBigfootDeviceAttributes;
import device.AdaptKitDeviceBrightnessLevel;

/**
 * The app's helper that turns an old Bigfoot preset side into a NordaNor mode side.
 */
public final class OldBigfootPresetSides {

    private OldBigfootPresetSides() {
    }

    /**
     * The old percent as the relative lacing position of a shoe with the given maximum tightness, and the old
     * colour's RGB at the highest intensity (the old colour carries none).
     */
    public static DeviceAttributes toDeviceAttributes(OldBigfootDeviceAttributes attributes, int maxTightness) {
        OldBigfootColorPreset color = attributes.getBigfootDeviceColor().getBigfootColorPreset();
        return new DeviceAttributes(
                new LacingPosition(new LacingValue.Relative(attributes.getPercent()), maxTightness),
                new NordaNorDeviceColor(color.getRed(), color.getGreen(), color.getBlue(), AdaptKitDeviceBrightnessLevel.FIVE));
    }
}
