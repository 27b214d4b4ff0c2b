/*
 * Checked exception that CursorHelper throws when a requested column name is not in the cursor.
 */
package velrato.android.common.structure.data.db;

/**
 * A row lacks a column its mapper reads.
 */
public class InvalidCursorException extends Exception {

    public InvalidCursorException(String message) {
        super(message);
    }
}
