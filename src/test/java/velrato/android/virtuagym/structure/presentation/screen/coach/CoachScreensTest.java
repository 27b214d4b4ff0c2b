/*
 * Robolectric tests of the coach screens (the client list, the add-client form, the membership
 * store, the profile form and client assignment from the activity browser), run against a
 * StubServer whose base URL replaces the API base URL before every test. setUp makes RxJava's io
 * scheduler immediate, so io work runs on the calling thread; tapInAccountTab, or a test itself,
 * swaps in the TestScheduler, and after that io work runs only when settle triggers it. Tests seed
 * the server through post, check what screens sent through read, and chain screens by building
 * each one from the intent the previous one started. Within one test the home activity is built
 * once and reused.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import velrato.android.common.AppSettings;
import velrato.android.common.structure.domain.sync.SyncBus;
import velrato.android.common.structure.domain.sync.SyncListener;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.activity.browser.view.ActivityBrowserActivity;
import velrato.android.virtuagym.structure.presentation.screen.coach.client.add.view.AddClientActivity;
import velrato.android.virtuagym.structure.presentation.screen.coach.client.add.view.ClientsActivity;
import velrato.android.virtuagym.structure.presentation.screen.coach.client.assign.AssignUsersActivity;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.view.CoachMembershipActivity;
import velrato.android.virtuagym.structure.presentation.screen.coach.profileedit.view.CoachProfileEditActivity;
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity;
import velrato.android.virtuagym.structure.presentation.screen.webpage.base.view.WebPageActivity;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.view.BottomNavigationBar;
import velrato.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoachScreensTest {
    /**
     * A fresh server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;
    /**
     * Has an effect only once installed as the io hook; until then, triggerActions in settle runs
     * nothing.
     */
    private final TestScheduler io = new TestScheduler();
    /**
     * Null until the first tapInAccountTab call; JUnit builds a new instance for every test, so it
     * never carries over between tests.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Every io request gets the immediate scheduler, so screens built before any swap load
        // synchronously on the test thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        server = StubServer.start();
        Virtuagym.prefs.setString(AppSettings.API_BASE_URL, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Removes whichever io hook is in place, immediate or TestScheduler, so the next test
        // starts from the default.
        RxJavaHooks.reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including results that were handed back to
        // the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the io work (the sync HomeActivity starts included) and what it hands to the main thread. */
    private void settle() {
        // Three rounds cover chains in which io work posts to the main thread and that main-thread
        // step queues more io work, such as the sync HomeActivity starts followed by a page load;
        // a chain deeper than three hops would stay pending.
        for (int i = 0; i < 3; i++) {
            io.triggerActions();
            idle();
        }
    }

    /** As a coach with the create permission: the app's start, the account tab, the coach menu's button. */
    private Intent tapInAccountTab(String button) {
        if (home == null) {
            // Installed before HomeActivity is built, so the sync it starts is held until settle
            // runs it.
            RxJavaHooks.setOnIOScheduler(scheduler -> io);
            // Both flags have to be stored before the activity is built, since the coach menu and
            // its buttons follow from them.
            Virtuagym.prefs.setBoolean("profile.is_coach", true);
            Virtuagym.prefs.setBoolean("profile.permission.create_member", true);
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            BottomNavigationBar tabs = home.findViewById(R.id.bottom_navigation);
            // The last bottom item is the account tab.
            tabs.setCurrentItem(tabs.getMenu().size() - 1);
            settle();
        }
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively on text that contains the given label;
        // get(0) throws if no view carries it.
        home.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle();
        // Returns null if the click started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    private void post(String path, String json) throws Exception {
        // Paths have no leading slash and are appended directly to the stub's base URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Fails the test unless the stub accepted the client with status 200.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void theServersClientsAreListedAPageMoreAsTheListScrollsAndSearchNarrowsThem() throws Exception {
        // 35 clients: the first has a distinct name for the search below, and the rest are
        // numbered 1 to 34.
        for (int i = 0; i < 35; i++) {
            post("coach/clients", i == 0 ? "{\"first_name\":\"Eva\",\"last_name\":\"Jansen\"}" : "{\"first_name\":\"Member\",\"last_name\":\"" + i + "\"}");
        }
        ClientsActivity clients = Robolectric.buildActivity(ClientsActivity.class, tapInAccountTab("My clients")).setup().get();
        settle();
        RecyclerView list = clients.findViewById(R.id.list);
        // The count shows the server's total of 35 while the list holds only the first page of 30.
        assertEquals("35 clients", text(clients, R.id.client_count));
        assertEquals(30, list.getAdapter().getItemCount());
        // Scrolling to row 29, the last one loaded, asks for the next page; after settle the
        // remaining 5 rows make 35.
        list.scrollToPosition(29);
        settle();
        assertEquals(35, list.getAdapter().getItemCount());

        ((TextView) clients.findViewById(R.id.search_field)).setText("eva");
        clients.findViewById(R.id.search_clients).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void inviteSharesTheCoachsLinkAndThePermissionsAnswerReloadsTheClients() throws Exception {
        // The invite text below is built from this user id.
        Virtuagym.prefs.setLong("profile.user_id", 7);
        ClientsActivity clients = Robolectric.buildActivity(ClientsActivity.class, tapInAccountTab("My clients")).setup().get();
        settle();
        assertEquals(View.VISIBLE, clients.findViewById(R.id.invite_client).getVisibility());
        clients.findViewById(R.id.invite_client).performClick();
        // The invite starts a chooser, and the shared text travels in its EXTRA_INTENT.
        Intent message = shadowOf(clients).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Train with me as your coach: https://fitnessportal.example/coach/7", message.getStringExtra(Intent.EXTRA_TEXT));

        // Added on the server after the list loaded, so only a reload can show it.
        post("coach/clients", "{\"first_name\":\"Eva\",\"last_name\":\"Jansen\"}");
        clients.findViewById(R.id.add_client).performClick();
        // Robolectric shows no permission prompt, so the answer is delivered directly; a denial
        // makes the list reload from the server.
        clients.onRequestPermissionsResult(15, new String[]{"android.permission.READ_CONTACTS"}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(1, ((RecyclerView) clients.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void aFurtherPageThatFailsToLoadShowsThePaywall() throws Exception {
        // 31 clients is one more than the first page of 30, so scrolling asks for a second page.
        for (int i = 0; i < 31; i++) {
            post("coach/clients", "{\"first_name\":\"Member\"}");
        }
        Virtuagym.prefs.setBoolean("profile.permission.create_member", true);
        // Built without tapInAccountTab, so io stays immediate and idle alone settles the screen.
        ClientsActivity clients = Robolectric.buildActivity(ClientsActivity.class).setup().get();
        idle();
        // With the server stopped, the second page request fails.
        server.stop();
        ((RecyclerView) clients.findViewById(R.id.list)).scrollToPosition(29);
        idle();
        assertEquals(View.VISIBLE, clients.findViewById(R.id.upgrade).getVisibility());
        assertEquals(View.GONE, clients.findViewById(R.id.loader).getVisibility());
        assertEquals("The clients could not be loaded.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void belowTheLimitTheFormAddsAClientAndAtTheLimitTheLimitDialogShows() throws Exception {
        // With a limit of 1, the first add goes through and the second meets the limit.
        Virtuagym.prefs.setInt("primary_club.coach_app_membership_max_clients", 1);
        ClientsActivity clients = Robolectric.buildActivity(ClientsActivity.class).setup().get();
        idle();
        assertEquals("0 clients", text(clients, R.id.client_count));
        assertEquals(View.GONE, clients.findViewById(R.id.loader).getVisibility());

        // the contacts permission is refused: the form opens empty
        clients.findViewById(R.id.add_client).performClick();
        clients.onRequestPermissionsResult(15, new String[]{"android.permission.READ_CONTACTS"},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent form = shadowOf(clients).getNextStartedActivity();
        assertEquals(AddClientActivity.class.getName(), form.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        // Cleared so that later reads on this activity do not return the form intent again.
        shadowOf(clients).clearNextStartedActivities();

        AddClientActivity add = Robolectric.buildActivity(AddClientActivity.class, form).setup().get();
        ((TextView) add.findViewById(R.id.first_name)).setText("Kim");
        ((TextView) add.findViewById(R.id.last_name)).setText("Lee");
        ((TextView) add.findViewById(R.id.email)).setText("kim@example.com");
        add.findViewById(R.id.save).performClick();
        // Saving on the form starts the client list again.
        Intent list = shadowOf(add).getNextStartedActivity();
        assertEquals(ClientsActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(read("coach/clients").contains("kim@example.com"));

        // Built from the form's intent, so the new list loads with 1 client, which is the limit.
        clients = Robolectric.buildActivity(ClientsActivity.class, list).setup().get();
        idle();
        assertEquals("1 clients", text(clients, R.id.client_count));
        clients.findViewById(R.id.add_client).performClick();
        idle();
        // At the limit the add button shows a dialog instead of starting the form.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(clients).getNextStartedActivity());
    }

    @Test
    public void theUnpaidStoreSellsNothingAndAReportedPurchaseWritesTheTierAndSyncs() {
        CoachMembershipActivity activity = Robolectric.buildActivity(CoachMembershipActivity.class).setup().get();
        idle();
        assertEquals("Your membership: Free", text(activity, R.id.membership_title));
        // The price shows as a dash, since the store has sold nothing in this test.
        assertEquals("Gold · up to 75 clients · –", text(activity, R.id.tier_gold));

        activity.findViewById(R.id.tier_gold).performClick();
        assertTrue(activity.findViewById(R.id.action_button).isEnabled());
        // Pressing the action button alone writes no membership type.
        activity.findViewById(R.id.action_button).performClick();
        assertNull(Virtuagym.prefs.getString("primary_club.coach_app_membership_type"));

        // A one-element array lets the anonymous listener set the flag, because Java lambdas and
        // inner classes capture only effectively final locals.
        boolean[] synced = new boolean[1];
        new SyncBus().subscribe(new SyncListener() {
            @Override
            public void syncDevices() {
                synced[0] = true;
            }
        });
        // The purchase is reported straight through the presenter's billing client with response
        // code 0, the billing library's OK; its JSON carries only an order id.
        activity.presenter.billingClient.reportPurchases(0, List.of(new Purchase("{\"orderId\":\"GPA.1\"}", "signed")));
        idle();
        // One reported purchase writes the gold tier and its limit of 75, stores the raw purchase
        // data, requests a device sync and closes the screen.
        assertEquals("monthly_coaching_gold_membership", Virtuagym.prefs.getString("primary_club.coach_app_membership_type"));
        assertEquals(75, Virtuagym.prefs.getInt("primary_club.coach_app_membership_max_clients", 0));
        assertTrue(Virtuagym.prefs.getString("coach.coach_membership_payment_data").contains("GPA.1"));
        assertTrue(synced[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theProfileFormSavesToTheServerAndOpensTheCoachProfile() throws Exception {
        // Only a first name is stored, so the form starts with that field filled.
        Virtuagym.prefs.setString("profile.firstname", "Ann");
        CoachProfileEditActivity activity = Robolectric.buildActivity(CoachProfileEditActivity.class).setup().get();
        assertEquals("Ann", text(activity, R.id.first_name));
        // no birthday is stored: none is shown or saved
        assertEquals("", text(activity, R.id.birthday_value));
        ((TextView) activity.findViewById(R.id.last_name)).setText("Berg");
        ((TextView) activity.findViewById(R.id.bio)).setText("Runner and coach");

        activity.findViewById(R.id.save).performClick();
        idle();
        String saved = read("coach/profile");
        // The saved body is the assertion message, so a failure prints what was sent.
        assertTrue(saved, saved.contains("\"firstName\":\"Ann\"") && saved.contains("Runner and coach") && !saved.contains("birthday"));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), profile.getComponent().getClassName());
        // The title is made from the first and last names.
        assertEquals("Ann Berg", profile.getStringExtra("extra_title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUploadedPictureShowsAndTheReopenedFormShowsTheSavedProfile() throws Exception {
        Virtuagym.prefs.setString("profile.firstname", "Ann");
        // Opened through the account tab, so io runs on the TestScheduler and settle is needed.
        CoachProfileEditActivity form = Robolectric.buildActivity(CoachProfileEditActivity.class, tapInAccountTab("Edit coach profile")).setup().get();
        form.findViewById(R.id.picture).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // A real 40 by 30 PNG in a temp file, so the picked URI points at an image that can be
        // decoded.
        File picture = File.createTempFile("picture", ".png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the form a picker result as if a file had been chosen.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        assertTrue(((ImageView) form.findViewById(R.id.picture)).getDrawable() instanceof RoundedBitmapDrawable);
        ((TextView) form.findViewById(R.id.bio)).setText("Runner and coach");
        form.findViewById(R.id.save).performClick();
        settle();

        // The second call reuses the home activity; the reopened form loads the saved profile,
        // picture included.
        CoachProfileEditActivity reopened = Robolectric.buildActivity(CoachProfileEditActivity.class, tapInAccountTab("Edit coach profile")).setup().get();
        settle();
        assertEquals("Ann", text(reopened, R.id.first_name));
        assertEquals("Runner and coach", text(reopened, R.id.bio));
        assertTrue(((ImageView) reopened.findViewById(R.id.picture)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    /**
     * A GET on the stub returns whatever it holds for the path.
     */
    private String read(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aCoachWhoNeverOpenedTheClientListPlansFromTheBrowserForAnyOfTheServersClients() throws Exception {
        // 51 clients with two-digit last names, more than one page of 30, so the picker has to
        // load them all from the server.
        for (int i = 1; i <= 51; i++) {
            post("coach/clients", String.format("{\"first_name\":\"Member\",\"last_name\":\"%02d\"}", i));
        }
        android.content.ContentValues notSynced = new android.content.ContentValues();
        notSynced.put("first_name", "Not synced");
        // A local client row that the server never had; the picker's count of 51 shows it is left
        // out.
        velrato.android.common.structure.domain.db.datastore.DataStore.getDatabase().insert("coach_client", null, notSynced);
        // Set by hand because this test does not go through tapInAccountTab.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        Virtuagym.prefs.setBoolean("profile.is_coach", true);
        HomeActivity start = Robolectric.buildActivity(HomeActivity.class).setup().get();
        start.findViewById(R.id.menu_item_exercise).performClick();
        ActivityBrowserActivity browser = Robolectric.buildActivity(ActivityBrowserActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        settle();
        ((RecyclerView) browser.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        browser.findViewById(R.id.button).performClick();

        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
        android.app.Activity picker = Robolectric.buildActivity(AssignUsersActivity.class, request.intent).setup().get();
        settle();
        ListView list = picker.findViewById(R.id.list);
        assertEquals(51, list.getCount());
        // Checks the last of the 51 rows; the assertion below expects its user id to be 51.
        list.setItemChecked(50, true);
        picker.findViewById(R.id.button).performClick();
        // The picker's result is relayed to the browser by hand, as Robolectric does not deliver
        // it.
        shadowOf(browser).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, DatabaseUtils.queryNumEntries(velrato.android.common.structure.domain.db.datastore.DataStore.getDatabase(), "planned_activity", "user_id = 51"));
    }

    @Test
    public void aCoachWhoMayNotAddClientsSeesTheInviteHintBesideThem() throws Exception {
        post("coach/clients", "{\"first_name\":\"Eva\",\"last_name\":\"Jansen\"}");
        // The tab is opened while the permission is still on; it is turned off before the list is
        // built.
        Intent open = tapInAccountTab("My clients");
        Virtuagym.prefs.setBoolean("profile.permission.create_member", false);
        ClientsActivity clients = Robolectric.buildActivity(ClientsActivity.class, open).setup().get();
        settle();
        ArrayList<View> hint = new ArrayList<>();
        clients.getWindow().getDecorView().findViewsWithText(hint, "Ask your club to add clients for you.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, hint.size());
        // The hint and the client list must both be showing at the same time.
        assertTrue(hint.get(0).isShown() && clients.findViewById(R.id.list).isShown());
        assertEquals(1, ((RecyclerView) clients.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
