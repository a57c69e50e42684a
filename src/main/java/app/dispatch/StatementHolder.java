/*
 * Hands out a compiled statement for the SQL a subclass supplies, keeping one cached statement
 * that only one user holds at a time. The inUse flag marks whether that cached statement is
 * checked out. Callers get it from acquire() and must return it with release() so later callers
 * can reuse it. Both acquire() and createStatement() call database.a() before doing anything else.
 */
package app.dispatch;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch.d0_2;

public abstract class StatementHolder {
    public final d0_2 database;
    public final java.util.concurrent.atomic.AtomicBoolean inUse;
    /**
     * Filled lazily by the first acquire() that wins the flag, then reused by later winners.
     */
    public volatile d1.f_2 cachedStatement;
    
    public StatementHolder(d0_2 database) {
        super();
        java.util.concurrent.atomic.AtomicBoolean flag = new java.util.concurrent.atomic.AtomicBoolean(false);
        this.inUse = flag;
        this.database = database;
    }
    
    public abstract String createSql();
    
    
    public final d1.f_2 acquire() {
        d1.f_2 statement = null;
        this.database.a();
        label1: {
            label0: {
                // compareAndSet lets exactly one caller claim the cached statement; it is built on
                // the first such claim.
                if (!this.inUse.compareAndSet(false, true)) {
                    break label0;
                }
                statement = this.cachedStatement;
                if (statement != null) {
                    break label1;
                }
                statement = this.createStatement();
                this.cachedStatement = statement;
                break label1;
            }
            // A caller arriving while the cached statement is held gets a new statement that is
            // never cached and never reset by release().
            statement = this.createStatement();
        }
        return statement;
    }
    
    public final d1.f_2 createStatement() {
        String s = this.createSql();
        d0_2 database = this.database;
        database.a();
        database.b();
        // Each call compiles the SQL afresh from createSql(), so an uncached statement costs a new
        // compile every time.
        d1.f_2 statement = database.c.X().q(s);
        return statement;
    }
    
    public final void release(d1.f_2 statement) {
        // Only the cached statement clears the flag; passing any other statement, including one
        // from the fallback path, leaves the flag untouched.
        if (statement == this.cachedStatement) {
            this.inUse.set(false);
        }
    }
}
