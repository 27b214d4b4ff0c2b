/*
 * Pairs a tab's content with the title and icon that the bar shows, and a label. The attach,
 * detach and unselect hooks of TabContent do nothing by default, so a tab overrides them only when
 * it needs them, while select and reselect must always be written.
 */
package velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model;

import android.graphics.drawable.Drawable;

/**
 * One tab of the bottom navigation: its content and how the bar shows it.
 */
public class BottomNavItem {

    /**
     * The content of a tab, a Fragment. It is told when its tab is selected or selected again;
     * both can come before the fragment is created.
     */
    public interface TabContent {
        default void onTabAttached() {
        }

        default void onTabDetached() {
        }

        void onTabSelected();

        void onTabReselected();

        default void onTabUnselected() {
        }
    }

    public final TabContent content;
    public final String title;
    public final Drawable icon;
    public final String label;

    public BottomNavItem(TabContent content, String title, Drawable icon, String label) {
        this.content = content;
        this.title = title;
        this.icon = icon;
        this.label = label;
    }
}
