/*
 * Robolectric tests for HomeFragment's tile grid, shown on its own in a plain AppCompatActivity.
 * Menu rows are written straight into the menuitem table by addMenuItem, settings go into the
 * app's prefs, and showHome then adds the fragment and returns its grid. Every read of the grid
 * first lays the window out at 1080 by 1920, because the RecyclerView has child views only for
 * rows it has laid out. All IO-scheduled RxJava work runs at once in each test, and the hooks are
 * reset afterwards.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.customhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import velrato.android.common.AppSettings;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.sync.SyncCommander;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityDefinitionSync;
import velrato.android.virtuagym.structure.domain.medicalinfo.sync.DirtyMedicalInfoSync;
import velrato.android.virtuagym.structure.domain.medicalinfo.sync.UnsyncedMedicalInfoSync;
import velrato.android.virtuagym.structure.domain.notes.sync.CoachClientNotesDownloader;
import velrato.android.virtuagym.structure.domain.notes.sync.MemberNotesUploader;
import velrato.android.virtuagym.structure.presentation.screen.home.menu.model.ClubMenuSync;
import velrato.android.virtuagym.structure.presentation.screen.webpage.base.view.WebPageActivity;
import velrato.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set by showHome and read by labels, tap and layOut, so showHome must run first.
     */
    private AppCompatActivity activity;

    @Before
    public void runIoWorkAtOnce() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void clubMenuShowsItsVisibleLinkedRowsInOrderAndReloadsOnSync() throws Exception {
        Virtuagym.prefs.setString("primary_club.homescreen_background_color", "FF0000");
        Virtuagym.prefs.setLong("primary_club.id", 7);
        Virtuagym.prefs.setBoolean("primary_club.member", true);
        Virtuagym.prefs.setString("profile.club_ids", "7,8");
        addMenuItem(7, "Yoga", "https://club.example/yoga", null, 0, 3);
        addMenuItem(7, "Spa", "https://club.example/spa", null, 1, 1);
        addMenuItem(7, "Guests", "https://club.example/guests", null, 2, 2);
        // This row has no link, so it is expected to stay out of the grid.
        addMenuItem(7, "No link", null, null, 0, 0);
        // This row belongs to club 8, not the primary club 7, so it stays out.
        addMenuItem(8, "Other club", "https://club.example/other", null, 0, 0);
        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        // Marking Spa deleted keeps it out even though its visibility and order would otherwise
        // show it.
        DataStore.getDatabase().update("menuitem", deleted, "title = ?", new String[]{"Spa"});
        addMenuItem(7, "Sauna", "https://club.example/sauna", null, 1, 4);

        RecyclerView grid = showHome();
        // As a member, Yoga (visibility 0, order 3) and Sauna (visibility 1, order 4) show in menu
        // order, while Guests, at visibility 2, does not.
        assertEquals(List.of("Yoga", "Sauna"), labels(grid));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // With two club ids in the profile the club switch shows; the default-tile test, with none
        // set, expects it hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.switch_club).getVisibility());

        // Once the user is no longer a member, visibility 2 replaces visibility 1, giving Guests
        // (order 2) before Yoga (order 3); the sync makes the fragment reload.
        Virtuagym.prefs.setBoolean("primary_club.member", false);
        sync();
        assertEquals(List.of("Guests", "Yoga"), labels(grid));
    }

    @Test
    public void aSyncBringsTheClubMenuFromTheServer() throws Exception {
        Virtuagym.prefs.setString("primary_club.homescreen_background_color", "#FFFFFF");
        Virtuagym.prefs.setLong("primary_club.id", 1);
        RecyclerView grid = showHome();
        // No rows are stored for club 1, so the grid starts empty.
        assertEquals(List.of(), labels(grid));

        sync();
        // The rows downloaded by the sync fill the grid.
        assertEquals(List.of("Classes", "Workouts", "Opening hours"), labels(grid));
    }

    /**
     * Starts a server just for this sync and points the API base URL at it; the main looper is
     * drained afterwards, so whatever the fragment posted in response has run before the
     * assertions.
     */
    private void sync() throws java.io.IOException {
        StubServer server = StubServer.start();
        Virtuagym.prefs.setString(AppSettings.API_BASE_URL, server.baseUrl());
        new SyncCommander(new UserDetails(), new ClubMenuSync(), new ActivityDefinitionSync(), new UnsyncedMedicalInfoSync(),
                new DirtyMedicalInfoSync(), new MemberNotesUploader(), new CoachClientNotesDownloader()).sync();
        server.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void otherClubsGetTheDefaultTilesFilledUpToWholeRows() {
        Virtuagym.prefs.setBoolean("primary_club.feature.qr_scan", false);
        RecyclerView grid = showHome();

        // Five default tiles in three columns leave a gap, so a blank tile fills out two whole
        // rows of three.
        assertEquals(List.of("Activities", "Workouts", "Calendar", "Progress", "Challenges", ""), labels(grid));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.findViewById(R.id.switch_club).getVisibility());
    }

    @Test
    public void tappingATileOpensItsPage() {
        Virtuagym.prefs.setString("primary_club.homescreen_background_color", "#FFFFFF");
        addMenuItem(0, "Classes", "https://club.example/classes", "Book a class", 0, 0);
        addMenuItem(0, "Shop", "https://my.fitnessportal.example/webshop/cart", "Buy", 0, 1);
        addMenuItem(0, "News", "https://club.example/news", null, 0, 2);
        RecyclerView grid = showHome();

        // A tile with a club page link and a subtitle opens the in-app web page, with its link and
        // title as extras.
        Intent page = tap(grid, 0);
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://club.example/classes", page.getStringExtra("extra_url"));
        assertEquals("Classes", page.getStringExtra("extra_title"));

        Intent shop = tap(grid, 1);
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // The shop link opens outside the app, with its first host label dropped.
        assertEquals("https://fitnessportal.example/webshop/cart", shop.getDataString());

        // Without a subtitle, this link also opens outside the app.
        Intent news = tap(grid, 2);
        assertEquals(Intent.ACTION_VIEW, news.getAction());
        assertEquals("https://club.example/news", news.getDataString());
    }

    /**
     * Inserts an enabled, not deleted row; its club, visibility and order decide whether and where
     * the grid shows it, as the tests above expect.
     */
    private void addMenuItem(long clubId, String title, String link, String subtitle, int visibility, int order) {
        ContentValues row = new ContentValues();
        row.put("club_id", clubId);
        row.put("title", title);
        row.put("link", link);
        row.put("subtitle", subtitle);
        row.put("enabled", 1);
        row.put("deleted", 0);
        row.put("visibility", visibility);
        row.put("menu_order", order);
        DataStore.getDatabase().insert("menuitem", null, row);
    }

    /**
     * commitNow adds the fragment synchronously, and idle runs the loads it posted, so the grid is
     * filled when it is returned.
     */
    private RecyclerView showHome() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeFragment.Companion.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.grid);
    }

    /**
     * Reads labels from the laid-out child views in position order, so only tiles that fit the
     * 1080 by 1920 window count.
     */
    private List<String> labels(RecyclerView grid) {
        layOut(grid);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return labels;
    }

    /**
     * Clicks the tile's touch view, not the tile itself, and returns the activity that was
     * started, or null if none was.
     */
    private Intent tap(RecyclerView grid, int position) {
        layOut(grid);
        grid.getChildAt(position).findViewById(R.id.touch_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * EXACTLY specs force a 1080 by 1920 layout, whatever the screen configuration.
     */
    private void layOut(RecyclerView grid) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
