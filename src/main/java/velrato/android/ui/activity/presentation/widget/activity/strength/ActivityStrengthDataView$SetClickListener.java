package velrato.android.ui.activity.presentation.widget.activity.strength;

import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.SetContainerCallbacks;

/**
 * Passes a tapped set position from the container to the presenter unchanged.
 */
final class ActivityStrengthDataView$SetClickListener implements SetContainerCallbacks.OnSetClickedListener {
    final ActivityStrengthDataView dataView;

    @Override
    public final void onSetClicked(int position) {
        dataView.getPresenter().onSetClicked(position);
    }

    ActivityStrengthDataView$SetClickListener(ActivityStrengthDataView dataView) {
        this.dataView = dataView;
    }
}
