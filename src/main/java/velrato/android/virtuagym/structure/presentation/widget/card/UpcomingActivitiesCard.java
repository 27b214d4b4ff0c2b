/*
 * Loads the user's planned activities from the start of today through ViewUtils' schedulers and
 * lists them as tappable lines under the card's layout title. refresh cancels any load still
 * running, works out local midnight and subscribes. show rebuilds the whole text from the saved
 * title each time, so repeated refreshes never stack lines. Each line carries a ClickableSpan, and
 * the LinkMovementMethod set in the constructor is what routes taps to those spans.
 */
package velrato.android.virtuagym.structure.presentation.widget.card;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import rx.Single;
import rx.Subscription;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.model.activity.ActivityRepository;
import velrato.android.common.structure.domain.model.activity.ActivityRepository.PlannedActivity;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.structure.presentation.screen.activity.player.view.ActivityPlayerActivity;

/**
 * The plan tab's card of the user's planned activities from today on, soonest first: each its name
 * and day; a tap on one opens the activity player for it.
 */
public class UpcomingActivitiesCard extends PlanCard {
    private final ActivityRepository repository = new ActivityRepository();
    private final CharSequence title;
    private Subscription subscription;

    public UpcomingActivitiesCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept once, before show replaces the text, so every rebuild starts from the title the
        // layout gave.
        title = getText();
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void refresh() {
        stopUpdates();
        // Truncates now to 00:00:00.000 local time, so a refresh at 15:42 still asks for
        // activities planned earlier the same day.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        subscription = ViewUtils.subscribe(ViewUtils.applySchedulers(Single.fromCallable(() -> repository.getPlannedActivities(
                UserDetails.getUserId(), Timestamp.fromMillis(today.getTimeInMillis())))), this::show);
    }

    @Override
    public void stopUpdates() {
        // Nothing is subscribed before the first refresh, so subscription can still be null here.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void show(List<PlannedActivity> activities) {
        SpannableStringBuilder text = new SpannableStringBuilder(title);
        for (PlannedActivity activity : activities) {
            // start is the index just after the newline, so the span covers the name, the
            // separator and the day but not the line break.
            int start = text.append('\n').length();
            text.append(activity.name).append(" · ").append(DateUtils.formatDateTime(getContext(), activity.day.getMillis(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    getContext().startActivity(ActivityPlayerActivity.createIntent(getContext(), activity.id));
                }
            }, start, text.length(), 0);
        }
        setText(text);
    }
}
