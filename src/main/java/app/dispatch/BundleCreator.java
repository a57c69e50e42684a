/*
 * Turns a Bundle back into an object, with the branch chosen by the type code fixed at
 * construction; the shared instances use codes 0 to 6. Code 2 builds an a2_2 and code 1 builds a
 * timing object of type y0_2.f_2. Every other code builds a t0_2 from a list and a string. The
 * same instances also serve as extractor factories and as callbacks through c() and b(), and
 * neither of those looks at the type code.
 */
package app.dispatch;

import android.os.Bundle;

import java.util.ArrayList;

import n3.a2_2;
import n3.s0_2;
import n3.y0_2;
import p4.t0_2;
import u6.p0_2;

public final class BundleCreator implements n3.h_2.a_2, m5.f_2, s3.l_2 {
    /**
     * Chosen once in the constructor and read only by d(); c() and b() ignore it.
     */
    public final int type;
    public static final app.dispatch.BundleCreator TYPE_ZERO;
    public static final app.dispatch.BundleCreator TYPE_ONE;
    public static final app.dispatch.BundleCreator TYPE_TWO;
    public static final app.dispatch.BundleCreator TYPE_THREE;
    public static final app.dispatch.BundleCreator TYPE_FOUR;
    public static final app.dispatch.BundleCreator TYPE_FIVE;
    public static final app.dispatch.BundleCreator TYPE_SIX;
    
    static {
        TYPE_ZERO = new app.dispatch.BundleCreator(0);
        TYPE_ONE = new app.dispatch.BundleCreator(1);
        TYPE_TWO = new app.dispatch.BundleCreator(2);
        TYPE_THREE = new app.dispatch.BundleCreator(3);
        TYPE_FOUR = new app.dispatch.BundleCreator(4);
        TYPE_FIVE = new app.dispatch.BundleCreator(5);
        TYPE_SIX = new app.dispatch.BundleCreator(6);
    }
    
    public BundleCreator(int i) {
        super();
        this.type = i;
    }
    
    @Override
    public final n3.h_2 d(Bundle bundle) {
        n3.h_2 result = null;
        int i = this.type;
        // Codes 0, 3, 4, 5 and 6 all fall to the default branch and decode identically.
        switch(i) {
            case 2: {
                // The stored code is read with a fallback of -1, so a Bundle missing this key
                // gives false in the comparison with 3 that is passed to m5.a_2.a.
                int ratingType = bundle.getInt(a2_2.b(0), -1);
                m5.a_2.a(ratingType == 3);
                boolean b = bundle.getBoolean(a2_2.b(1), false);
                // When the flag key is absent or false, the no-argument constructor is used and
                // the key b(2) is never read.
                if (b) {
                    boolean value = bundle.getBoolean(a2_2.b(2), false);
                    result = (n3.h_2)new a2_2(value);
                } else {
                    result = (n3.h_2)new a2_2();
                }
                break;
            }
            case 1: {
                // Each of the three longs falls back to Long.MIN_VALUE + 1 and each float falls
                // back to -Float.MAX_VALUE, so an empty Bundle still yields a timing object.
                long j = bundle.getLong(y0_2.f_2.b(0), -9223372036854775807L);
                long j1 = bundle.getLong(y0_2.f_2.b(1), -9223372036854775807L);
                long j2 = bundle.getLong(y0_2.f_2.b(2), -9223372036854775807L);
                float f = bundle.getFloat(y0_2.f_2.b(3), -3.4028235E38f);
                float f1 = bundle.getFloat(y0_2.f_2.b(4), -3.4028235E38f);
                y0_2.f_2 timing = new y0_2.f_2(j, j1, j2, f, f1);
                result = (n3.h_2)timing;
                break;
            }
            default: {
                ArrayList list = bundle.getParcelableArrayList(t0_2.c(0));
                u6.t_2 items;
                // A missing list gives p0_2.k instead of null, so the toArray call below never
                // sees null and an empty Bundle gives an empty s0_2 array.
                if (list == null) {
                    u6.v_2.b_2 classInit = u6.v_2.h;
                    items = p0_2.k;
                } else {
                    items = m5.b_2.a(s0_2.N, list);
                }
                // A missing string becomes "" rather than null.
                String s = bundle.getString(t0_2.c(1), "");
                s0_2[] array = (s0_2[])items.toArray(new s0_2[0]);
                result = (n3.h_2)new t0_2(s, array);
            }
        }
        return result;
    }
    
    @Override
    public final s3.h_2[] c() {
        // Each call returns a new one-element array holding a new c4.a_2, whatever the type code.
        c4.a_2 extractor = new c4.a_2();
        s3.h_2[] extractors = new s3.h_2[1];
        extractors[0] = (s3.h_2)extractor;
        return extractors;
    }
    
    @Override
    public final void b(Object o) {
        ((r3.k_2.a_2)o).c();
    }
}
