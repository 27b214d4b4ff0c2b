/*
 * Robolectric tests for the progress tracker, which is hosted by ProgressTrackerActivity with the
 * tracker as its first fragment. Each test writes body_metric rows aged against one captured now,
 * opens the activity, and uses waitFor to run the main looper until the view reaches the expected
 * state. The tests cover the body composition rows and the loader's entry lists, list mode with
 * its analytics log line, and the upsell shown when a club feature is off. They also follow the
 * path from the plan tab's progress item through the add dialog to a saved and listed entry.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricEntry;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.home.plan.view.PlanFragment;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerActivity;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerFragment;

@RunWith(RobolectricTestRunner.class)
public class ProgressTrackerTest {
    /**
     * Captured once per test instance, so every row in a test is aged against the same instant.
     */
    private final long now = System.currentTimeMillis();

    private void insert(String type, float value, int daysAgo) {
        ContentValues row = new ContentValues();
        row.put("type", type);
        row.put("value", value);
        row.put("timestamp", now - TimeUnit.DAYS.toMillis(daysAgo));
        DataStore.getDatabase().insert("body_metric", null, row);
    }

    /**
     * Runs at most 500 rounds of a 10 ms sleep followed by the queued main-looper work. The final
     * assert makes a timeout fail here, while the condition is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Assumes the tracker is the first fragment in the activity's fragment manager; the cast fails
     * otherwise.
     */
    private static ProgressTrackerFragment open(Intent intent) {
        AppCompatActivity activity = Robolectric.buildActivity(ProgressTrackerActivity.class, intent).setup().get();
        return (ProgressTrackerFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static String text(ProgressTrackerFragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /**
     * isShown also requires every ancestor to be visible, so a hidden parent makes it false.
     */
    private static boolean shown(ProgressTrackerFragment fragment, int id) {
        return fragment.requireView().findViewById(id).isShown();
    }

    @Test
    public void bodyCompositionModeShowsTheLatestValueOfEachKeyWithItsColour() throws InterruptedException {
        insert("weight", 80f, 10);
        insert("weight", 78f, 1);
        insert("fat", 22f, 10);
        insert("fat", 18f, 1);
        insert("muscle_perc", 40f, 2);
        insert("bonemass_percent", 4f, 2);
        insert("bodywater", 55f, 2);
        ProgressTrackerFragment fragment = open(null);
        ViewGroup rows = fragment.requireView().findViewById(R.id.body_composition_rows);
        // One row per metric key inserted, five in all, is present only once loading has finished.
        waitFor(() -> rows.getChildCount() == 5);

        List<String> latest = new ArrayList<>();
        // allEntries holds one entry per key. Weight and fat each have two rows and the newer one
        // wins: 78.0 from one day ago beats 80.0 from ten days ago, and 18.0 beats 22.0.
        for (BodyMetricEntry entry : fragment.loader.allEntries) {
            latest.add(entry.key + "=" + entry.getValue());
        }
        assertEquals("[weight=78.0, fat=18.0, muscle_perc=40.0, bonemass_percent=4.0, bodywater=55.0]", latest.toString());
        // Of the same five keys, the plain composition list holds three entries and the extended
        // list holds four.
        assertEquals(3, fragment.loader.compositionEntries.size());
        assertEquals(4, fragment.loader.extendedCompositionEntries.size());
        TextView weight = (TextView) rows.getChildAt(0);
        assertEquals("Weight   78.0 kg", weight.getText().toString());
        // The weight row keeps plain black text, while the fat row takes the fat colour resource.
        assertEquals(Color.BLACK, weight.getCurrentTextColor());
        TextView fat = (TextView) rows.getChildAt(1);
        assertEquals("Body fat   18.0 %", fat.getText().toString());
        assertEquals(fragment.getResources().getColor(R.color.fat), fat.getCurrentTextColor());

        // After switching mode, the composition container must show and the single-metric detail
        // must be gone.
        fragment.requireView().findViewById(R.id.mode_composition).performClick();
        waitFor(() -> fragment.bodyCompositionContainer.isShown());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.metric_detail).getVisibility());
    }

    @Test
    public void listModeShowsTheEntriesAndIsTrackedAndAMetricTheClubLacksShowsTheUpsell() throws InterruptedException {
        insert("weight", 80f, 10);
        insert("weight", 78f, 1);
        ProgressTrackerFragment fragment = open(null);
        // The graph being shown means the default view has loaded the weight data.
        waitFor(() -> shown(fragment, R.id.graph));

        fragment.requireView().findViewById(R.id.mode_list).performClick();
        waitFor(() -> shown(fragment, R.id.metric_values));
        // Each line ends in a newline, and String.split drops trailing empty strings. So two
        // stored entries give a length of 2, and the newest value, 78.0, is last.
        assertEquals(2, text(fragment, R.id.metric_values).split("\n").length);
        assertTrue(text(fragment, R.id.metric_values).endsWith("78.0 kg\n"));
        // Robolectric's ShadowLog captures the screen_view line that opening list mode writes
        // under the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.equals("screen_view PROGRESS_TRACKER_LIST Weight")));

        // With the weight feature off, a second tracker shows the upsell right after setup, with
        // no wait, and hides the metric detail.
        Virtuagym.prefs.setBoolean("primary_club.feature.weight", false);
        ProgressTrackerFragment upsell = open(null);
        assertTrue(shown(upsell, R.id.upsell));
        assertEquals(View.GONE, upsell.requireView().findViewById(R.id.metric_detail).getVisibility());
    }

    @Test
    public void thePlanTabOpensTheTrackerWhereANewEntryIsSavedAndListed() throws InterruptedException {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PlanFragment.Companion.newInstance()).commitNow();
        // The plan tab's progress item must start ProgressTrackerActivity. Its intent is then
        // reused, so the tracker opens just as the tab would open it.
        home.findViewById(R.id.menu_item_progress).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ProgressTrackerActivity.class.getName(), opened.getComponent().getClassName());

        ProgressTrackerFragment fragment = open(opened);
        waitFor(() -> shown(fragment, R.id.graph));
        fragment.requireView().findViewById(R.id.add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("81.5");
        // Confirming the dialog with 81.5 saves a weight entry, and the list then ends with it as
        // the newest value.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> shown(fragment, R.id.metric_values));
        assertTrue(text(fragment, R.id.metric_values).endsWith("81.5 kg\n"));
    }
}
