/*
 * Keeps the menuitem table's CREATE TABLE text, which DataStore runs, next to getters that hand
 * out the table and column names for queries to use.
 */
package velrato.android.common.structure.domain.db.menuitem;

/**
 * The club menu table: one row per home-screen tile of a club.
 */
public final class TableColumns {
    /**
     * Each getter below must name a column of this statement, so renaming a column here means
     * changing its getter too. The id column has no getter.
     */
    public static final String CREATE_TABLE = "CREATE TABLE menuitem (id INTEGER PRIMARY KEY,"
            + " club_id INTEGER, title TEXT, image TEXT, color TEXT, link TEXT, subtitle TEXT,"
            + " enabled INTEGER, deleted INTEGER, visibility INTEGER, menu_order INTEGER)";

    private TableColumns() {
    }

    public static String getTableName() {
        return "menuitem";
    }

    public static String getClubIdColumn() {
        return "club_id";
    }

    public static String getTitleColumn() {
        return "title";
    }

    public static String getImageColumn() {
        return "image";
    }

    public static String getColorColumn() {
        return "color";
    }

    public static String getLinkColumn() {
        return "link";
    }

    public static String getSubtitleColumn() {
        return "subtitle";
    }

    public static String getEnabledColumn() {
        return "enabled";
    }

    public static String getDeletedColumn() {
        return "deleted";
    }

    /** 0: everyone, 1: club members only, 2: non-members only. */
    public static String getVisibilityColumn() {
        return "visibility";
    }

    /**
     * The column is menu_order because ORDER is an SQL keyword and would need quoting as a name.
     */
    public static String getOrderColumn() {
        return "menu_order";
    }
}
