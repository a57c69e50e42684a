/*
 * Decodes a Bundle into a y0_2.d_2 through its builder, checking the start and end values as it
 * reads them. ParameterCreator reaches this decoder through y0_2.c_2.l when a nested config Bundle
 * is present. The three static instances have no state and behave identically.
 */
package app.dispatch;

import android.os.Bundle;

import n3.y0_2;
import p4.l0_2;

public final class ConfigCreator implements n3.h_2.a_2, m5.f_2 {
    public static final app.dispatch.ConfigCreator RELEASER;
    public static final app.dispatch.ConfigCreator CONFIG_TWO;
    public static final app.dispatch.ConfigCreator CONFIG_THREE;
    
    static {
        RELEASER = new app.dispatch.ConfigCreator();
        CONFIG_TWO = new app.dispatch.ConfigCreator();
        CONFIG_THREE = new app.dispatch.ConfigCreator();
    }
    
    public ConfigCreator() {
        super();
    }
    
    @Override
    public final n3.h_2 d(Bundle bundle) {
        app.dispatch.ConfigCreator creator = y0_2.c_2.l;
        y0_2.c_2.a_2 builder = new y0_2.c_2.a_2();
        // Start defaults to 0 and must be non-negative.
        long start = bundle.getLong(y0_2.c_2.b(0), 0L);
        m5.a_2.a(start >= 0L);
        builder.a = start;
        // End defaults to Long.MIN_VALUE, which passes the check as the absent value; any other
        // end must be non-negative, so -5 fails the check while 0 passes.
        long end = bundle.getLong(y0_2.c_2.b(1), Long.MIN_VALUE);
        m5.a_2.a(end == Long.MIN_VALUE || end >= 0L);
        builder.b = end;
        // The three flags each default to false when their keys are missing.
        builder.c = bundle.getBoolean(y0_2.c_2.b(2), false);
        builder.d = bundle.getBoolean(y0_2.c_2.b(3), false);
        builder.e = bundle.getBoolean(y0_2.c_2.b(4), false);
        return builder.a();
    }
    
    @Override
    public final void b(Object o) {
        ((l0_2.b_2)o).b.a();
    }
}
