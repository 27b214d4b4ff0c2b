/*
 * Tests the class detail screen against a StubServer started fresh for each test, with the API
 * base URL pref pointed at it. The RxJava io scheduler is replaced by the immediate one, so each
 * request runs on the calling thread and one looper idle is enough for its result to show. Events
 * are opened by guid, and the seeded events include an open class, a booked one and a full one
 * with a waiting list. Several tests book or cancel through one screen, then act on an older,
 * stale screen to see how a refusal is shown.
 */
package velrato.android.virtuagym.structure.presentation.screen.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import velrato.android.common.AppSettings;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity;
import velrato.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleEventDetailActivityTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Must be installed before any request is made. stopServer resets it so other tests keep
        // the normal io threads.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        server = StubServer.start();
        Virtuagym.prefs.setString(AppSettings.API_BASE_URL, server.baseUrl());
    }

    @After
    public void stopServer() {
        RxJavaHooks.reset();
        server.stop();
    }

    private Activity open(String guid) {
        // Only the guid goes into the intent; the rest of the event is loaded from the server.
        String json = "{\"guid\":\"" + guid + "\"}";
        Activity activity = Robolectric.buildActivity(ScheduleEventDetailActivity.class,
                ScheduleEventDetailActivity.createIntent(RuntimeEnvironment.getApplication(), json)).setup().get();
        // Runs the main-thread work queued during setup so the loaded event is on screen before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    @Test
    public void offersWhatTheBookingStateAllows() {
        Activity yoga = open("yoga-morning");
        assertEquals("Yoga", ((Toolbar) yoga.findViewById(R.id.toolbar)).getTitle());
        assertEquals("7 / 20", text(yoga, R.id.spots));
        assertEquals("1 class credit", text(yoga, R.id.credits));
        assertEquals("Yoga,\nBeginner", text(yoga, R.id.tags));
        assertEquals("Book", text(yoga, R.id.action_button));
        assertEquals(true, shown(yoga, R.id.action_button));
        assertEquals(false, shown(yoga, R.id.cancel_button));

        Activity spinning = open("spinning-noon");
        assertEquals(true, shown(spinning, R.id.cancel_button));
        assertEquals(false, shown(spinning, R.id.action_button));

        Activity pilates = open("pilates-evening");
        assertEquals("This class is fully booked.", text(pilates, R.id.message));
        assertEquals("Join waiting list", text(pilates, R.id.action_button));
    }

    @Test
    public void bookingClosesWithinTheCancelHoursBeforeTheStart() {
        // The class starts one hour from now and cancelHours is 2. Since 1 h is less than 2 h, the
        // start already falls inside the window and booking is closed.
        long inOneHour = System.currentTimeMillis() + 3600000L;
        // Posts a new event to the stub server; toBlocking().value() waits for the response before
        // the screen opens.
        new ApiRequest("POST", "schedule/events", "{\"guid\":\"boxing\",\"title\":\"Boxing\",\"start\":" + inOneHour
                + ",\"end\":" + (inOneHour + 3600000L) + ",\"tags\":[],\"isUnlimited\":true,\"showBooking\":true,"
                + "\"bookable\":true,\"cancelHours\":2,\"bookedCount\":1}").execute().toBlocking().value();

        Activity boxing = open("boxing");
        assertEquals("Too late to book", text(boxing, R.id.action_state));
        assertEquals(false, shown(boxing, R.id.action_button));
    }

    /** Taps the button and tells whether the screen closed; the event then opens again as the server holds it. */
    private static boolean tap(Activity activity, int id) {
        // Idling lets the click's request and its result be handled. isFinishing is true only when
        // the action succeeded and the screen closed itself.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.isFinishing();
    }

    @Test
    public void bookingAndCancellingChangeTheEventOnTheServer() {
        // A successful booking closes the screen. Reopening reads the server, where the count has
        // gone from 7 to 8 of 20.
        assertEquals(true, tap(open("yoga-morning"), R.id.action_button));
        Activity booked = open("yoga-morning");
        assertEquals("8 / 20", text(booked, R.id.spots));
        assertEquals(true, shown(booked, R.id.cancel_button));

        assertEquals(true, tap(booked, R.id.cancel_button));
        Activity cancelled = open("yoga-morning");
        assertEquals("7 / 20", text(cancelled, R.id.spots));
        assertEquals("Book", text(cancelled, R.id.action_button));
        assertEquals(false, shown(cancelled, R.id.cancel_button));
    }

    @Test
    public void joiningAndLeavingTheWaitingListChangeTheEventOnTheServer() {
        assertEquals(true, tap(open("pilates-evening"), R.id.action_button));
        Activity joined = open("pilates-evening");
        assertEquals("You are on the waiting list.", text(joined, R.id.message));
        assertEquals("Leave waiting list", text(joined, R.id.action_button));

        assertEquals(true, tap(joined, R.id.action_button));
        assertEquals("Join waiting list", text(open("pilates-evening"), R.id.action_button));
    }

    @Test
    public void aRefusedBookingShowsTheErrorAndTheUnchangedEvent() {
        Activity stale = open("coaching-afternoon");
        // A second screen books first and fills the class to 1 / 1. The stale screen's tap is then
        // refused: it stays open, shows the error dialog and reloads to the server's count.
        assertEquals(true, tap(open("coaching-afternoon"), R.id.action_button));

        assertEquals(false, tap(stale, R.id.action_button));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Something went wrong, please try again.", message.getText().toString());
        assertEquals("1 / 1", text(stale, R.id.spots));
    }

    @Test
    public void aRefusedCancelShowsTheEventAsAFreshScreenDoes() {
        Activity stale = open("spinning-noon");
        // Another screen cancels first, so the stale cancel is refused. The stale screen then
        // matches a freshly opened one: a book button, with no cancel option and no message.
        assertEquals(true, tap(open("spinning-noon"), R.id.cancel_button));

        assertEquals(false, tap(stale, R.id.cancel_button));
        assertEquals(true, shown(stale, R.id.action_button));
        assertEquals(false, shown(stale, R.id.cancel_option));
        assertEquals(false, shown(stale, R.id.message));
    }

    @Test
    public void aBookingWithoutEnoughCreditsIsRefused() {
        new ApiRequest("POST", "schedule/events", "{\"guid\":\"boxing\",\"title\":\"Boxing\",\"start\":0,\"end\":0,"
                + "\"isUnlimited\":true,\"showBooking\":true,\"bookable\":true,\"bookingOpens\":0,\"bookedCount\":0,"
                + "\"isFull\":false,\"hasEnoughCredits\":true}").execute().toBlocking().value();
        Activity stale = open("boxing");
        // The credits flag changes on the server only after the stale screen has loaded, so the
        // screen still offers booking. The refused tap then shows "Not enough credits".
        new ApiRequest("PUT", "schedule/events/5", "{\"hasEnoughCredits\":false}").execute().toBlocking().value();

        assertEquals(false, tap(stale, R.id.action_button));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Something went wrong, please try again.", message.getText().toString());
        assertEquals("Not enough credits", text(stale, R.id.action_state));
    }

    @Test
    public void aServerErrorShowsTheError() {
        // Stopping the server before opening makes the load fail: an error dialog appears and the
        // content view stays hidden.
        server.stop();
        Activity activity = open("yoga-morning");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The class could not be loaded.", message.getText().toString());
        assertEquals(false, shown(activity, R.id.content));
    }
}
