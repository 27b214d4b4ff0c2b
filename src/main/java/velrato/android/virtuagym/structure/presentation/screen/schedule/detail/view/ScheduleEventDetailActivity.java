/*
 * Acts as the View of ScheduleEventDetailPresenter. onCreate injects, sets itself as
 * presenter.view, wires the book and cancel buttons, and asks the presenter to load the event by
 * the guid inside the Intent's JSON. The presenter then drives the screen through the show, hide
 * and set methods. showEventContent resets the buttons on each load, and showActionButton,
 * hideBookButton and the cancel methods adjust them afterwards. The subscriptions live in the
 * presenter and are cleared in onDestroy.
 */
package velrato.android.virtuagym.structure.presentation.screen.schedule.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import javax.inject.Inject;

import velrato.android.common.structure.presentation.activity.BaseActivity;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEvent;
import velrato.android.virtuagym.structure.presentation.screen.schedule.detail.presenter.ScheduleEventDetailPresenter;

/**
 * The detail of an event of the club's schedule and what the user can do about booking it. The
 * event arrives as its Gson JSON form and is loaded again from the server by its guid.
 */
public class ScheduleEventDetailActivity extends BaseActivity implements ScheduleEventDetailPresenter.View {
    private static final String EXTRA_EVENT = "extra_event";

    @Inject
    ScheduleEventDetailPresenter presenter;

    /**
     * eventJson must be a ScheduleEvent in Gson's JSON form, since getEvent parses it back with
     * Gson.
     */
    public static Intent createIntent(Context context, String eventJson) {
        return new Intent(context, ScheduleEventDetailActivity.class).putExtra(EXTRA_EVENT, eventJson);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_event_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        displayCancel(toolbar);
        ActivityComponents.get(this).inject(this);
        // The view is set before loadEvent, so the presenter's callbacks have a screen to draw on.
        presenter.view = this;
        findViewById(R.id.action_button).setOnClickListener(button -> presenter.sendBookingAction());
        findViewById(R.id.cancel_button).setOnClickListener(button -> presenter.cancelBooking());
        // Only the guid of the passed event is used here; the content drawn comes from what the
        // presenter loads.
        presenter.loadEvent(getEvent().guid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's subscriptions, ending the requests started for this screen.
        presenter.subscriptions.clear();
    }

    @Override
    public ScheduleEvent getEvent() {
        // Each call parses the extra again with a new Gson, so every caller gets its own
        // ScheduleEvent object.
        return new Gson().fromJson(getIntent().getStringExtra(EXTRA_EVENT), ScheduleEvent.class);
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void showErrorDialog(String body, String title) {
        // A null listener on the positive button means OK only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(body).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showLoading() {
        ViewUtils.show(findViewById(R.id.loader));
    }

    @Override
    public void hideLoading() {
        ViewUtils.hide(findViewById(R.id.loader));
    }

    @Override
    public void showEventContent() {
        ViewUtils.show(findViewById(R.id.content));
        // each load starts from the buttons of a fresh screen; the event's state then changes them
        setText(R.id.action_button, getString(R.string.schedule_book));
        ViewUtils.show(findViewById(R.id.action_button));
        ViewUtils.hide(findViewById(R.id.action_state));
        ViewUtils.hide(findViewById(R.id.message));
        ViewUtils.hide(findViewById(R.id.cancel_option));
        ViewUtils.hide(findViewById(R.id.cancel_button));
    }

    @Override
    public void showEmptyState() {
        // Hides only the content; the loader stays as showLoading or hideLoading last left it.
        ViewUtils.hide(findViewById(R.id.content));
    }

    /**
     * This overload takes a String and sets the toolbar's title directly; the Activity's own
     * setTitle overloads are separate methods.
     */
    @Override
    public void setTitle(String title) {
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(title);
    }

    @Override
    public void setTime(String time) {
        setText(R.id.time, time);
    }

    @Override
    public void setDateTime(String dateTime) {
        setText(R.id.date_time, dateTime);
    }

    @Override
    public void setClubName(String clubName) {
        setText(R.id.club_name, clubName);
    }

    @Override
    public void setCredits(String credits) {
        setText(R.id.credits, credits);
    }

    @Override
    public void showCapacity() {
        ViewUtils.show(findViewById(R.id.spots));
    }

    @Override
    public void setSpots(String spots) {
        setText(R.id.spots, spots);
    }

    @Override
    public void setTags(String tags) {
        setText(R.id.tags, tags);
    }

    @Override
    public void showTagsSection() {
        ViewUtils.show(findViewById(R.id.tags));
    }

    @Override
    public void showDescription() {
        // Reads the description from the presenter's scheduleEvent rather than from an argument,
        // so the presenter must hold the loaded event first.
        setText(R.id.description, presenter.scheduleEvent.description);
        ViewUtils.show(findViewById(R.id.description));
    }

    @Override
    public void showMessage(String text) {
        setText(R.id.message, text);
        ViewUtils.show(findViewById(R.id.message));
    }

    @Override
    public void showActions() {
        ViewUtils.show(findViewById(R.id.actions));
    }

    @Override
    public void hideBookButton() {
        ViewUtils.hide(findViewById(R.id.action_button));
    }

    @Override
    public void showActionButton(String text) {
        // once the book button is hidden, the text tells the booking state and is no action to tap
        int id = findViewById(R.id.action_button).getVisibility() == android.view.View.VISIBLE ? R.id.action_button : R.id.action_state;
        // For example, after showEventContent the button is visible with schedule_book, so a first
        // call renames it; after hideBookButton the same call fills action_state instead.
        setText(id, text);
        ViewUtils.show(findViewById(id));
    }

    @Override
    public void showCancelOption() {
        ViewUtils.show(findViewById(R.id.cancel_option));
    }

    @Override
    public void showCancelButton() {
        ViewUtils.show(findViewById(R.id.cancel_button));
    }

    @Override
    public void hideCancelButton() {
        ViewUtils.hide(findViewById(R.id.cancel_button));
    }
}
