/*
 * Shows the selected body metric as text: its name and time frame, each graph value to one
 * decimal, and the difference when there is one. refresh cancels the previous load and subscribes
 * to the injected provider. show writes the text and makes a tap open a chooser. The chooser saves
 * the new metric to the user's details, or the time frame in days to the prefs, and then calls
 * refresh to load again.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrameSelector;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.widget.card.PerformanceCard;
import velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric.ProgressCardDataProvider;

/**
 * Shows the selected body metric: its values in the chosen time frame and the change over it.
 */
public class ProgressCard extends PerformanceCard {
    /** The time frames the user can choose, in days; 0 is the whole time. */
    private static final int[] TIME_FRAMES = {7, 30, 90, 365, 0};
    @Inject
    public ProgressCardDataProvider provider;
    private Subscription subscription;

    public ProgressCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The provider is injected in the constructor, so it is set before any refresh can run.
        ActivityComponents.get(this).inject(this);
    }

    @Override
    public void refresh() {
        pause();
        subscription = ViewUtils.subscribe(provider.getProgressCardData(), this::show);
    }

    @Override
    public void pause() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void show(ProgressCardDataProvider.ProgressCardData data) {
        StringBuilder text = new StringBuilder(data.selectedDefinition.displayName)
                .append(" · ").append(timeFrameName(data.timeFrame.getPeriod()));
        for (Float value : data.graphEntries.values) {
            // Formats in the default locale, so a value of 72.46 shows as 72.5, or as 72,5 where
            // the comma is the decimal mark.
            text.append(String.format(Locale.getDefault(), "\n%.1f", value));
        }
        if (data.difference != null) {
            text.append('\n').append(getContext().getString(R.string.progress_card_difference, data.difference));
        }
        setText(text);
        // The listener captures this data, so the chooser lists the definitions of the latest
        // load.
        setOnClickListener(v -> choose(data));
    }

    /** Lets the user choose the metric among the selectable ones, or the time frame; the card then shows that. */
    private void choose(ProgressCardDataProvider.ProgressCardData data) {
        List<String> items = new ArrayList<>();
        for (BodyMetricDefinition definition : data.selectableDefinitions) {
            items.add(definition.displayName);
        }
        for (int days : TIME_FRAMES) {
            items.add(timeFrameName(days));
        }
        new AlertDialog.Builder(getContext()).setTitle(R.string.card_progress)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    // Metrics come first in the list and the frames after them: with three
                    // metrics, which 4 picks TIME_FRAMES[1], thirty days.
                    int metrics = data.selectableDefinitions.size();
                    if (which < metrics) {
                        UserDetails.setSelectedBodyMetricDefinition(data.selectableDefinitions.get(which));
                    } else {
                        Virtuagym.prefs.setInt(TimeFrameSelector.TIME_FRAME_DAYS, TIME_FRAMES[which - metrics]);
                    }
                    refresh();
                }).show();
    }

    private String timeFrameName(int days) {
        // 0 selects the all-time label; any other count is formatted into the time-frame string,
        // so 90 names a ninety-day frame.
        return days == 0 ? getContext().getString(R.string.progress_card_all_time)
                : getContext().getString(R.string.progress_card_time_frame, days);
    }
}
