/*
 * Runs one shared statement for a single entity: acquire it, let the subclass bind the entity,
 * execute it as an insert, and release it in finally even when binding or execution throws.
 */
package app.dispatch;

public abstract class SingleStatement<T> extends StatementHolder {
    public SingleStatement(d0_2 database) {
        super(database);
    }

    public abstract void bind(d1.f_2 statement, T entity);

    public final void execute(T entity) {
        d1.f_2 statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }
}
