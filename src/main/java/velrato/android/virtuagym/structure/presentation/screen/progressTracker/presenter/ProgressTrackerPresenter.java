/*
 * Extends the shared progress tracker presenter with navigation, analytics and a switch between a
 * body metrics view and a body composition view. attachView must come first: it stores the view as
 * a ProgressTrackerFragment, which the detail and mode methods then drive directly. Between
 * onStart and onStop it listens to ProgressTrackerScreenHelper events and closes the detail on
 * each one. Metric loading goes either to an up-sell view state or to the base class, depending on
 * composition mode, a preference, club features and the interactor's feature access.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.presenter;

import android.view.View;

import velrato.android.common.structure.data.analytics.AnalyticsBus;
import velrato.android.common.structure.data.analytics.event.MenuClickEvent;
import velrato.android.common.structure.data.analytics.event.ScreenViewEvent;
import velrato.android.common.structure.data.analytics.event.name.AddEventName;
import velrato.android.common.structure.data.analytics.event.name.DetailEventName;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.color.AccentColor;
import velrato.android.common.structure.domain.color.ColorScheme;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricCalculator;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.domain.model.club.ClubFeatures;
import velrato.android.common.structure.presentation.progresstracker.ProgressTrackerTracking;
import velrato.android.common.structure.presentation.progresstracker.ProgressTrackerView;
import velrato.android.common.structure.presentation.progresstracker.presenter.BaseProgressTrackerPresenter;
import velrato.android.common.structure.presentation.progresstracker.view.BodyMetricDialogFactory;
import velrato.android.common.ui.dialog.SubscriptionHelper;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.model.ProgressTrackerInteractor;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerFragment;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerScreenHelper;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerViewState;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public final class ProgressTrackerPresenter extends BaseProgressTrackerPresenter {

    @Inject
    public Navigator navigator;
    /**
     * Not field-injected: the constructor stores the same instance it passes to the base class, so
     * both share one interactor.
     */
    ProgressTrackerInteractor interactor;
    @Inject
    public AnalyticsBus tracker;
    @Inject
    public ProgressTrackerViewState viewState;
    @Inject
    public UserDetails userDetails;
    @Inject
    public ClubFeatures club;

    /**
     * Null until attachView; closeDetail, showDetail, hideDetail and changeViewMode all
     * dereference it.
     */
    public ProgressTrackerFragment fragment;
    /**
     * clear() in onStop unsubscribes but leaves the composite reusable for the next onStart,
     * whereas unsubscribe() would make later additions unsubscribe at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    public ProgressTrackerPresenter(BodyMetricDialogFactory dialogFactory,
                                    BodyMetricCalculator bodyMetricCalculator,
                                    ProgressTrackerInteractor interactor,
                                    ColorScheme colorScheme,
                                    AccentColor accentColor) {
        super(dialogFactory, bodyMetricCalculator, interactor, colorScheme, accentColor);
        this.interactor = interactor;
    }

    @Override
    public final void attachView(ProgressTrackerView bodyMetricView) {
        // The cast throws ClassCastException for any other ProgressTrackerView implementation.
        fragment = (ProgressTrackerFragment) bodyMetricView;
        super.attachView(bodyMetricView);

        // Requires the interactor to already hold a selected metric, because its display name
        // labels the screen-view event.
        String name = interactor.selectedMetric.getDefinition().displayName;
        tracker.track(new ScreenViewEvent(DetailEventName.PROGRESS_TRACKER_GRAPH, name));
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The reset runs before subscribing; every event received after that closes the detail.
        ProgressTrackerScreenHelper.reset();

        subscriptions.add(ProgressTrackerScreenHelper.observeEvents(event -> closeDetail()));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops helper events from reaching closeDetail while the screen is stopped.
        subscriptions.clear();
    }

    public final void closeDetail() {
        // In both branches the fragment list is refreshed afterwards.
        if (interactor.isDetailShown()) {
            navigator.navigateBack();
        } else {
            super.showMetricList();
        }
        fragment.refreshList();
    }

    @Override
    public final SubscriptionHelper loadMetric(BodyMetricDefinition definition) throws BodyMetricDialogFactory.InvalidBodyMetricDefinition {

        boolean isComposition = interactor.isCompositionMode();
        // Example: composition mode with the preference off and no access shows the up-sell even
        // when the club has body metrics disabled; with the preference on and club metrics
        // disabled, the base loader runs without access.
        boolean shouldShowCompositionUpSell = isComposition && !Virtuagym.prefs.isBodyCompositionEnabled();
        boolean isFeatureEnabled = club.isBodyMetricsEnabled();

        // No up-sell once the interactor grants access to the feature
        boolean shouldShowUpSell = (shouldShowCompositionUpSell || isFeatureEnabled) && !interactor.featureAccess.isEnabled();
        if (shouldShowUpSell) {
            return viewState.getMetricDetail(definition);
        } else {
            return super.loadMetric(definition);
        }
    }

    @Override
    public final void showDetail() {
        // Composition mode with access hides the base detail and shows the composition container;
        // otherwise the fragment's detail container is hidden before the base detail is shown.
        boolean shouldShowComposition = interactor.isCompositionMode() && interactor.featureAccess.isEnabled();
        if (shouldShowComposition) {
            super.hideDetail();
            fragment.bodyCompositionContainer.setVisibility(View.VISIBLE);
        } else {
            fragment.hideDetailContainer();
            super.showDetail();
        }
    }

    @Override
    public final void onAddClicked() {
        // Only records a menu-click analytics event.
        tracker.track(new MenuClickEvent(AddEventName.BODYMETRIC_ADD));
    }

    @Override
    public final void hideDetail() {
        super.hideDetail();
        fragment.hideDetailContainer();
    }

    @Override
    public final void onBackPressed() {
        navigator.navigateBack();
    }

    // 2 is the body composition mode, any other state shows the body metrics
    public final void changeViewMode(int metricState) {
        if (metricState == 2) {
            // This calls the hideDetail override here, so the fragment's detail container is
            // hidden too; both branches reset the helper before marking which view is shown.
            hideDetail();
            fragment.hideSelectedMetricContainer();
            ProgressTrackerScreenHelper.reset();
            ProgressTrackerScreenHelper.onBodyCompositionShown();
        } else {
            showMetricDetail();
            fragment.showSelectedMetricContainer();
            ProgressTrackerScreenHelper.reset();
            ProgressTrackerScreenHelper.onBodyMetricsShown();
        }

        ProgressTrackerTracking.trackViewed();
        ProgressTrackerTracking.trackChanged();
        trackDetailEvent(metricState);
    }

    private void trackDetailEvent(int metricState) {
        String displayName = null;
        DetailEventName eventName = null;

        // Only 0, 1 and 2 produce an event; any other value leaves eventName null and nothing is
        // sent, even though changeViewMode showed the metrics view. Example: state 1 sends
        // PROGRESS_TRACKER_LIST with the selected metric's name, and state 2 uses the event's own
        // display name.
        switch (metricState) {
            case 2:
                eventName = DetailEventName.PROGRESS_TRACKER_BODY_COMPOSITION;
                displayName = eventName.getDisplayName();
                break;

            case 0:
                eventName = DetailEventName.PROGRESS_TRACKER_GRAPH;
                displayName = interactor.selectedMetric.getDefinition().displayName;
                break;

            case 1:
                eventName = DetailEventName.PROGRESS_TRACKER_LIST;
                displayName = interactor.selectedMetric.getDefinition().displayName;
                break;
        }

        if (eventName != null) {
            tracker.track(new ScreenViewEvent(eventName, displayName));
        }
    }
}
