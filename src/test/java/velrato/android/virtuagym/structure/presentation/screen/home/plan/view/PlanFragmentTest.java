/*
 * Robolectric tests for the plan tab. The first writes planned_activity rows for two users at
 * past, current and future times and waits for the upcoming-activities card to fill. It checks the
 * card's filtering and order, then taps a clickable span and follows the started intent into the
 * activity player. The second turns club features off in the prefs before the fragment is built,
 * checks which add-menu items are left out, and swaps in a Navigator subclass that records
 * openExercise calls instead of navigating.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.plan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.activity.player.view.ActivityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class PlanFragmentTest {

    /**
     * Inserts one plan row directly into the local database. userId lets a row belong to another
     * user, so the test can check that only the current user's plans are listed.
     */
    private static void plan(long definitionId, long userId, long timestamp) {
        ContentValues row = new ContentValues();
        row.put("activity_definition_id", definitionId);
        row.put("user_id", userId);
        row.put("timestamp", timestamp);
        DataStore.getDatabase().insert("planned_activity", null, row);
    }

    @Test
    public void upcomingActivitiesListsTheUsersPlansFromTodayOnSoonestFirstAndATapPlaysOne() throws InterruptedException {
        long now = System.currentTimeMillis();
        long day = TimeUnit.DAYS.toMillis(1);
        // Rows are inserted out of time order, so a soonest-first card shows a real sort rather
        // than insert order. Only the user-0 rows at now and at now plus two days should appear:
        // the row two days back is in the past, and the last row belongs to user 5.
        plan(9003, 0, now + 2 * day);
        plan(9001, 0, now);
        plan(9002, 0, now - 2 * day);
        plan(9002, 5, now);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlanFragment fragment = PlanFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onTabSelected();
        TextView card = activity.findViewById(R.id.upcoming_activities_card);
        // A newline means at least one plan line has followed the header. The loop polls for at
        // most 500 rounds of 10 ms.
        for (int i = 0; i < 500 && !card.getText().toString().contains("\n"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String[] lines = card.getText().toString().split("\n");
        // One header plus two plans: the user-0 row at now comes first and the row two days ahead
        // comes second.
        assertEquals(3, lines.length);
        assertEquals("Upcoming activities", lines[0]);
        assertTrue(lines[1].startsWith("Wall sit · "));
        assertTrue(lines[2].startsWith("Walking lunge · "));
        ((Spanned) card.getText()).getSpans(0, card.length(), ClickableSpan.class)[1].onClick(card);
        // The second clickable span belongs to the second plan line, and tapping it starts an
        // intent. Building the player from getNextStartedActivity shows which activity it opens:
        // the title must match that second line.
        ActivityPlayerActivity player = Robolectric.buildActivity(ActivityPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Walking lunge", player.getTitle().toString());
    }

    @Test
    public void theAddMenuDropsWhatTheClubRulesOutAndOpensExercises() {
        // Both flags are set before the fragment is created, so its add menu is built without the
        // QR scan and workout items.
        Virtuagym.prefs.setBoolean("primary_club.feature.qr_scan", false);
        Virtuagym.prefs.setBoolean("primary_club.feature.workouts", false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlanFragment fragment = PlanFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // No heart-rate device is connected, so that item goes too.
        assertNull(activity.findViewById(R.id.menu_item_scan_qr));
        assertNull(activity.findViewById(R.id.menu_item_workout));
        assertNull(activity.findViewById(R.id.menu_item_heart_rate));
        View exercise = activity.findViewById(R.id.menu_item_exercise);
        assertEquals(View.VISIBLE, exercise.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_item_progress).getVisibility());

        List<Timestamp> exerciseDays = new ArrayList<>();
        // The Navigator override records the day passed to openExercise instead of opening a
        // screen, so the click can be counted without leaving the test activity.
        fragment.setNavigator(new Navigator(activity) {
            @Override
            public void openExercise(Timestamp day) {
                exerciseDays.add(day);
            }
        });
        exercise.performClick();
        // Exactly one recorded call shows that one click opens the exercise screen once.
        assertEquals(1, exerciseDays.size());
    }
}
