/*
 * Holds the state and rules behind the strength-activity display: which set the main stat shows,
 * whether sets are editable, whether the stats are collapsed and how the note button looks. Most
 * fields are injected, while view is set by the view during its setup, and activityInfo, hasNote
 * and hasComment are not assigned in this class. Reading an unset non-null field throws
 * UninitializedPropertyAccessException. Bus events arrive through subscribe, where a position
 * event moves currentSetPosition and refreshes the main stat and selection. Taps arrive through
 * onSetClicked, which shows a warning or opens the set through the navigator.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength;

import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.model.activity.ActivityInfo;
import velrato.android.common.structure.domain.model.activity.ActivityRepository;
import velrato.android.common.structure.domain.model.exercise.set.ExerciseSet;
import velrato.android.common.structure.presentation.resource.ResourceRetriever;
import velrato.android.common.structure.presentation.widget.tooltip.TooltipPresenter;
import velrato.android.common.ui.dialog.MessageDialog;
import velrato.android.common.ui.dialog.UiHelper;
import velrato.android.library.ui.res.ResourceIds;
import velrato.android.ui.activity.player.bus.ActivityPlayerBus;
import velrato.android.ui.activity.presentation.navigation.ActivityNavigator;
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView;
import velrato.android.ui.activity.presentation.widget.video.activity.bus.ActivityPlayerViewBus;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public final class ActivityStrengthPresenter {
    /**
     * Only checked for null before the static StrengthBus.track call in onSetClicked.
     */
    @Inject
    public StrengthBus bus;

    @NotNull
    public ActivityStrengthDataView view;
    @NotNull
    public ActivityInfo activityInfo;

    @Inject
    @NotNull
    public ResourceRetriever resourceRetriever;
    @Inject
    @NotNull
    public TooltipPresenter tooltipPresenter;
    @Inject
    @NotNull
    public ActivityPlayerBus activityPlayerBus;
    @Inject
    public ActivityNavigator navigator;
    @Inject
    @NotNull
    public ActivityPlayerViewBus activityPlayerViewBus;
    @Inject
    @NotNull
    public UiHelper dialogFactory;
    public boolean hasNote;
    public boolean hasComment;
    @NotNull
    public ActivityRepository activityRepository;
    @NotNull
    public UserDetails settings;

    @NotNull
    final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Zero-based index of the set shown in the main stat; it starts at 0 and only
     * SetPositionAction changes it.
     */
    int currentSetPosition;

    public final int getCurrentSetPosition() {
        return currentSetPosition;
    }

    /**
     * While false, sets are shown editable if the activity has any, and onSetClicked opens sets as
     * editable.
     */
    private boolean isEditing;

    /**
     * Chooses between the collapsed and expanded layouts in updateMainStatMode; it starts false.
     */
    private boolean isCollapsed;

    @Inject
    public ActivityStrengthPresenter() {
    }

    /**
     * Title, value and unit all read currentSetPosition, so the position must be stored before
     * this runs.
     */
    public final void updateMainSet() {
        this.updateTitle();
        this.updateValue();
        this.updateUnit();
    }

    private final void updateTitle() {
        ActivityStrengthDataView view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        ResourceRetriever resourceRetriever = this.resourceRetriever;
        if (resourceRetriever == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
        }

        // The title shows a one-based number: position 0 fills edit_set with 1, and position 2
        // fills it with 3.
        String title = resourceRetriever.getString(ResourceIds.StringRes.edit_set, currentSetPosition + 1);
        Intrinsics.checkExpressionValueIsNotNull(title, "resourceRetriever.getStr…, currentSetPosition + 1)");
        view.setMainSetTitleText(title);
    }

    private final void updateValue() {
        int value = 0;
        ActivityInfo activityInfo = this.activityInfo;
        if (activityInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityInfo");
        }

        // A position with no set gives null and the value shown falls back to 0; updateUnit does
        // the same with an empty unit.
        ExerciseSet set = activityInfo.getSet(this.currentSetPosition);
        if (set != null) {
            value = set.amount;
        }

        ActivityStrengthDataView view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        view.setMainSetValue(value);
    }

    private final void updateUnit() {
        String unit = "";
        ActivityInfo activityInfo = this.activityInfo;
        if (activityInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityInfo");
        }

        ExerciseSet set = activityInfo.getSet(this.currentSetPosition);
        if (set != null) {
            unit = set.getUnit();
        }

        ActivityStrengthDataView view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        view.setMainSetUnit(unit);
    }

    /**
     * Editable only when not editing and the activity has sets; with isEditing false and no sets,
     * the sets still show read-only.
     */
    public final void updateSetsMode() {
        boolean showEditableSets = false;
        if (!isEditing) {
            ActivityInfo activityInfo = this.activityInfo;
            if (activityInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityInfo");
            }

            showEditableSets = activityInfo.hasSets();
        }

        if (showEditableSets) {
            ActivityStrengthDataView view = this.view;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            view.showEditableSets();
        } else {
            ActivityStrengthDataView view = this.view;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            view.showReadOnlySets();
        }
    }

    /**
     * Collapsed disables main-stat taps and collapses the sets; expanded enables them and expands
     * the sets.
     */
    public final void updateMainStatMode() {
        if (isCollapsed) {
            applyCollapsedLayout();
        } else {
            applyExpandedLayout();
        }
    }

    private final void applyCollapsedLayout() {
        ActivityStrengthDataView view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        view.disableMainStat();
        view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        view.collapseSets();
    }

    private final void applyExpandedLayout() {
        ActivityStrengthDataView view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        view.enableMainStat();
        view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        view.expandSets();
    }

    /**
     * Three cases in order: an imported or linked activity always gets the accent button, even
     * with no note; otherwise no note and no comment hides it; otherwise it shows in the secondary
     * color.
     */
    public final void updateNoteButton() {
        if (this.isEditableActivity()) {
            ActivityStrengthDataView view = this.view;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            view.showAccentNoteButton();
        } else if (!this.hasNote && !this.hasComment) {
            ActivityStrengthDataView view = this.view;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            view.hideNoteButton();
        } else {
            ActivityStrengthDataView view = this.view;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            view.showTintedNoteButton();
        }

    }

    /**
     * True when the activity is imported or linked, checking imported first.
     */
    public final boolean isEditableActivity() {
        ActivityInfo activityInfo = this.activityInfo;
        if (activityInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityInfo");
        }

        if (!activityInfo.isImported()) {
            activityInfo = this.activityInfo;
            if (activityInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityInfo");
            }

            if (!activityInfo.isLinked()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each flag change at once reapplies the matching layout through the view.
     */
    public final void expandStats() {
        this.isCollapsed = false;
        this.updateMainStatMode();
    }

    public final void collapseStats() {
        this.isCollapsed = true;
        this.updateMainStatMode();
    }

    /**
     * Clearing isEditing makes sets editable in updateSetsMode and in onSetClicked; stopEditing
     * sets the flag and makes them read-only.
     */
    public final void startEditing() {
        this.isEditing = false;
        this.updateSetsMode();
    }

    public final void stopEditing() {
        this.isEditing = true;
        this.updateSetsMode();
    }

    /**
     * The sets tooltip is dismissed for good on every tap, before the branch. External activities only get
     * a warning dialog. Others are tracked, then opened at the unchanged position, editable when
     * isEditing is false.
     */
    final void onSetClicked(int position) {
        TooltipPresenter tooltipPresenter = this.tooltipPresenter;
        if (tooltipPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tooltipPresenter");
        }

        tooltipPresenter.dismiss("activity_player_sets");
        ActivityInfo activityInfo = this.activityInfo;
        if (activityInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityInfo");
        }

        if (activityInfo.isExternal()) {
            UiHelper dialogFactory = this.dialogFactory;
            if (dialogFactory == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogFactory");
            }

            // External activities never reach the navigator; the dialog is shown through the
            // view's static helper once view is confirmed set.
            MessageDialog messageDialog = dialogFactory.createMessageDialog(ResourceIds.StringRes.warning, ResourceIds.StringRes.activity_player_edit_external_activity_warning);
            if (this.view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            ActivityStrengthDataView.showDialog(messageDialog);
        } else {
            if (this.bus == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bus");
            }

            // Tracking happens before navigation, on every tap on a set of an activity that is not
            // external.
            StrengthBus.track();
            boolean editable = !isEditing;
            ActivityNavigator navigator = this.navigator;
            if (navigator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("navigator");
            }

            activityInfo = this.activityInfo;
            if (activityInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityInfo");
            }

            navigator.openSet(activityInfo, position, editable);
        }

    }

    /**
     * Adds two observers per call, one for set values and one for set positions, and each reaches
     * the view through getView.
     */
    public final void subscribe() {
        if (this.activityPlayerBus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityPlayerBus");
        }

        subscriptions.add(ActivityPlayerBus.observeSetValue(new SetValueAction(this)));
        if (this.activityPlayerBus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityPlayerBus");
        }

        subscriptions.add(ActivityPlayerBus.observeSetPosition(new SetPositionAction(this)));
    }

    /**
     * Static accessor used by the action classes; it throws if the view has not been attached yet.
     */
    public static final ActivityStrengthDataView getView(ActivityStrengthPresenter presenter) {
        ActivityStrengthDataView view = presenter.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        return view;
    }

    /**
     * Changes only the displayed amount, leaving the title, the unit and currentSetPosition as
     * they were; a null event throws.
     */
    static final class SetValueAction implements Action1 {
        final ActivityStrengthPresenter presenter;

        @Override
        public final void call(Object value) {
            Integer setValue = (Integer) value;
            ActivityStrengthDataView view = ActivityStrengthPresenter.getView(presenter);
            if(setValue == null) {
                Intrinsics.throwNpe();
            }

            view.setMainSetValue(setValue);
        }

        SetValueAction(ActivityStrengthPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Stores the new position first, because updateMainSet reads currentSetPosition, then
     * refreshes the main stat and selects the same set in the container. For example, an event of
     * 2 titles the stat with 3 and selects index 2.
     */
    static final class SetPositionAction implements Action1 {
        final ActivityStrengthPresenter presenter;

        @Override
        public final void call(Object value) {
            Integer position = (Integer) value;
            if(position == null) {
                Intrinsics.throwNpe();
            }

            presenter.currentSetPosition = position.intValue();
            presenter.updateMainSet();
            StrengthSetContainerView setContainer = (StrengthSetContainerView) ActivityStrengthPresenter.getView(presenter).findChildView(ResourceIds.Id.sets);
            if(position == null) {
                Intrinsics.throwNpe();
            }

            setContainer.selectSet(position.intValue());
        }

        SetPositionAction(ActivityStrengthPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
