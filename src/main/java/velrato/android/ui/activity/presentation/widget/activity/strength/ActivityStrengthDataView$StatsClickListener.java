package velrato.android.ui.activity.presentation.widget.activity.strength;

import android.view.View;

/**
 * Tapping the main stat acts like tapping the set at the current position.
 */
final class ActivityStrengthDataView$StatsClickListener implements View.OnClickListener {
    final ActivityStrengthDataView dataView;

    @Override
    public final void onClick(View it) {
        ActivityStrengthPresenter presenter = dataView.getPresenter();
        presenter.onSetClicked(presenter.currentSetPosition);
    }

    ActivityStrengthDataView$StatsClickListener(ActivityStrengthDataView dataView) {
        this.dataView = dataView;
    }
}
