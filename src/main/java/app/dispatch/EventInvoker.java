/*
 * Defers a listener call with up to two captured arguments, and invoke() applies it to whichever
 * listener it is handed.
 */
package app.dispatch;

public final class EventInvoker implements m5.o_2.a_2 {
    public final int type;
    public final Object firstArg;
    public final Object secondArg;
    
    public EventInvoker(Object first, Object second, int i) {
        super();
        this.type = i;
        this.firstArg = first;
        this.secondArg = second;
    }
    
    @Override
    public final void invoke(Object listener) {
        switch(this.type) {
            // Code 1 calls d0() and ignores both stored arguments.
            case 1: {
                ((o3.b_2)listener).d0();
                break;
            }
            // Any other code casts the stored arguments to o3.b_2.a_2 and p4.u_2 and passes them
            // to f0().
            default: {
                o3.b_2.a_2 first = (o3.b_2.a_2)this.firstArg;
                p4.u_2 second = (p4.u_2)this.secondArg;
                ((o3.b_2)listener).f0(first, second);
            }
        }
    }
}
