/*
 * Decodes Bundles by a type code fixed at construction. Code 1 assembles a y0_2 from a string plus
 * four nested Bundles, and every other code builds a y1_2. Each nested part is decoded by another
 * creator, or replaced by a static default when its Bundle is absent. Code 1 routes its config
 * part through ConfigCreator. c() supplies a single w3.b_2 extractor and ignores the type code.
 */
package app.dispatch;

import android.os.Bundle;

import java.util.Objects;

import n3.a1_2;
import n3.y0_2;
import n3.y1_2;

public final class ParameterCreator implements n3.h_2.a_2, s3.l_2 {
    public final int type;
    public static final app.dispatch.ParameterCreator TYPE_ONE;
    public static final app.dispatch.ParameterCreator TYPE_TWO;
    public static final app.dispatch.ParameterCreator TYPE_THREE;
    
    static {
        TYPE_ONE = new app.dispatch.ParameterCreator(1);
        TYPE_TWO = new app.dispatch.ParameterCreator(2);
        TYPE_THREE = new app.dispatch.ParameterCreator(3);
    }
    
    public ParameterCreator(int i) {
        super();
        this.type = i;
    }
    
    @Override
    public final n3.h_2 d(Bundle bundle) {
        n3.h_2 result = null;
        int i = this.type;
        switch(i) {
            case 1: {
                // A missing string key becomes "", so the requireNonNull check only matters if the
                // key is stored with an explicit null.
                String s = bundle.getString(y0_2.d(0), "");
                Objects.requireNonNull(s);
                Bundle timingBundle = bundle.getBundle(y0_2.d(1));
                // Each of the four nested parts follows the same rule: an absent Bundle selects
                // the class's static default, and a present one is decoded by that class's creator
                // field.
                y0_2.f_2 timing = (timingBundle == null) ? y0_2.f_2.l : (y0_2.f_2)y0_2.f_2.m.d(timingBundle);
                Bundle metadataBundle = bundle.getBundle(y0_2.d(2));
                a1_2 metadata = (metadataBundle == null) ? a1_2.M : (a1_2)a1_2.N.d(metadataBundle);
                Bundle configBundle = bundle.getBundle(y0_2.d(3));
                // y0_2.c_2.l is a ConfigCreator, so a present config Bundle goes through
                // ConfigCreator.d and its start/end checks before the result is cast to y0_2.d_2.
                y0_2.d_2 config = (configBundle == null) ? y0_2.d_2.m : (y0_2.d_2)y0_2.c_2.l.d(configBundle);
                Bundle extrasBundle = bundle.getBundle(y0_2.d(4));
                y0_2.i_2 extras = (extrasBundle == null) ? y0_2.i_2.j : (y0_2.i_2)y0_2.i_2.k.d(extrasBundle);
                n3.h_2 item = (n3.h_2)new y0_2(s, config, timing, metadata, extras);
                result = item;
                break;
            }
            default: {
                // The stored code falls back to -1 and is compared with 2, the same code
                // RatingCreator dispatches to y1_2.j.
                int ratingType = bundle.getInt(y1_2.b(0), -1);
                m5.a_2.a(ratingType == 2);
                // The first value defaults to 5 when absent.
                int i1 = bundle.getInt(y1_2.b(1), 5);
                float f = bundle.getFloat(y1_2.b(2), -1f);
                // -1 marks an absent second value: a Bundle holding 10 and no float gives new
                // y1_2(10), while 10 and 7.5f gives new y1_2(10, 7.5f).
                y1_2 rating = (f == -1f) ? new y1_2(i1) : new y1_2(i1, f);
                result = (n3.h_2)rating;
            }
        }
        return result;
    }
    
    @Override
    public final s3.h_2[] c() {
        w3.b_2 extractor = new w3.b_2();
        s3.h_2[] extractors = new s3.h_2[1];
        extractors[0] = (s3.h_2)extractor;
        return extractors;
    }
}
