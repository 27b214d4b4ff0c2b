/*
 * Shows tooltips as popup windows beside their anchor views and tracks the open ones by id in a
 * map. show skips ids already open or marked as dismissed in the prefs; dismiss writes that mark
 * and closes the popup, while hide closes all without marking, so they come back on the next show.
 * The popup itself opens in a post on the anchor, which checks the map again, so a tooltip closed
 * before that runs never appears.
 */
package velrato.android.common.structure.presentation.widget.tooltip;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import it.sephiroth.android.library.tooltip.Tooltip.Gravity;
import velrato.android.common.structure.domain.tooltip.Tooltip;
import velrato.android.virtuagym.Virtuagym;

/**
 * Shows the tooltips of a screen beside their anchors. A tooltip the user has dismissed is
 * remembered in the settings ("tooltip.<id>") and not shown again.
 */
public class TooltipPresenter {
    /**
     * Popups open or waiting for their post, by tooltip id; at most one per id.
     */
    private final Map<String, PopupWindow> shown = new HashMap<>();

    @Inject
    public TooltipPresenter() {
    }

    /** Shows the view's tooltips not dismissed yet; the screen key names the screen showing them. */
    public void show(TooltipView view, String screenKey) {
        for (Tooltip tooltip : view.getTooltips()) {
            // The prefs key depends only on the tooltip id, so dismissing an id on one screen
            // keeps it hidden on every screen that uses it.
            if (!shown.containsKey(tooltip.id) && !Virtuagym.prefs.getBoolean("tooltip." + tooltip.id, false)) {
                show(tooltip);
            }
        }
    }

    private void show(Tooltip tooltip) {
        TextView text = new TextView(tooltip.anchor.getContext());
        text.setText(tooltip.text);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xDD333333);
        // setPadding takes raw pixels, not dp.
        text.setPadding(24, 16, 24, 16);
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without closeOnTouch the popup closes only through dismiss or hide.
        if (tooltip.closeOnTouch) {
            text.setOnClickListener(v -> dismiss(tooltip.id));
        }
        // Stored before the post runs, so a second show call in the meantime finds the id and adds
        // no duplicate.
        shown.put(tooltip.id, popup);
        // The anchor's window exists only once the screen is attached.
        tooltip.anchor.post(() -> {
            // Opens only if this popup is still the one stored for the id, not dismissed, hidden
            // or replaced, and the anchor is attached to a window.
            if (shown.get(tooltip.id) == popup && tooltip.anchor.getWindowToken() != null) {
                // A zero spec is MeasureSpec.UNSPECIFIED, which gives the text its natural height
                // for the offset below.
                text.measure(0, 0);
                // showAsDropDown places the popup's top at the anchor's bottom plus the offset: an
                // anchor 100 px high and text 40 px high give -140, so the popup ends right at the
                // anchor's top.
                int above = -tooltip.anchor.getHeight() - text.getMeasuredHeight();
                popup.showAsDropDown(tooltip.anchor, 0, tooltip.gravity == Gravity.TOP ? above : 0);
            }
        });
    }

    /** Closes the tooltip for good. */
    public void dismiss(String id) {
        // The mark is written even when no popup is open for the id.
        Virtuagym.prefs.setBoolean("tooltip." + id, true);
        PopupWindow popup = shown.remove(id);
        if (popup != null) {
            popup.dismiss();
        }
    }

    /** Closes the tooltips shown, which show again next time. */
    public void hide() {
        for (PopupWindow popup : shown.values()) {
            popup.dismiss();
        }
        // Clearing the map lets the next show open these again, since their prefs mark was never
        // set.
        shown.clear();
    }

    public interface TooltipView {
        ArrayList<Tooltip> getTooltips();
    }
}
