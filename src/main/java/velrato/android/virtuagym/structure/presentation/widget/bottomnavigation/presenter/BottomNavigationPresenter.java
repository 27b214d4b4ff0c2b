/*
 * setup fills the bar's menu and the pager from one list of items and links the two both ways: a
 * page change moves the bar, and a tap on the bar goes through select, which switches the page and
 * tells the tabs and the listener. setup must run before start, select or updateTabBadge, because
 * they all use its fields.
 */
package velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.presenter;

import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import javax.inject.Inject;

import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.view.BottomNavigationBar;

/**
 * Shows the tabs in the bottom bar and their contents in the pager, and keeps the two in step.
 */
public class BottomNavigationPresenter {

    public interface Listener {
        void onTabSelected(int position);
    }

    private List<BottomNavItem> items;
    private BottomNavigationBar bar;
    private ViewPager pager;
    private Listener listener;

    @Inject
    public BottomNavigationPresenter() {
    }

    public void setup(List<BottomNavItem> items, BottomNavigationBar bar, ViewPager pager, Listener listener,
            FragmentManager fragmentManager) {
        this.items = items;
        this.bar = bar;
        this.pager = pager;
        this.listener = listener;
        for (int i = 0; i < items.size(); i++) {
            // Each menu item's id and order are its index in items, so getItemId leads straight
            // back to the item.
            bar.getMenu().add(Menu.NONE, i, i, items.get(i).title).setIcon(items.get(i).icon);
        }
        // A limit equal to the tab count keeps every page around once it has been created.
        pager.setOffscreenPageLimit(items.size());
        pager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Each content must be a Fragment, or this cast throws.
                return (Fragment) items.get(position).content;
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bar.setCurrentItem(position);
            }
        });
        bar.setOnItemSelectedListener(item -> {
            select(item.getItemId());
            return true;
        });
        bar.setOnItemReselectedListener(item -> items.get(item.getItemId()).content.onTabReselected());
    }

    /** Tells the shown tab that it is selected. */
    public void start() {
        items.get(pager.getCurrentItem()).content.onTabSelected();
    }

    private void select(int position) {
        int previous = pager.getCurrentItem();
        if (previous != position) {
            items.get(previous).content.onTabUnselected();
            // Tapping tab 2 while on tab 0 unselects tab 0 and jumps to page 2 without animation.
            // Tapping the current tab skips both steps but still calls onTabSelected and the
            // listener.
            pager.setCurrentItem(position, false);
        }
        items.get(position).content.onTabSelected();
        listener.onTabSelected(position);
    }

    /** Shows count on the tab's badge; no badge for 0. */
    public void updateTabBadge(int tabIndex, int count) {
        // A count of 0 or below removes the badge.
        if (count > 0) {
            bar.getOrCreateBadge(tabIndex).setNumber(count);
        } else {
            bar.removeBadge(tabIndex);
        }
    }
}
