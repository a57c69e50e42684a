/*
 * Records typed arguments into slots numbered from 1, then replays them onto another binder
 * through Y(). Instances are recycled through a static pool keyed by slot capacity. obtain() takes
 * the smallest pooled statement that is large enough, or makes a new one, and resets the SQL and
 * argument count. The caller fills slots with R, v, K, t and l, lets Y() replay them, and returns
 * the statement with release(). All pool access is synchronized on the pool map.
 */
package app.dispatch;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class ReusableStatement implements d1.e_2, d1.d_2 {
    /**
     * The slot count the arrays were sized for; it serves as the pool key and can exceed argCount
     * when a larger pooled statement is reused.
     */
    public final int capacity;
    public final int[] types;
    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;
    public static final TreeMap<Integer, ReusableStatement> pool;
    public volatile String sql;
    public int argCount;
    
    static {
        pool = new TreeMap<>();
    }
    
    public ReusableStatement(int i) {
        super();
        // Arrays get one extra element because slots are numbered from 1 and index 0 is never
        // used, so a capacity of 3 gives arrays of length 4 with slots 1 to 3.
        int i0 = i + 1;
        this.capacity = i;
        this.types = new int[i0];
        this.longs = new long[i0];
        this.doubles = new double[i0];
        this.strings = new String[i0];
        this.blobs = new byte[i0][];
    }
    
    // Takes a pooled statement with at least argCount slots, or makes a new one.
    public static ReusableStatement obtain(String sql, int argCount) {
        TreeMap<Integer, ReusableStatement> pool = ReusableStatement.pool;
        synchronized (pool) {
            // ceilingEntry picks the smallest capacity not below argCount: with pooled capacities
            // 4 and 10, asking for 6 takes the 10 and removes it from the pool so no other caller
            // can receive it.
            Map.Entry<Integer, ReusableStatement> entry = pool.ceilingEntry(argCount);
            if (entry != null) {
                pool.remove(entry.getKey());
                ReusableStatement statement = entry.getValue();
                statement.sql = sql;
                statement.argCount = argCount;
                return statement;
            }
        }
        // The new statement is built outside the lock, since it touches no shared state.
        ReusableStatement statement = new ReusableStatement(argCount);
        statement.sql = sql;
        statement.argCount = argCount;
        return statement;
    }
    
    @Override
    public final void Y(d1.d_2 binder) {
        // Replays slots 1 through argCount in order, calling the same-named binder method for each
        // slot's recorded type.
        int i = 1;
        while(true) {
            if (i > this.argCount) {
                return;
            }
            int[] typeArray = this.types;
            int type = typeArray[i];
            label0: {
                // A type code of 0, meaning the slot was never set on a new statement, matches no
                // case and binds nothing for that slot.
                switch(type) {
                    case 5: {
                        binder.R(i, this.blobs[i]);
                        break label0;
                    }
                    case 4: {
                        binder.l(i, this.strings[i]);
                        break label0;
                    }
                    case 3: {
                        binder.v(i, this.doubles[i]);
                        break label0;
                    }
                    case 2: {
                        binder.K(i, this.longs[i]);
                        break label0;
                    }
                    case 1: {
                        binder.t(i);
                        break label0;
                    }
                }
            }
            int next = i + 1;
            i = next;
        }
    }
    
    @Override
    public final void R(int i, byte[] blob) {
        // Each setter records a type code (5 blob, 4 string, 3 double, 2 long, 1 for t) beside the
        // value, and Y() uses the code to choose the binder call.
        this.types[i] = 5;
        this.blobs[i] = blob;
    }
    
    @Override
    public final void v(int i, double d) {
        this.types[i] = 3;
        this.doubles[i] = d;
    }
    
    @Override
    public final void K(int i, long j) {
        this.types[i] = 2;
        this.longs[i] = j;
    }
    
    @Override
    public final void t(int i) {
        // Only the type code is stored; no value array is written.
        this.types[i] = 1;
    }
    
    @Override
    public final void l(int i, String s) {
        this.types[i] = 4;
        this.strings[i] = s;
    }
    
    @Override
    public final void close() {
    }
    
    @Override
    public final String x() {
        return this.sql;
    }
    
    public final void release() {
        TreeMap<Integer, ReusableStatement> pool = ReusableStatement.pool;
        synchronized (pool) {
            Integer key = Integer.valueOf(this.capacity);
            // put replaces any statement already pooled under the same capacity, so only the most
            // recently released one of each size is kept.
            pool.put(key, this);
            // Once the pool grows past 15, drop the largest entries down to 10.
            if (pool.size() > 15) {
                // With 16 entries this removes 6, starting from the largest capacity.
                int i = pool.size() - 10;
                Iterator<Integer> iterator = pool.descendingKeySet().iterator();
                int remaining = i;
                while(true) {
                    if (remaining <= 0) {
                        break;
                    } else {
                        iterator.next();
                        iterator.remove();
                        int next = remaining + -1;
                        remaining = next;
                    }
                }
            }
        }
    }
}
