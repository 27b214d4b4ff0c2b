/*
 * Robolectric tests of the progress card, which shows the body metric entries of one type within a
 * time frame, and their change. setUp writes weights from 60, 20 and 10 days ago and a body fat
 * entry from 5 days ago, then creates the card in a bare activity. One test picks a metric and a
 * frame through the card's dialogs; the other reads the card's data provider directly.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrameSelector;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric.ProgressCardDataProvider.ProgressCardData;

@RunWith(RobolectricTestRunner.class)
public class ProgressCardTest {
    private final long now = System.currentTimeMillis();
    private ProgressCard card;

    @Before
    public void setUp() {
        insert("weight", 80f, 60);
        insert("weight", 78f, 20);
        insert("weight", 77.5f, 10);
        insert("fat", 20f, 5);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        card = new ProgressCard(activity, null);
    }

    private void insert(String type, float value, int daysAgo) {
        ContentValues row = new ContentValues();
        row.put("type", type);
        row.put("value", value);
        row.put("timestamp", now - TimeUnit.DAYS.toMillis(daysAgo));
        DataStore.getDatabase().insert("body_metric", null, row);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The check comes before each round, so it returns at once when the condition already
        // holds; after 500 rounds it gives up without failing.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void choosingBodyFatAndSevenDaysShowsOnlyThoseEntriesAndTheirChange() throws InterruptedException {
        // Worked example for the last 7 days: the fat entries from 5 and 3 days ago count and the
        // one from 10 days ago does not, giving 20.0 then 21.0 and a change of 21.0 - 20.0 = +1.0.
        insert("fat", 22f, 10);
        insert("fat", 21f, 3);
        card.refresh();
        // Item 1 of the first dialog, then item 2 of the second; the expected text shows that
        // these pick body fat and the last 7 days.
        for (int item : new int[]{1, 2}) {
            waitFor(() -> card.hasOnClickListeners());
            card.performClick();
            // Dropping the listener makes the next wait end only when the card sets a listener
            // again after it reloads for the choice.
            card.setOnClickListener(null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
        waitFor(() -> card.hasOnClickListeners());
        assertEquals("Body fat · Last 7 days\n20.0\n21.0\nChange: +1.0", card.getText().toString());
    }

    @Test
    public void withNoSelectedMetricItGivesTheWeightsInTheTimeFrameAndTheirChange() throws InterruptedException {
        // Worked example for 30 days: the weights from 20 and 10 days ago count (78, then 77.5)
        // and the one from 60 days ago does not, so the change is 77.5 - 78 = -0.5.
        Virtuagym.prefs.setInt(TimeFrameSelector.TIME_FRAME_DAYS, 30);
        AtomicReference<ProgressCardData> result = new AtomicReference<>();
        card.provider.getProgressCardData().subscribe(result::set);
        waitFor(() -> result.get() != null);

        ProgressCardData data = result.get();
        assertEquals("weight", data.selectedDefinition.key);
        assertEquals("weight", UserDetails.getSelectedBodyMetricType());
        assertEquals(2, data.bodyMetrics.size());
        assertEquals(78f, data.bodyMetrics.get(0).getValue(), 0f);
        assertEquals(-0.5f, data.difference, 0.001f);
    }
}
