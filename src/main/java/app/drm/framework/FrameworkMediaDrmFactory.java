package app.drm.framework;

import android.media.UnsupportedSchemeException;
import android.os.Parcel;

import com.jalsalix.adapt.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import m5.p_2;

import r3.a0_2;
import r3.q_2;
import r3.s_2;
import r3.v_2;

public final class FrameworkMediaDrmFactory implements s_2.c_2 {
    public static final FrameworkMediaDrmFactory INSTANCE = new FrameworkMediaDrmFactory();

    /**
     * Writes the count first so a reader knows how many elements follow; the caller writes each
     * element from the returned iterator.
     */
    public static Iterator writeSizeAndIterate(List list, Parcel parcel) {
        parcel.writeInt(list.size());
        return list.iterator();
    }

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
     * "ENABLED" gives 1 and "DISABLED" gives 2; any other text throws, as does null.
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
    public s_2 a(UUID uuid) {
        a0_2 error;
        // Any exception from construction, including an unsupported scheme, ends in the logged
        // return below.
        try {
            return new v_2(uuid);
        } catch (UnsupportedSchemeException e) {
            try {
                throw new a0_2(e);
            } catch (a0_2 caught) {
                error = caught;
            }
        } catch (Exception e) {
            try {
                throw new a0_2(e);
            } catch (a0_2 caught) {
                error = caught;
            }
        }
        StringBuilder message = new StringBuilder("Failed to instantiate a FrameworkMediaDrm for uuid: ");
        message.append(uuid);
        message.append(".");
        // Failure is logged and a q_2 is returned, so callers never see an exception from this
        // method.
        p_2.c("FrameworkMediaDrm", message.toString());
        return new q_2();
    }

    /**
     * States 1, 2 and 3 select the message for both, left or right device; any other value throws.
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
     * 1 maps to "ENABLED" and 2 to "DISABLED"; other values throw.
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
     * An unknown state gives the text "null", not a null reference or an exception.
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
