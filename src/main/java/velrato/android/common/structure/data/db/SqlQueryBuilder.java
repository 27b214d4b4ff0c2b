/*
 * Appends text to one buffer in call order and collects equalTo's values as bind arguments in that
 * same order, so the nth ? matches the nth argument. Table and column names are inserted as
 * written, and nothing checks the order of calls. For example, select().from(new
 * String[]{"plan"}).where("id").equalTo(5).build() gives "SELECT * FROM plan WHERE id = ?" with
 * the arguments ["5"].
 */
package velrato.android.common.structure.data.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT statement piece by piece, in the order the pieces are added; compared values
 * are passed as arguments.
 */
public class SqlQueryBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public SqlQueryBuilder select() {
        sql.append("SELECT *");
        return this;
    }

    public SqlQueryBuilder from(String[] tables) {
        sql.append(" FROM ").append(String.join(", ", tables));
        return this;
    }

    public SqlQueryBuilder append(String text) {
        sql.append(text);
        return this;
    }

    public SqlQueryBuilder orderBy(String[] columns) {
        sql.append(" ORDER BY ").append(String.join(", ", columns));
        return this;
    }

    public Query build() {
        return new Query(sql.toString(), args.toArray(new String[0]));
    }

    public SqlQueryBuilder where(String column) {
        sql.append(" WHERE ").append(column);
        return this;
    }

    public SqlQueryBuilder and(String column) {
        sql.append(" AND ").append(column);
        return this;
    }

    public SqlQueryBuilder isNull() {
        sql.append(" IS NULL");
        return this;
    }

    public SqlQueryBuilder isNotNull() {
        sql.append(" IS NOT NULL");
        return this;
    }

    public SqlQueryBuilder equalTo(Object value) {
        sql.append(" = ?");
        // Every value is bound as text, and String.valueOf turns null into "null", so a test for
        // NULL needs isNull.
        args.add(String.valueOf(value));
        return this;
    }

    public static final class Query {
        public final String sql;
        public final String[] args;

        Query(String sql, String[] args) {
            this.sql = sql;
            this.args = args;
        }
    }
}
