package velrato.android.virtuagym.structure.presentation.widget.card.progress;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.widget.card.PerformanceCard;
import velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric.ProgressCardDataProvider;

/**
 * Shows the selected body metric: its values in the chosen time frame and the change over it.
 */
public class ProgressCard extends PerformanceCard {
    @Inject
    public ProgressCardDataProvider provider;
    private Subscription subscription;

    public ProgressCard(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        StringBuilder text = new StringBuilder(data.selectedDefinition.displayName);
        for (Float value : data.graphEntries.values) {
            text.append(String.format(Locale.getDefault(), "\n%.1f", value));
        }
        if (data.difference != null) {
            text.append('\n').append(getContext().getString(R.string.progress_card_difference, data.difference));
        }
        setText(text);
    }
}
