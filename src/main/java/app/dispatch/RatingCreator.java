/*
 * Decodes a Bundle into an r1_2 by reading a stored code and handing the whole Bundle to the
 * matching creator: 3 goes to a2_2, 2 to y1_2, 1 to j1_2 and 0 to u0_2. Decoding ignores the
 * instance's own type code, so every instance decodes the same way. The type code matters only in
 * c(), where code 4 picks a different extractor. a() does nothing, and b() forwards to the
 * callback argument.
 */
package app.dispatch;

import android.os.Bundle;

import n3.a2_2;
import n3.j1_2;
import n3.r1_2;
import n3.u0_2;
import n3.y1_2;

public final class RatingCreator implements n3.h_2.a_2, s3.l_2, m5.f_2, r3.l_2.b_2 {
    public final int type;
    public static final app.dispatch.RatingCreator TYPE_ZERO;
    public static final app.dispatch.RatingCreator TYPE_ONE;
    public static final app.dispatch.RatingCreator TYPE_TWO;
    public static final app.dispatch.RatingCreator TYPE_THREE;
    public static final app.dispatch.RatingCreator TYPE_FOUR;
    public static final app.dispatch.RatingCreator TYPE_FIVE;
    
    static {
        TYPE_ZERO = new app.dispatch.RatingCreator(0);
        TYPE_ONE = new app.dispatch.RatingCreator(1);
        TYPE_TWO = new app.dispatch.RatingCreator(2);
        TYPE_THREE = new app.dispatch.RatingCreator(3);
        TYPE_FOUR = new app.dispatch.RatingCreator(4);
        TYPE_FIVE = new app.dispatch.RatingCreator(5);
    }
    
    public RatingCreator(int i) {
        super();
        this.type = i;
    }
    
    @Override
    public final n3.h_2 d(Bundle bundle) {
        r1_2 rating = null;
        app.dispatch.RatingCreator creator = r1_2.g;
        // Integer.toString(0, 36) is "0", so the code is stored under key "0"; an absent key gives
        // -1 and falls to the throwing default.
        int i = bundle.getInt(Integer.toString(0, 36), -1);
        switch(i) {
            // Each branch passes the same Bundle on unchanged, so the chosen creator reads the
            // code again from its own key; BundleCreator type 2 compares it with 3 and
            // ParameterCreator's default branch compares it with 2.
            case 3: {
                rating = (r1_2)a2_2.j.d(bundle);
                break;
            }
            case 2: {
                rating = (r1_2)y1_2.j.d(bundle);
                break;
            }
            case 1: {
                rating = (r1_2)j1_2.i.d(bundle);
                break;
            }
            case 0: {
                rating = (r1_2)u0_2.j.d(bundle);
                break;
            }
            default: {
                // Codes outside 0 to 3 throw instead of returning null.
                throw new IllegalArgumentException("Unknown RatingType: " + i);
            }
        }
        return rating;
    }
    
    @Override
    public final void a() {
    }
    
    @Override
    public final s3.h_2[] c() {
        s3.h_2[] extractors = new s3.h_2[1];
        // Each call allocates a fresh extractor: v3.b_2 for instance 4, and b4.c_2 for every other
        // instance.
        switch(this.type) {
            case 4: {
                v3.b_2 extractor = new v3.b_2();
                extractors[0] = (s3.h_2)extractor;
                break;
            }
            default: {
                b4.c_2 extractor = new b4.c_2();
                extractors[0] = (s3.h_2)extractor;
            }
        }
        return extractors;
    }
    
    /**
     * Casts the argument to r3.k_2.a_2 and calls a() on it, whereas BundleCreator.b calls c() on
     * the same type.
     */
    @Override
    public final void b(Object o) {
        ((r3.k_2.a_2)o).a();
    }
}
