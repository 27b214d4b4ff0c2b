package velrato.android.ui.activity.presentation.widget.activity.strength;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

/**
 * Changes only the displayed value, not the position. The next updateMainSet shows the set's
 * stored amount again. A null event throws.
 */
final class ActivityStrengthPresenter$SetValueAction<T> implements Action1 {
    final ActivityStrengthPresenter presenter;

    @Override
    public final void call(Object value) {
        Integer setValue = (Integer) value;
        ActivityStrengthDataView view = ActivityStrengthPresenter.getView(presenter);
        if(setValue == null) {
            Intrinsics.throwNpe();
        }

        view.setMainSetValue$library_ui_activity_release(setValue);
    }

    ActivityStrengthPresenter$SetValueAction(ActivityStrengthPresenter presenter) {
        this.presenter = presenter;
    }
}
