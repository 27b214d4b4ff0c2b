/*
 * Hosts the strength-activity block of the activity player: it inflates its layout, injects its
 * dependencies, links itself to an ActivityStrengthPresenter, and turns taps on the main stat, the
 * sets, the note button and the skip button into presenter or navigator calls. The presenter
 * drives the display back through the public show, hide, enable and set methods, which all reach
 * child views through findChildView. The presenter link and the listeners are made in setUpViews,
 * so that step must finish during construction before anything else. After that, subscribe and
 * unsubscribe start and stop the presenter's bus subscriptions.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import velrato.android.common.structure.domain.color.AccentColor;
import velrato.android.common.structure.domain.model.activity.ActivityInfo;
import velrato.android.common.structure.domain.tooltip.Tooltip;
import velrato.android.common.structure.presentation.widget.image.BrandAwareImageView;
import velrato.android.library.ui.res.ResourceIds;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.ui.activity.presentation.navigation.ActivityNavigator;
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.SetContainerCallbacks;
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView;
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.set.UnitTextView;
import velrato.android.ui.activity.presentation.widget.video.activity.bus.ActivityPlayerViewBus;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Activity player UI display for strength activities.
 */
public final class ActivityStrengthDataView extends RelativeLayout {


    /**
     * Injected in setUpViews, which also stores this view in the presenter's view field, so the
     * two refer to each other for the view's lifetime.
     */
    @Inject
    @NotNull
    public ActivityStrengthPresenter presenter;

    /**
     * Supplies the color that showAccentNoteButton applies to the note icon.
     */
    @Inject
    @NotNull
    public AccentColor accentColor;

    /**
     * Used by NoteClickListener to open the notes screen, while set taps go through the
     * presenter's own navigator.
     */
    @Inject
    @NotNull
    public ActivityNavigator navigator;

    public Tooltip tooltip;

    /**
     * Child views keyed by boxed view id, created lazily by the first findChildView call.
     */
    private HashMap viewCache;

    /**
     * Static read of the tooltip field for callers holding a view instance; it returns null while
     * the field is unassigned.
     */
    public static final Tooltip getTooltip(ActivityStrengthDataView view) {
        return view.tooltip;
    }

    /**
     * Like the other getters, it throws Kotlin's UninitializedPropertyAccessException instead of
     * returning null when injection has not filled the field.
     */
    @NotNull
    public final ActivityStrengthPresenter getPresenter() {
        ActivityStrengthPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return presenter;
    }

    /**
     * Rejects null through Kotlin's parameter check, which keeps the getter's non-null rule.
     */
    public final void setPresenter(@NotNull ActivityStrengthPresenter presenter) {
        Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
        this.presenter = presenter;
    }

    @NotNull
    public final AccentColor getAccentColor() {
        AccentColor accentColor = this.accentColor;
        if (accentColor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accentColor");
        }

        return accentColor;
    }

    public final void setAccentColor(@NotNull AccentColor accentColor) {
        Intrinsics.checkParameterIsNotNull(accentColor, "<set-?>");
        this.accentColor = accentColor;
    }

    @NotNull
    public final ActivityNavigator getNavigator() {
        ActivityNavigator navigator = this.navigator;
        if (navigator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigator");
        }

        return navigator;
    }

    public final void setNavigator(@NotNull ActivityNavigator navigator) {
        Intrinsics.checkParameterIsNotNull(navigator, "<set-?>");
        this.navigator = navigator;
    }

    /**
     * Builds a new list on each call with one tooltip above the sets container. Its key
     * "activity_player_sets" is the same key the presenter passes to TooltipPresenter.dismiss when
     * a set is tapped.
     */
    @NotNull
    public final ArrayList<Tooltip> getTooltips() {
        ArrayList<Tooltip> tooltips = new ArrayList<>();
        // Anchored to the sets container, which findChildView resolves, so the layout must already
        // be inflated when this runs.
        tooltips.add(new Tooltip("activity_player_sets", this.getResources().getString(ResourceIds.StringRes.tooltip_activity_player_sets), (StrengthSetContainerView) this.findChildView(ResourceIds.Id.sets), it.sephiroth.android.library.tooltip.Tooltip.Gravity.TOP, true));
        return tooltips;
    }

    /**
     * Both constructors inflate and wire everything at once, so the view is fully set up as soon
     * as it is built from XML with its attributes.
     */
    public ActivityStrengthDataView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.setUpViews();
    }

    public ActivityStrengthDataView(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.setUpViews();
    }

    /**
     * Each call adds another pair of bus observers, so calls should alternate with unsubscribe.
     */
    public final void subscribe() {
        ActivityStrengthPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        presenter.subscribe();
    }

    /**
     * Clearing the CompositeSubscription unsubscribes every observer but leaves the composite
     * usable, so subscribe can be called again later.
     */
    public final void unsubscribe() {
        ActivityStrengthPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        presenter.subscriptions.clear();
    }

    /**
     * Forwards to the presenter, which records the collapsed flag and then calls back into this
     * view to change the layout.
     */
    public final void expandStats() {
        ActivityStrengthPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        presenter.expandStats();
    }

    public final void collapseStats() {
        ActivityStrengthPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        presenter.collapseStats();
    }

    /**
     * The presenter changes its editing flag and then picks editable or read-only sets through
     * showEditableSets or showReadOnlySets.
     */
    public final void startEditing() {
        ActivityStrengthPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        presenter.startEditing();
    }

    public final void stopEditing() {
        ActivityStrengthPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        presenter.stopEditing();
    }

    /**
     * Clickability of the holder decides whether StatsClickListener can fire; the presenter
     * enables it only in the expanded layout and disables it when collapsed.
     */
    public final void enableMainStat() {
        LinearLayout mainStatHolder = (LinearLayout) this.findChildView(ResourceIds.Id.main_stat_holder);
        Intrinsics.checkExpressionValueIsNotNull(mainStatHolder, "main_stat_holder");
        mainStatHolder.setClickable(true);
    }

    public final void disableMainStat() {
        LinearLayout mainStatHolder = (LinearLayout) this.findChildView(ResourceIds.Id.main_stat_holder);
        Intrinsics.checkExpressionValueIsNotNull(mainStatHolder, "main_stat_holder");
        mainStatHolder.setClickable(false);
    }

    /**
     * The presenter passes the edit_set string filled with the one-based set number.
     */
    public final void setMainSetTitleText(@NotNull String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        TextView mainStatTitle = (TextView) this.findChildView(ResourceIds.Id.main_stat_title);
        Intrinsics.checkExpressionValueIsNotNull(mainStatTitle, "main_stat_title");
        mainStatTitle.setText(text);
    }

    /**
     * Value and unit go to the same UnitTextView, which keeps amount and unit separately;
     * SetValueAction calls this alone when only the amount changes.
     */
    public final void setMainSetValue(int value) {
        ((UnitTextView) this.findChildView(ResourceIds.Id.main_stat_value)).setAmount(value);
    }

    public final void setMainSetUnit(@NotNull String unit) {
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        ((UnitTextView) this.findChildView(ResourceIds.Id.main_stat_value)).setUnit(unit);
    }

    /**
     * These four calls only forward to the sets container; the presenter chooses among them from
     * its editing and collapsed flags.
     */
    public final void showEditableSets() {
        ((StrengthSetContainerView) this.findChildView(ResourceIds.Id.sets)).showEditable();
    }

    public final void showReadOnlySets() {
        ((StrengthSetContainerView) this.findChildView(ResourceIds.Id.sets)).showReadOnly();
    }

    public final void expandSets() {
        ((StrengthSetContainerView) this.findChildView(ResourceIds.Id.sets)).expand();
    }

    public final void collapseSets() {
        ((StrengthSetContainerView) this.findChildView(ResourceIds.Id.sets)).collapse();
    }

    public final void showMainStat() {
        LinearLayout mainStatHolder = (LinearLayout) this.findChildView(ResourceIds.Id.main_stat_holder);
        Intrinsics.checkExpressionValueIsNotNull(mainStatHolder, "main_stat_holder");
        mainStatHolder.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the holder's space in the layout, unlike hideNoteButton, which uses GONE.
     */
    public final void hideMainStat() {
        LinearLayout mainStatHolder = (LinearLayout) this.findChildView(ResourceIds.Id.main_stat_holder);
        Intrinsics.checkExpressionValueIsNotNull(mainStatHolder, "main_stat_holder");
        mainStatHolder.setVisibility(View.INVISIBLE);
    }

    /**
     * Static, so the presenter can show a dialog without using a view instance.
     */
    public static void showDialog(@NotNull Dialog dialog) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        dialog.show();
    }

    /**
     * Shows the note icon tinted with the injected accent color; SRC_IN keeps the icon's shape and
     * replaces its colors. The presenter picks this for imported or linked activities.
     */
    public final void showAccentNoteButton() {
        ImageButton noteButton = (ImageButton) this.findChildView(ResourceIds.Id.activity_note);
        Intrinsics.checkExpressionValueIsNotNull(noteButton, "activity_note");
        noteButton.setVisibility(View.VISIBLE);
        AccentColor accentColor = this.accentColor;
        if (accentColor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accentColor");
        }

        ((ImageButton) this.findChildView(ResourceIds.Id.activity_note)).setColorFilter(accentColor.getColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Same icon in the secondary text color, chosen when the activity is not imported or linked
     * but has a note or a comment.
     */
    public final void showTintedNoteButton() {
        ImageButton noteButton = (ImageButton) this.findChildView(ResourceIds.Id.activity_note);
        Intrinsics.checkExpressionValueIsNotNull(noteButton, "activity_note");
        noteButton.setVisibility(View.VISIBLE);
        ((ImageButton) this.findChildView(ResourceIds.Id.activity_note)).setColorFilter(ContextCompat.getColor(this.getContext(), ResourceIds.ColorRes.fg_text_secondary), PorterDuff.Mode.SRC_IN);
    }

    /**
     * GONE removes the button from the layout; the presenter uses this when there is neither a
     * note nor a comment.
     */
    public final void hideNoteButton() {
        ImageButton noteButton = (ImageButton) this.findChildView(ResourceIds.Id.activity_note);
        Intrinsics.checkExpressionValueIsNotNull(noteButton, "activity_note");
        noteButton.setVisibility(View.GONE);
    }

    /**
     * Order matters: the layout is inflated first so child lookups find views, injection then
     * fills presenter and the other fields, and only after that can presenter.view be set, since
     * presenter is null before injection. The listeners come last, and each keeps this view so it
     * can reach the presenter when tapped.
     */
    private final void setUpViews() {
        LayoutInflater.from(this.getContext()).inflate(ResourceIds.LayoutRes.widget_activity_meta_data_strength, this, true);
        ActivityComponents.get(this).inject(this);
        presenter.view = this;
        ((LinearLayout) this.findChildView(ResourceIds.Id.main_stat_holder)).setOnClickListener(new StatsClickListener(this));
        ((StrengthSetContainerView) this.findChildView(ResourceIds.Id.sets)).setOnSetClickedListener(new SetClickListener(this));
        ((ImageButton) this.findChildView(ResourceIds.Id.activity_note)).setOnClickListener(new NoteClickListener(this));
        ((BrandAwareImageView) this.findChildView(ResourceIds.Id.button_skip)).setOnClickListener(new SkipClickListener(this));
    }

    // Looks up a child view once and caches it by its id.
    public final View findChildView(int viewId) {
        // On a miss it calls findViewById and stores the result. If the id is absent, the stored
        // null reads as a miss again, so that lookup repeats on every call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Tapping the main stat opens the set it currently shows, at the position last stored by
     * SetPositionAction; it fires only while the holder is clickable.
     */
    static final class StatsClickListener implements View.OnClickListener {
        final ActivityStrengthDataView dataView;

        @Override
        public final void onClick(View v) {
            ActivityStrengthPresenter presenter = dataView.getPresenter();
            presenter.onSetClicked(presenter.currentSetPosition);
        }

        StatsClickListener(ActivityStrengthDataView dataView) {
            this.dataView = dataView;
        }
    }

    /**
     * Passes the tapped position from the sets container unchanged to the presenter.
     */
    static final class SetClickListener implements SetContainerCallbacks.OnSetClickedListener {
        final ActivityStrengthDataView dataView;

        @Override
        public final void onSetClicked(int position) {
            dataView.getPresenter().onSetClicked(position);
        }

        SetClickListener(ActivityStrengthDataView dataView) {
            this.dataView = dataView;
        }
    }

    /**
     * Opens the notes screen with the presenter's activity and its note and comment flags, using
     * the navigator of the presenter's view, which setUpViews makes this same view.
     */
    static final class NoteClickListener implements View.OnClickListener {
        final ActivityStrengthDataView dataView;

        @Override
        public final void onClick(View v) {
            ActivityStrengthPresenter presenter = dataView.getPresenter();
            ActivityStrengthDataView view = presenter.view;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            ActivityInfo activityInfo = presenter.activityInfo;
            if(activityInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityInfo");
            }

            boolean hasNote = presenter.hasNote;
            boolean hasComment = presenter.hasComment;
            Intrinsics.checkParameterIsNotNull(activityInfo, "activityInfo");
            ActivityNavigator navigator = view.navigator;
            if(navigator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("navigator");
            }

            navigator.openNotes(activityInfo, hasNote, hasComment);
        }

        NoteClickListener(ActivityStrengthDataView dataView) {
            this.dataView = dataView;
        }
    }

    /**
     * Checks only that the presenter's view bus was injected, then calls the static skip on
     * ActivityPlayerViewBus without using that instance.
     */
    static final class SkipClickListener implements View.OnClickListener {
        final ActivityStrengthDataView dataView;

        @Override
        public final void onClick(View v) {
            ActivityStrengthPresenter presenter = dataView.getPresenter();
            if (presenter.activityPlayerViewBus == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityPlayerViewBus");
            }

            ActivityPlayerViewBus.skip();
        }

        SkipClickListener(ActivityStrengthDataView dataView) {
            this.dataView = dataView;
        }
    }
}
