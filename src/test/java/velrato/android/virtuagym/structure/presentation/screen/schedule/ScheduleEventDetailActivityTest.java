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
        String json = "{\"guid\":\"" + guid + "\"}";
        Activity activity = Robolectric.buildActivity(ScheduleEventDetailActivity.class,
                ScheduleEventDetailActivity.createIntent(RuntimeEnvironment.getApplication(), json)).setup().get();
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
        long inOneHour = System.currentTimeMillis() + 3600000L;
        new ApiRequest("POST", "schedule/events", "{\"guid\":\"boxing\",\"title\":\"Boxing\",\"start\":" + inOneHour
                + ",\"end\":" + (inOneHour + 3600000L) + ",\"tags\":[],\"isUnlimited\":true,\"showBooking\":true,"
                + "\"bookable\":true,\"cancelHours\":2,\"bookedCount\":1}").execute().toBlocking().value();

        assertEquals("Too late to book", text(open("boxing"), R.id.action_button));
    }

    @Test
    public void aServerErrorShowsTheError() {
        server.stop();
        Activity activity = open("yoga-morning");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The class could not be loaded.", message.getText().toString());
        assertEquals(false, shown(activity, R.id.content));
    }
}
