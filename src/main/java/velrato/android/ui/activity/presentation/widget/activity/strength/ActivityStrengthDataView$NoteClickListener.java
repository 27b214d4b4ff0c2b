package velrato.android.ui.activity.presentation.widget.activity.strength;

import android.view.View;

import velrato.android.common.structure.domain.model.activity.ActivityInfo;
import velrato.android.ui.activity.presentation.navigation.ActivityNavigator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the notes screen for the presenter's activity and passes whether a note and a comment
 * exist. The navigator comes from the presenter's view, not from dataView.
 */
final class ActivityStrengthDataView$NoteClickListener implements View.OnClickListener {
    final ActivityStrengthDataView dataView;

    @Override
    public final void onClick(View it) {
        ActivityStrengthPresenter presenter = dataView.getPresenter();
        ActivityStrengthDataView view = presenter.view;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        ActivityInfo activityInfo = presenter.activityInfo;
        if(activityInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityInfo");
        }

        // Read at click time, so the latest presenter state is used.
        boolean hasNote = presenter.hasNote;
        boolean hasComment = presenter.hasComment;
        Intrinsics.checkParameterIsNotNull(activityInfo, "activityInfo");
        ActivityNavigator navigator = view.navigator;
        if(navigator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigator");
        }

        navigator.openNotes(activityInfo, hasNote, hasComment);
    }

    ActivityStrengthDataView$NoteClickListener(ActivityStrengthDataView dataView) {
        this.dataView = dataView;
    }
}
