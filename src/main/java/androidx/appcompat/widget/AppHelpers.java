package androidx.appcompat.widget;

import android.content.res.Resources;

import app.logging.AdaptConfig;

/**
 * The app's shared helpers: the app configuration, dp sizes, hex keys and small number helpers.
 */
public final class AppHelpers {

    /** The app configuration, set once when the application starts. */
    public static AdaptConfig appConfig;

    /** Set to false when the application starts; nothing in the app reads it. */
    public static boolean startupFlag;

    private AppHelpers() {
    }

    /** dp in pixels of this screen. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** dp in whole pixels of this screen. */
    public static int dpToWholePx(int dp) {
        return (int) dpToPx(dp);
    }

    /** The value, or 0 for null. */
    public static int orZero(Integer value) {
        return value == null ? 0 : value;
    }

    /** The bytes as upper-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
            hex.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return hex.toString();
    }

    /** The bytes that toHex wrote as hex. */
    public static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] = (byte) Integer.parseInt(hex.substring(index * 2, index * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * A sign-in failure as the sign-in's own error: cancellation stays cancellation, a failed connection is no
     * internet, anything else an internal server error carrying its cause.
     */
    public static app.oidc.OidcAuthException toOidcAuthException(Throwable error) {
        if (error instanceof app.oidc.OidcAuthException) return (app.oidc.OidcAuthException) error;
        if (error instanceof java.util.concurrent.CancellationException) return new app.oidc.OidcAuthException.CancelledException(error);
        if (error instanceof java.io.IOException && !(error instanceof java.io.InterruptedIOException)) {
            return new app.oidc.OidcAuthException.NoInternetException(error);
        }
        return new app.oidc.OidcAuthException.InternalServerException("", error);
    }

    /** An old Bigfoot device as the NordaNor kit's old device, field for field. */
    public static app.adapt.kit.OldBigfootDevice toOldBigfootDevice(com.jalsalix.adapt.migration.oldbigfoot.BigfootDevice device) {
        return new app.adapt.kit.OldBigfootDevice(device.getScanningKey(), device.getStringIdentifier(),
                device.getConnectionAddress(), device.getAuthenticationKey(), device.getMaxTightness());
    }

    /** An old Bigfoot preset side as the kit's old attributes: the percent and the colour's RGB. */
    public static app.adapt.kit.OldBigfootDeviceAttributes toOldBigfootDeviceAttributes(com.jalsalix.adapt.migration.oldbigfoot.BigfootDeviceAttributes attributes) {
        com.jalsalix.adapt.migration.oldbigfoot.BigfootColorPreset preset = attributes.getBigfootDeviceColor().getBigfootColorPreset();
        return new app.adapt.kit.OldBigfootDeviceAttributes(attributes.getPercent(), new app.adapt.kit.OldBigfootDeviceColor(
                new app.adapt.kit.OldBigfootColorPreset(preset.getRed(), preset.getGreen(), preset.getBlue())));
    }
}
