/*
 * Inflates one preview row per cursor row and fills it from named columns. It starts with no
 * cursor and flag 0, so rows appear only once a cursor is handed in, and no automatic requery is
 * set up. A row shows sets when accumulation is 1 and the cardio line otherwise.
 */
package velrato.android.virtuagym.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import velrato.android.common.structure.presentation.image.loader.ImageLoader;
import velrato.android.common.structure.presentation.image.loader.ImageSize;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Rows of done activities over a cursor with ActivityPreview.COLUMNS: thumbnail, name, and the
 * sets of an accumulating activity or the duration and distance of a cardio one.
 */
public class ActivityListAdapter extends CursorAdapter {
    private final ImageLoader imageLoader = new ImageLoader();

    public ActivityListAdapter(Context context) {
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_holder_activity_preview, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.name)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        // getColumnIndexOrThrow throws when the cursor lacks a column, so the cursor must carry
        // every column read here.
        imageLoader.load(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")), ImageSize.SEARCH_GROUPS_ITEM_120_120)
                .centerCrop().placeholder(R.drawable.placeholder_group_small).into(view.findViewById(R.id.thumbnail));
        String detail;
        // Any accumulation other than 1, including 0, takes the cardio branch.
        if (cursor.getInt(cursor.getColumnIndexOrThrow("accumulation")) == 1) {
            detail = context.getString(R.string.activity_preview_sets, cursor.getInt(cursor.getColumnIndexOrThrow("reps")));
        } else {
            // Integer division drops the remainder: a duration of 185 shows as 3.
            detail = context.getString(R.string.activity_preview_cardio, cursor.getInt(cursor.getColumnIndexOrThrow("duration")) / 60,
                    cursor.getDouble(cursor.getColumnIndexOrThrow("distance")));
        }
        ((TextView) view.findViewById(R.id.detail)).setText(detail);
    }
}
