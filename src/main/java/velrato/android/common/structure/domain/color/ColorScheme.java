/*
 * Gives the primary colour as an ARGB int: the club's stored value when present, otherwise
 * R.color.primary. PrimaryDarkColor derives its shade from this.
 */
package velrato.android.common.structure.domain.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * The club's primary colour, or the app's own when the club sets none.
 */
public class ColorScheme {
    private final Context context;

    @Inject
    public ColorScheme(Context context) {
        this.context = context;
    }

    public int getColor() {
        String color = Virtuagym.prefs.getString("primary_club.primary_color", null);
        // The stored text must be a form that Color.parseColor accepts, or the call throws.
        return color != null ? Color.parseColor(color) : ContextCompat.getColor(context, R.color.primary);
    }
}
