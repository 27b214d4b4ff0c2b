package velrato.android.virtuagym.structure.presentation.screen.home.plan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;

@RunWith(RobolectricTestRunner.class)
public class PlanFragmentTest {

    @Test
    public void theAddMenuDropsWhatTheClubRulesOutAndOpensExercises() {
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
        fragment.setNavigator(new Navigator(activity) {
            @Override
            public void openExercise(Timestamp day) {
                exerciseDays.add(day);
            }
        });
        exercise.performClick();
        assertEquals(1, exerciseDays.size());
    }
}
