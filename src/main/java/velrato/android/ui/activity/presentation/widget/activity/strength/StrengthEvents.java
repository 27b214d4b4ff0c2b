/*
 * Carries signals that a strength set is being entered; StrengthBus emits into the package-visible
 * subject, and others subscribe here.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * A set of a strength activity opened to be entered.
 */
public final class StrengthEvents {
    static final PublishSubject<Object> data = PublishSubject.create();

    private StrengthEvents() {
    }

    public static Subscription dataEvents(Action1<Object> action) {
        return data.subscribe(action);
    }
}
