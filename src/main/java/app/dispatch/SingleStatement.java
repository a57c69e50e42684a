package app.dispatch;

public abstract class SingleStatement<T> extends StatementHolder {
    public SingleStatement(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(d1.SqlStatement statement, T entity);

    /**
     * Binds and inserts one entity. The statement is released even when bind or insert throws.
     */
    public final void execute(T entity) {
        d1.SqlStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }
}
