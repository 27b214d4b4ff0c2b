/*
 * Maps tab positions to menu item ids one to one, so callers switch tabs by index; this holds only
 * while the menu's item ids are 0, 1, 2 and so on.
 */
package velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Material's bottom navigation whose items are addressed by position: item n has the id n.
 */
public class BottomNavigationBar extends BottomNavigationView {

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentItem() {
        return getSelectedItemId();
    }

    /**
     * StartApp selects each tab this way, passing its loop index from 0 up to the menu size minus
     * one.
     */
    public void setCurrentItem(int position) {
        setSelectedItemId(position);
    }
}
