/*
 * Hosts ProgressTrackerFragment in the window's content view. It carries the metricsOnly flag as
 * an Intent extra, which ProgressTrackerInteractor reads through the Activity.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import velrato.android.common.structure.presentation.activity.BaseActivity;

/**
 * Holds the progress tracker.
 */
public class ProgressTrackerActivity extends BaseActivity {
    public static final String EXTRA_METRICS_ONLY = "extra_metrics_only";

    /** With metricsOnly, closing the detail of the selected metric leaves the screen. */
    public static Intent createIntent(Context context, boolean metricsOnly) {
        return new Intent(context, ProgressTrackerActivity.class).putExtra(EXTRA_METRICS_ONLY, metricsOnly);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        // The fragment is added only on a first creation; after a recreation the fragment manager
        // restores the existing one, and replacing again would swap in a second, fresh fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ProgressTrackerFragment())
                    .commit();
        }
    }
}
