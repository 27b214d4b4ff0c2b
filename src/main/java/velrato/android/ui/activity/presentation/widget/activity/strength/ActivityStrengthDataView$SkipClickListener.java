package velrato.android.ui.activity.presentation.widget.activity.strength;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class ActivityStrengthDataView$SkipClickListener implements View.OnClickListener {
    final ActivityStrengthDataView dataView;

    @Override
    public final void onClick(View it) {
        ActivityStrengthPresenter presenter = dataView.getPresenter();
        // This only checks that the presenter's bus was injected. skip() is static and does not
        // use that instance.
        if (presenter.activityPlayerViewBus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityPlayerViewBus");
        }

        velrato.android.ui.activity.presentation.widget.video.activity.bus.ActivityPlayerViewBus.skip();
    }

    ActivityStrengthDataView$SkipClickListener(ActivityStrengthDataView dataView) {
        this.dataView = dataView;
    }
}
