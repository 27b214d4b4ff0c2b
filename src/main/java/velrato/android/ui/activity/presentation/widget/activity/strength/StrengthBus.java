/*
 * Injectable front for the strength event stream; track sends a payload-free signal to every
 * current StrengthEvents subscriber.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength;

import javax.inject.Inject;

/**
 * Tells the player that a set of the strength activity is being entered.
 */
public class StrengthBus {

    @Inject
    public StrengthBus() {
    }

    public static void track() {
        StrengthEvents.data.onNext(null);
    }
}
