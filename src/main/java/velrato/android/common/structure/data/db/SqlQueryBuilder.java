package velrato.android.common.structure.data.db;

/**
 * Builds a SELECT statement piece by piece, in the order the pieces are added.
 */
public class SqlQueryBuilder {
    private final StringBuilder sql = new StringBuilder();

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
        return new Query(sql.toString());
    }

    public static final class Query {
        public final String sql;

        Query(String sql) {
            this.sql = sql;
        }
    }
}
