/*
 * Builds a Tile from the cursor's current row. Title, link and subtitle are read directly, the
 * image column is turned into a sized url, and the color column becomes a "#"-prefixed string.
 * Text shadow and alignment come from shared prefs rather than the row, so every tile mapped while
 * those prefs are unchanged gets the same values.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.tile.model;

import android.database.Cursor;
import android.text.TextUtils;

import velrato.android.common.structure.data.CursorMapper;
import velrato.android.common.structure.data.db.CursorHelper;
import velrato.android.common.structure.data.db.InvalidCursorException;
import velrato.android.common.structure.domain.db.menuitem.TableColumns;
import velrato.android.common.structure.presentation.image.loader.ImageLoader;
import velrato.android.common.structure.presentation.image.loader.ImageSize;
import velrato.android.virtuagym.Virtuagym;

import javax.inject.Inject;

public final class TileCursorMapper extends CursorMapper implements CursorMapper.Mapper {
    @Inject
    public ImageLoader imageUrlBuilder;

    @Inject
    public TileCursorMapper() {
    }

    @Override // velrato.android.common.structure.data.CursorMapper.Mapper
    public final Object map(Cursor cursor) throws InvalidCursorException {
        String title = CursorHelper.getString(cursor, TableColumns.getTitleColumn());
        // The stored image value goes through the image loader at the CLUB_IMAGE_300_120 size, and
        // the tile keeps buildUrl's result.
        String imageUrl = this.imageUrlBuilder.buildUrl(CursorHelper.getString(cursor, TableColumns.getImageColumn()), ImageSize.CLUB_IMAGE_300_120);
        String color = CursorHelper.getString(cursor, TableColumns.getColorColumn());
        // A null or empty color gives the fixed "#00000000". Otherwise "#" is prefixed, so
        // "ff8800" becomes "#ff8800".
        String backgroundHexColor = !TextUtils.isEmpty(color) ? "#".concat(String.valueOf(color)) : "#00000000";
        String link = CursorHelper.getString(cursor, TableColumns.getLinkColumn());
        String subtitle = CursorHelper.getString(cursor, TableColumns.getSubtitleColumn());
        boolean textShadowEnabled = Virtuagym.prefs.getBoolean("primary_club.text_shadow_enabled", true);
        // Defaults apply when a pref is unset: shadow on and "center" alignment. Any unrecognised
        // stored alignment also ends up as CENTER in fromAlignment.
        String alignment = Virtuagym.prefs.getString("primary_club.horizontal_text_alignment", "center");
        Tile.TextAlignment textAlignment = Tile.TextAlignment.TextAlignmentCompanion.fromAlignment(alignment);
        // iconResId is 0 because these tiles carry an image url instead of an icon.
        return new Tile(title, imageUrl, backgroundHexColor, link, subtitle, textShadowEnabled, textAlignment, 0);
    }
}
