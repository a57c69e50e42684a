/*
 * Decodes Bundles into one of four result types, chosen by a type code fixed at construction. Code
 * 4 builds a z4.a_2 from many optional keys, each with its own absent value. Code 3 builds a
 * q4.a_2.a_3 and replaces missing arrays with empty ones. Code 1 builds a c2_2 from a parcelable
 * list. Every other code, including 0 and 2, builds a j5.q_2 through its builder. Separately, a()
 * is a predicate on a version and four id numbers, and it ignores the type code.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;

import java.util.ArrayList;

import n3.c2_2;
import u6.p0_2;

public final class TypedBundleCreator implements n3.h_2.a_2, k4.g_2.a_2 {
    public final int type;
    public static final app.dispatch.TypedBundleCreator TYPE_ZERO;
    public static final app.dispatch.TypedBundleCreator TYPE_TWO;
    public static final app.dispatch.TypedBundleCreator TYPE_THREE;
    public static final app.dispatch.TypedBundleCreator TYPE_FOUR;
    
    static {
        TYPE_ZERO = new app.dispatch.TypedBundleCreator(0);
        TYPE_TWO = new app.dispatch.TypedBundleCreator(2);
        TYPE_THREE = new app.dispatch.TypedBundleCreator(3);
        TYPE_FOUR = new app.dispatch.TypedBundleCreator(4);
    }
    
    public TypedBundleCreator(int i) {
        super();
        this.type = i;
    }
    
    @Override
    public final boolean a(int version, int id0, int id1, int id2, int id3) {
        app.dispatch.TypedBundleCreator predicate = z3.d_2.u;
        int i = 1;
        int result = 0;
        label3: {
            label1: {
                label2: {
                    if (id0 != 67) {
                        break label2;
                    }
                    if (id1 != 79) {
                        break label2;
                    }
                    if (id2 != 77) {
                        break label2;
                    }
                    if (id3 == 77) {
                        break label1;
                    }
                    // A first triple that matches, with a version other than 2, falls to the
                    // second test; there it fails at once because id0 is 67, not 77.
                    if (version != 2) {
                        break label2;
                    }
                    break label1;
                }
                if (id0 != 77) {
                    break label3;
                }
                if (id1 != 76) {
                    break label3;
                }
                if (id2 != 76) {
                    break label3;
                }
                if (id3 == 84) {
                    break label1;
                }
                if (version != 2) {
                    break label3;
                }
            }
            // Reached only through label1, so any path that breaks to label3 leaves result at 0.
            result = (int)((byte)i);
        }
        return result != 0;
    }
    
    @Override
    public final n3.h_2 d(Bundle bundle) {
        int i = this.type;
        int hasColor = 1;
        switch(i) {
            case 4: {
                CharSequence charSequence = bundle.getCharSequence(z4.a_2.c(0));
                CharSequence text = (charSequence != null) ? charSequence : null;
                Layout.Alignment serializable = (Layout.Alignment)bundle.getSerializable(z4.a_2.c(1));
                Layout.Alignment alignment = (serializable != null) ? serializable : null;
                Layout.Alignment serializable1 = (Layout.Alignment)bundle.getSerializable(z4.a_2.c(2));
                Layout.Alignment alignment1 = (serializable1 != null) ? serializable1 : null;
                Bitmap parcelable = (Bitmap)bundle.getParcelable(z4.a_2.c(3));
                Bitmap bitmap = (parcelable != null) ? parcelable : null;
                // The float and int under keys 4 and 5 form a pair: both keys must be present, or
                // the float stays -Float.MAX_VALUE and the int Integer.MIN_VALUE.
                boolean b = bundle.containsKey(z4.a_2.c(4));
                float f = -3.4028235E38f;
                int i1 = Integer.MIN_VALUE;
                label5: {
                    label4: {
                        if (!b) {
                            break label4;
                        }
                        if (!bundle.containsKey(z4.a_2.c(5))) {
                            break label4;
                        }
                        float value = bundle.getFloat(z4.a_2.c(4));
                        f = value;
                        i1 = bundle.getInt(z4.a_2.c(5));
                        break label5;
                    }
                    i1 = Integer.MIN_VALUE;
                }
                // Single optional values use Integer.MIN_VALUE or -Float.MAX_VALUE as their absent
                // value.
                int i2 = bundle.containsKey(z4.a_2.c(6)) ? bundle.getInt(z4.a_2.c(6)) : Integer.MIN_VALUE;
                float f1 = bundle.containsKey(z4.a_2.c(7)) ? bundle.getFloat(z4.a_2.c(7)) : -3.4028235E38f;
                int i3 = bundle.containsKey(z4.a_2.c(8)) ? bundle.getInt(z4.a_2.c(8)) : Integer.MIN_VALUE;
                float f2 = -3.4028235E38f;
                int i4 = Integer.MIN_VALUE;
                label3: {
                    label2: {
                        // Keys 10 and 9 form a second pair with the same all-or-nothing rule as
                        // keys 4 and 5.
                        if (!bundle.containsKey(z4.a_2.c(10))) {
                            break label2;
                        }
                        if (!bundle.containsKey(z4.a_2.c(9))) {
                            break label2;
                        }
                        f2 = bundle.getFloat(z4.a_2.c(10));
                        i4 = bundle.getInt(z4.a_2.c(9));
                        break label3;
                    }
                    i4 = Integer.MIN_VALUE;
                }
                float f3 = bundle.containsKey(z4.a_2.c(11)) ? bundle.getFloat(z4.a_2.c(11)) : -3.4028235E38f;
                float f4 = bundle.containsKey(z4.a_2.c(12)) ? bundle.getFloat(z4.a_2.c(12)) : -3.4028235E38f;
                // Key 13 decides both the int value and hasColor; when it is absent, the int falls
                // back to -16777216 and hasColor becomes 0.
                int i5 = -16777216;
                label1: {
                    label0: {
                        if (!bundle.containsKey(z4.a_2.c(13))) {
                            break label0;
                        }
                        i5 = bundle.getInt(z4.a_2.c(13));
                        break label1;
                    }
                    i5 = -16777216;
                    hasColor = 0;
                }
                // The boolean passed to the constructor is true only when key 14 is true and key
                // 13 was present, since both steps combine with hasColor.
                int i6 = bundle.getBoolean(z4.a_2.c(14), false) ? hasColor : 0;
                int i7 = bundle.containsKey(z4.a_2.c(15)) ? bundle.getInt(z4.a_2.c(15)) : Integer.MIN_VALUE;
                // Unlike the other optional floats, this one defaults to 0.0f.
                float f5 = bundle.containsKey(z4.a_2.c(16)) ? bundle.getFloat(z4.a_2.c(16)) : 0.0f;
                return new z4.a_2(text, alignment, alignment1, bitmap, f, i1, i2, f1, i3, i4, f2, f3, f4, (i6 & hasColor) != 0, i5, i7, f5);
            }
            case 3: {
                // The long values read without a default come back as 0 when absent, while the int
                // defaults to -1.
                long l1 = bundle.getLong(q4.a_2.a_3.d(0));
                int i8 = bundle.getInt(q4.a_2.a_3.d(1), -1);
                ArrayList uriList = bundle.getParcelableArrayList(q4.a_2.a_3.d(2));
                int[] intArray = bundle.getIntArray(q4.a_2.a_3.d(3));
                long[] longArray = bundle.getLongArray(q4.a_2.a_3.d(4));
                long l2 = bundle.getLong(q4.a_2.a_3.d(5));
                boolean flag = bundle.getBoolean(q4.a_2.a_3.d(6));
                // Missing arrays become empty arrays, so the constructor never receives null for
                // the ints, URIs or longs.
                int[] ints = (intArray == null) ? new int[0] : intArray;
                Uri[] uris = (uriList == null) ? new Uri[0] : (Uri[])uriList.toArray((Object[])new Uri[0]);
                long[] longs = (longArray == null) ? new long[0] : longArray;
                return new q4.a_2.a_3(l1, i8, ints, uris, longs, l2, flag);
            }
            case 1: {
                c2_2 defaults = c2_2.h;
                // The list is stored under key "0" from Integer.toString(0, 36); a missing list
                // gives p0_2.k.
                ArrayList list = bundle.getParcelableArrayList(Integer.toString(0, 36));
                u6.v_2 groups;
                if (list == null) {
                    u6.v_2.b_2 classInit = u6.v_2.h;
                    groups = p0_2.k;
                } else {
                    groups = m5.b_2.a(c2_2.a_2.l, list);
                }
                return new c2_2(groups);
            }
            default: {
                j5.q_2 defaults = j5.q_2.G;
                // The whole Bundle goes to the builder, which does all the key reading for this
                // case.
                j5.q_2.a_2 builder = new j5.q_2.a_2(bundle);
                return new j5.q_2(builder);
            }
        }
    }
}
