package velrato.android.ui.activity.presentation.widget.activity.strength;

import velrato.android.library.ui.res.ResourceIds;
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

/**
 * Stores the position before updateMainSet because that reads currentSetPosition, then selects the
 * same set in the container. A null event throws NullPointerException.
 */
final class ActivityStrengthPresenter$SetPositionAction<T> implements Action1 {
    final ActivityStrengthPresenter presenter;

    @Override
    public final void call(Object value) {
        Integer position = (Integer) value;
        if(position == null) {
            Intrinsics.throwNpe();
        }

        presenter.currentSetPosition = ((Number) position).intValue();
        presenter.updateMainSet();
        StrengthSetContainerView setContainer = (StrengthSetContainerView) ActivityStrengthPresenter.getView(presenter).findChildView(ResourceIds.Id.sets);
        if(position == null) {
            Intrinsics.throwNpe();
        }

        setContainer.selectSet(((Number) position).intValue());
    }

    ActivityStrengthPresenter$SetPositionAction(ActivityStrengthPresenter presenter) {
        this.presenter = presenter;
    }
}
