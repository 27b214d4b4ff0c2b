/*
 * Spaces grid items evenly. Each item gets 1 on the left and right and 2 below, and only items in
 * the first topRowCount positions get 2 above. For example, with topRowCount 3 in three columns,
 * positions 0–2 have top 2 and position 3 has top 0, but it sits under the bottom 2 of position 0,
 * so row and column gaps are both 2.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.customhome;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final Companion Companion;
    private static int spacing = 1;
    int topRowCount;
    
    static {
        Companion = new Companion();
        SpacingItemDecoration.spacing = 1;
    }
    
    public SpacingItemDecoration(final int topRowCount) {
        this.topRowCount = topRowCount;
    }
    
    @Override
    public final void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        final int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        rect.left = SpacingItemDecoration.spacing;
        rect.right = SpacingItemDecoration.spacing;
        rect.bottom = SpacingItemDecoration.spacing * 2;
        // RecyclerView.NO_POSITION is -1, so a view without an adapter position also gets the top
        // spacing.
        if (childAdapterPosition < this.topRowCount) {
            rect.top = SpacingItemDecoration.spacing * 2;
        }
        else {
            rect.top = 0;
        }
    }
    
    public static final class Companion
    {
        private Companion() {
        }
    }
}
