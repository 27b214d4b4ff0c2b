package velrato.android.virtuagym.structure.presentation.screen.home.customhome;

import android.graphics.drawable.ColorDrawable;

import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.Tile;

import java.util.List;

/**
 * Screen contract for the custom home view. setItems replaces the shown tiles, and showEmptyState
 * covers the case with none.
 */
public interface HomeView
{
    void clearItems();
    
    void showIcon(final int iconResId);
    
    void showLabel(final String label);
    
    void showLabelWithBackground(final String label, final ColorDrawable background);
    
    void setItems(final List<Tile> items);
    
    void showEmptyState();
    
    void showMessage(final String message);
    
    void showError(final String message);
    
    void showWarning(final String message);
}
