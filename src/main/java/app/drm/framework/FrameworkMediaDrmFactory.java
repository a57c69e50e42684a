/*
 * Supplies ExoMediaDrm instances through one shared provider, falling back to a dummy DRM when the
 * framework one cannot be built. It also holds stateless static helpers for parcel writing and
 * string building. Other helpers convert between integer states 1 and 2 and the names "ENABLED"
 * and "DISABLED", or map states 1 to 3 to string resource ids.
 */
package app.drm.framework;

import android.os.Parcel;

import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.util.Log;
import com.jalsalix.adapt.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class FrameworkMediaDrmFactory implements ExoMediaDrm.Provider {
    public static final FrameworkMediaDrmFactory INSTANCE = new FrameworkMediaDrmFactory();

    /**
     * Writes the size before any element so a reader gets the count first. The caller then writes
     * each element from the returned iterator, in the same order.
     */
    public static Iterator writeSizeAndIterate(List list, Parcel parcel) {
        parcel.writeInt(list.size());
        return list.iterator();
    }

    /**
     * Appends the four values with no separators; for example 3, " of ", 5, "." gives "3 of 5.".
     */
    public static void appendIntsAndStrings(StringBuilder builder, int first, String second, int third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static void appendStrings(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /**
     * Inverse of toSessionStateName: "ENABLED" gives 1 and "DISABLED" gives 2. A null name throws
     * NullPointerException, and any other text, including "enabled", throws
     * IllegalArgumentException.
     */
    public static int parseSessionState(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("ENABLED")) {
            return 1;
        }
        if (!name.equals("DISABLED")) {
            throw new IllegalArgumentException("No enum constant com.jalsalix.android.nordanor.model.autoadapt.AutoAdaptSessionState." + name);
        }
        return 2;
    }

    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        // An unsupported scheme or any other failure of construction ends in the logged return
        // below.
        try {
            return FrameworkMediaDrm.newInstance(uuid);
        } catch (UnsupportedDrmException e) {
            // Logged below.
        }
        StringBuilder message = new StringBuilder("Failed to instantiate a FrameworkMediaDrm for uuid: ");
        message.append(uuid);
        message.append(".");
        // Failure is logged and a DummyExoMediaDrm is returned, so callers never see an exception from this
        // method.
        Log.e("FrameworkMediaDrm", message.toString());
        return new DummyExoMediaDrm();
    }

    /**
     * States 1, 2 and 3 pick the general, left-device and right-device connect messages. Any other
     * state throws NullPointerException.
     */
    public static int connectMessageResId(int state) {
        if (state == 1) {
            return R.string.adapt_home_view_connect_devices_message;
        }
        if (state == 2) {
            return R.string.adapt_home_view_connect_left_device_message;
        }
        if (state != 3) {
            throw null;
        }
        return R.string.adapt_home_view_connect_right_device_message;
    }

    /**
     * Same mapping as toSessionStateName; any state but 1 or 2 throws NullPointerException.
     */
    public static String toEnabledStateName(int state) {
        if (state == 1) {
            return "ENABLED";
        }
        if (state != 2) {
            throw null;
        }
        return "DISABLED";
    }

    public static String toSessionStateName(int state) {
        if (state == 1) {
            return "ENABLED";
        }
        if (state != 2) {
            throw null;
        }
        return "DISABLED";
    }

    /**
     * Never throws: any state but 1 or 2 gives the text "null", not a null reference.
     */
    public static String toStateNameOrNull(int state) {
        if (state == 1) {
            return "ENABLED";
        }
        if (state == 2) {
            return "DISABLED";
        }
        return "null";
    }
}
