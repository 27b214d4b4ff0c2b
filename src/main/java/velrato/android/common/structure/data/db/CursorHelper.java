/*
 * Reads columns by name from a cursor's current row. It throws InvalidCursorException when the
 * cursor lacks the column, instead of passing -1 on to the cursor.
 */
package velrato.android.common.structure.data.db;

import android.database.Cursor;

public final class CursorHelper {

    private CursorHelper() {
    }

    /** The column's text in the current row, null for NULL. */
    public static String getString(Cursor cursor, String column) throws InvalidCursorException {
        int index = cursor.getColumnIndex(column);
        if (index < 0) {
            throw new InvalidCursorException("No column " + column);
        }
        return cursor.getString(index);
    }

    /** The column's number in the current row, null for NULL. */
    public static Long getLong(Cursor cursor, String column) throws InvalidCursorException {
        String value = getString(cursor, column);
        // Long.valueOf throws NumberFormatException for text that is not a whole number, such as
        // "1.5".
        return value == null ? null : Long.valueOf(value);
    }
}
