/*
 * Declares one accessor, getWritableDatabase, that yields a d1.OpenHelper.
 */
package app.dispatch;

public interface DatabaseProvider {
    d1.OpenHelper getWritableDatabase();
}
