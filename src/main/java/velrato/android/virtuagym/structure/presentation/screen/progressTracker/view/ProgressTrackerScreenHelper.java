/*
 * Holds process-wide static state: a flag for whether body composition is shown, and a
 * PublishSubject that carries entry-saved events. ProgressTrackerInteractor and
 * ProgressTrackerViewState read the flag. Because it is static, the flag outlives any single
 * screen until reset or onBodyMetricsShown clears it.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.view;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import velrato.android.common.structure.data.EventBusBase;

/**
 * Knows which mode of the progress tracker is shown, and tells the screen when a new measurement
 * was saved so that it closes the detail.
 */
public final class ProgressTrackerScreenHelper extends EventBusBase {
    /**
     * A PublishSubject delivers only to current subscribers, so an onEntrySaved call with nobody
     * observing reaches no one.
     */
    private static final PublishSubject<Boolean> bus = PublishSubject.create();
    private static boolean bodyCompositionShown;

    public static void reset() {
        bodyCompositionShown = false;
    }

    public static void onBodyCompositionShown() {
        bodyCompositionShown = true;
    }

    public static void onBodyMetricsShown() {
        bodyCompositionShown = false;
    }

    public static boolean isBodyCompositionShown() {
        return bodyCompositionShown;
    }

    public static void onEntrySaved() {
        bus.onNext(true);
    }

    public static Subscription observeEvents(Action1<Boolean> action) {
        return subscribe(bus, action);
    }
}
