/*
 * Collects one mapped object per row, starting after the cursor's current position, so a fresh
 * cursor yields all its rows. The finally block closes the cursor in every case. A missing column
 * is rethrown unchecked through Exceptions.propagate, so it reaches the stream's onError.
 */
package velrato.android.common.structure.data.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

import velrato.android.common.structure.data.CursorMapper;

/**
 * Maps every row of a cursor, then closes it.
 */
public class EntitiesFunction<T> implements Func1<Cursor, List<T>> {
    private final CursorMapper.Mapper mapper;

    public EntitiesFunction(CursorMapper.Mapper mapper) {
        this.mapper = mapper;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> call(Cursor cursor) {
        List<T> entities = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                entities.add((T) mapper.map(cursor));
            }
        } catch (InvalidCursorException e) {
            throw Exceptions.propagate(e);
        } finally {
            cursor.close();
        }
        return entities;
    }
}
