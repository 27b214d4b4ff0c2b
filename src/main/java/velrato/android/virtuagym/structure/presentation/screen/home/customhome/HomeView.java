/*
 * Declares what a presenter can tell the custom home screen: colors as strings, the grid's column
 * count, the club logo and its background with a fallback drawable, the switch-club button's
 * visibility, the tile list, and an app link to open.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.customhome;

import android.graphics.drawable.ColorDrawable;

import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.Tile;

import java.util.List;

/**
 * Screen contract for the custom home view. showItems replaces the shown tiles.
 */
public interface HomeView
{
    void hideSwitchClubButton();
    
    void setColumnCount(final int columnCount);
    
    void setGridBackgroundColor(final String hexColor);
    
    void showClubLogoBackground(final String logoBgUrl, final ColorDrawable fallbackDrawable);
    
    void showItems(final List<Tile> items);
    
    void showSwitchClubButton();
    
    void setScreenBackgroundColor(final String hexColor);
    
    void showClubLogo(final String logoUrl);
    
    void openAppLink(final String appLink);

    void setPrimaryColor(final String primaryColor);
}
