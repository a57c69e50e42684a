/*
 * Executes one shared statement once per array element, letting the subclass bind each entity
 * first, and returns the sum of rows each execution updated or deleted.
 */
package app.dispatch;

public abstract class BulkStatement<T> extends StatementHolder {
    public BulkStatement(d0_2 database) {
        super(database);
    }

    public abstract void bind(d1.f_2 statement, T entity);

    public final int executeAll(T[] entities) {
        d1.f_2 statement = acquire();
        try {
            int count = 0;
            for (T entity : entities) {
                bind(statement, entity);
                count += statement.executeUpdateDelete();
            }
            return count;
        } finally {
            release(statement);
        }
    }
}
