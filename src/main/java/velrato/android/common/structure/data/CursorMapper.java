/*
 * Declares Mapper, which turns the cursor's current row into one object and throws
 * InvalidCursorException when a column is missing.
 */
package velrato.android.common.structure.data;

import android.database.Cursor;

import velrato.android.common.structure.data.db.InvalidCursorException;

/**
 * Base of the classes that turn a database row into an entity.
 */
public abstract class CursorMapper {

    public interface Mapper {
        Object map(Cursor cursor) throws InvalidCursorException;
    }
}
