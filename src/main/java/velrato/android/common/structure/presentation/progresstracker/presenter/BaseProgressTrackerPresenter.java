/*
 * Drives a ProgressTrackerView for the metric selected in ProgressTrackerInteractor. attachView
 * colours the view; onStart and showMetricDetail load that metric's measurements and show them,
 * and the add button opens an entry dialog built for the same metric. Only one load runs at a
 * time: a new one cancels the previous, and onStop cancels the current. attachView must come
 * before onStart, because loading calls the view.
 */
package velrato.android.common.structure.presentation.progresstracker.presenter;

import android.app.Dialog;

import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.color.AccentColor;
import velrato.android.common.structure.domain.color.ColorScheme;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricCalculator;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.presentation.progresstracker.ProgressTrackerView;
import velrato.android.common.structure.presentation.progresstracker.view.BodyMetricDialogFactory;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.common.ui.dialog.SubscriptionHelper;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.model.ProgressTrackerInteractor;

/**
 * Shows the selected body metric from the local database and lets the user add a measurement.
 */
public abstract class BaseProgressTrackerPresenter {
    private final BodyMetricDialogFactory dialogFactory;
    private final ProgressTrackerInteractor interactor;
    private final ColorScheme colorScheme;
    private final AccentColor accentColor;
    private ProgressTrackerView view;
    /**
     * Rebuilt on each load; an invalid definition leaves the previous dialog in place.
     */
    private Dialog entryDialog;
    /**
     * The running load, replaced on each showMetricDetail.
     */
    private SubscriptionHelper loading;

    public BaseProgressTrackerPresenter(BodyMetricDialogFactory dialogFactory, BodyMetricCalculator calculator,
                                        ProgressTrackerInteractor interactor, ColorScheme colorScheme,
                                        AccentColor accentColor) {
        this.dialogFactory = dialogFactory;
        this.interactor = interactor;
        this.colorScheme = colorScheme;
        this.accentColor = accentColor;
    }

    public void attachView(ProgressTrackerView view) {
        this.view = view;
        view.setColors(colorScheme.getColor(), accentColor.getColor());
    }

    public void onStart() {
        showMetricDetail();
    }

    public void onStop() {
        loading.unsubscribe();
    }

    /** Loads the measurements of the metric and shows them; the add button then enters one of it. */
    public SubscriptionHelper loadMetric(BodyMetricDefinition definition) throws BodyMetricDialogFactory.InvalidBodyMetricDefinition {
        // The dialog is built before the load, so a missing definition throws here and no load
        // starts.
        entryDialog = dialogFactory.create(definition, view::onEntrySaved);
        return new SubscriptionHelper(ViewUtils.subscribe(interactor.loadMetrics(definition), metrics -> {
            view.showMetric(definition, metrics);
            showDetail();
        }));
    }

    public void showDetail() {
        view.showDetail();
    }

    public void hideDetail() {
        view.hideDetail();
    }

    /**
     * Empty hook for subclasses; addEntry calls it before showing the dialog.
     */
    public void onAddClicked() {
    }

    /**
     * Empty hook for subclasses.
     */
    public void onBackPressed() {
    }

    /** The add button: asks for a new measurement of the loaded metric. */
    public void addEntry() {
        onAddClicked();
        // No dialog exists until a metric with a valid definition has been loaded.
        if (entryDialog != null) {
            entryDialog.show();
        }
    }

    public void showMetricList() {
        view.showMetricList();
        // After switching the view to list mode, the metric is loaded again so it is shown in that
        // mode.
        showMetricDetail();
    }

    /** Shows the selected metric again, as loaded now. */
    public void showMetricDetail() {
        // Cancels the previous load so its late result can't overwrite the new one.
        if (loading != null) {
            loading.unsubscribe();
        }
        try {
            loading = loadMetric(interactor.selectedMetric.getDefinition());
        } catch (BodyMetricDialogFactory.InvalidBodyMetricDefinition e) {
            // An invalid definition is only logged and nothing is loaded.
            ErrorLogger.log(e);
        }
    }
}
