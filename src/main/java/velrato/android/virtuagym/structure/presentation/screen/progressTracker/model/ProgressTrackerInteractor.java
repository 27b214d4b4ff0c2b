/*
 * Picks the metric the progress tracker shows, loads its measurements and checks the club feature
 * behind it. The constructor resolves the metric once: the type stored in UserDetails, else the
 * "weight" definition. It also reads from the starting Activity's Intent whether only the detail
 * is shown. loadMetrics queries the repository for the time frame TimeFrameSelector holds when the
 * query runs. FeatureAccess, an inner class, asks isCompositionMode, which reads
 * ProgressTrackerScreenHelper's static flag, so its answer follows whichever mode that helper last
 * recorded.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.model;

import android.app.Activity;

import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.structure.domain.db.bodymetricdefinition.BodyMetricDefinitionDataMapper;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.domain.model.club.ClubFeatures;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrameSelector;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerActivity;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerScreenHelper;

/**
 * The progress tracker's model: the selected metric, its measurements and the club's access to it.
 */
public class ProgressTrackerInteractor {
    public final SelectedMetric selectedMetric;
    public final FeatureAccess featureAccess = new FeatureAccess();
    private final boolean detailShown;
    private final BodyMetricRepository repository;
    private final TimeFrameSelector timeFrameSelector;

    @Inject
    public ProgressTrackerInteractor(Activity activity, BodyMetricDefinitionDataMapper definitions,
                                     BodyMetricRepository repository, TimeFrameSelector timeFrameSelector) {
        BodyMetricDefinition definition = definitions.findByType(UserDetails.getSelectedBodyMetricType());
        // A stored type the mapper doesn't know returns null, so the weight definition takes its
        // place; if that lookup is null too, SelectedMetric wraps null.
        selectedMetric = new SelectedMetric(definition != null ? definition : definitions.findByType("weight"));
        // Read once at construction; a missing extra means false.
        detailShown = activity.getIntent().getBooleanExtra(ProgressTrackerActivity.EXTRA_METRICS_ONLY, false);
        this.repository = repository;
        this.timeFrameSelector = timeFrameSelector;
    }

    /** The screen was opened for the detail of the selected metric alone. */
    public boolean isDetailShown() {
        return detailShown;
    }

    public boolean isCompositionMode() {
        return ProgressTrackerScreenHelper.isBodyCompositionShown();
    }

    /** The measurements of the metric in the selected time frame, oldest first. */
    public Single<List<BodyMetric>> loadMetrics(BodyMetricDefinition definition) {
        // fromCallable defers the query until subscription, so the time frame is read when the
        // Single runs, not when loadMetrics is called; applySchedulers chooses the threads.
        return ViewUtils.applySchedulers(Single.fromCallable(
                () -> repository.findInTimeFrame(definition.getType(), timeFrameSelector.getSelectedTimeFrame())));
    }

    public static class SelectedMetric {
        private final BodyMetricDefinition definition;

        SelectedMetric(BodyMetricDefinition definition) {
            this.definition = definition;
        }

        public BodyMetricDefinition getDefinition() {
            return definition;
        }
    }

    /** Whether the club's feature of what is shown, body composition or the selected metric, is on. */
    public class FeatureAccess {
        public boolean isEnabled() {
            // For example, in composition mode the feature checked is "body_composition", whatever
            // metric is selected; otherwise it is the selected definition's key.
            String feature = isCompositionMode() ? "body_composition" : selectedMetric.getDefinition().key;
            return ClubFeatures.isEnabled(feature);
        }
    }
}
