/*
 * Robolectric test for the performance tab. It writes two weight rows straight into the local
 * body_metric table, attaches the fragment to a bare activity and selects the tab. It then turns
 * the pull-to-refresh spinner on by hand and starts a sync. A polling loop runs the main looper
 * until the spinner has stopped and the progress card has loaded, so the asserts see the state
 * after the sync ends rather than a half-loaded screen.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.performance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

@RunWith(RobolectricTestRunner.class)
public class PerformanceFragmentTest {

    /**
     * Writes one row whose timestamp is the current clock minus whole days, so each entry's age is
     * fixed relative to when the test runs.
     */
    private static void insertWeight(float value, int daysAgo) {
        ContentValues row = new ContentValues();
        row.put("type", "weight");
        row.put("value", value);
        row.put("timestamp", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
        DataStore.getDatabase().insert("body_metric", null, row);
    }

    @Test
    public void theShownTabLoadsItsCardsAndAPullToRefreshEndsWithTheSync() throws InterruptedException {
        insertWeight(80f, 400);
        insertWeight(78.5f, 3);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PerformanceFragment fragment = PerformanceFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onTabSelected();

        SwipeRefreshLayout swipeRefresh = activity.findViewById(R.id.swipe_refresh);
        // Turned on by hand so that the final assert shows the end of the sync turning it off, not
        // that it was never on.
        swipeRefresh.setRefreshing(true);
        fragment.getPresenter().getSyncCommander().sync();
        TextView progressCard = activity.findViewById(R.id.progress_card);
        // Runs at most 500 rounds of 10 ms, about five seconds, and each round runs the queued
        // main-thread work. A timeout is not reported here; the asserts below fail instead.
        for (int i = 0; i < 500 && (swipeRefresh.isRefreshing() || !progressCard.getText().toString().startsWith("Weight")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Performance", activity.getSupportActionBar().getTitle().toString());
        // With the whole time chosen, the card starts at the first weight stored.
        assertEquals("Weight · All time\n80.0\n78.5\nChange: -1.5", progressCard.getText().toString());
        assertFalse(swipeRefresh.isRefreshing());
    }
}
