/*
 * Turns the Activity's detail area into the upsell. getMetricDetail hides metric_detail and shows
 * the upsell text naming what is locked. The name follows ProgressTrackerScreenHelper's static
 * flag: the body composition card title while that is shown, the definition's display name
 * otherwise.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.view;

import android.app.Activity;
import android.widget.TextView;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.ui.dialog.SubscriptionHelper;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * The detail the progress tracker shows for a metric the club does not offer: the upsell.
 */
public class ProgressTrackerViewState {
    private final Activity activity;

    @Inject
    public ProgressTrackerViewState(Activity activity) {
        this.activity = activity;
    }

    public SubscriptionHelper getMetricDetail(BodyMetricDefinition definition) {
        activity.findViewById(R.id.metric_detail).setVisibility(TextView.GONE);
        TextView upsell = activity.findViewById(R.id.upsell);
        // definition is read only when the flag is false, so in composition mode a null definition
        // is never touched.
        String name = ProgressTrackerScreenHelper.isBodyCompositionShown()
                ? activity.getString(R.string.card_body_composition) : definition.displayName;
        upsell.setText(activity.getString(R.string.progress_tracker_upsell, name));
        upsell.setVisibility(TextView.VISIBLE);
        return new SubscriptionHelper(null);
    }
}
