/*
 * Builds the ordered list of built-in home tiles from club feature flags, club membership and
 * device barcode support. It then pads the list with blank tiles so the count fills whole grid
 * rows. Each real tile gets a localized title, an icon drawable, a deep link and the scheme color
 * as background, through createTile. Every injected field is checked where it is used and throws
 * UninitializedPropertyAccessException if unset. The order of the checks below is the order in
 * which tiles appear.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.tile.model;

import android.content.Context;

import com.google.android.gms.vision.barcode.BarcodeDetector;

import velrato.android.common.structure.data.Gender;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.color.ColorScheme;
import velrato.android.common.structure.domain.model.club.ClubFeatures;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

public final class TileFactory {
    @Inject
    public ColorScheme color;

    @Inject
    public ClubFeatures clubFeatures;

    @Inject
    public UserDetails userDetails;

    @Inject
    public Context context;

    @Inject
    public TileFactory() {
    }

    /**
     * columns is the grid width and must not be zero, because the padding loop computes
     * tiles.size() % columns.
     */
    public final List<Tile> createTiles(int columns) {
        List<Tile> tiles = new ArrayList<>();
        ClubFeatures activityFeatures = this.clubFeatures;
        if (activityFeatures == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clubFeatures");
        }
        if (activityFeatures.isActivitiesEnabled()) {
            tiles.add(createTile(R.string.activities, R.drawable.default_chs_exercises, "fitapp://app.fitness.example/fitness/activity/search"));
        }
        ClubFeatures workoutFeatures = this.clubFeatures;
        if (workoutFeatures == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clubFeatures");
        }
        if (workoutFeatures.isWorkoutsEnabled()) {
            tiles.add(createTile(R.string.workouts, R.drawable.default_chs_workouts, "fitapp://app.fitness.example/fitness/workout"));
        }
        ClubFeatures calendarFeatures = this.clubFeatures;
        if (calendarFeatures == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clubFeatures");
        }
        if (calendarFeatures.isActivitiesEnabled()) {
            tiles.add(createTile(R.string.calendar, R.drawable.default_chs_calendar, "fitapp://app.fitness.example/fitness/calendar"));
        }
        if (this.userDetails == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userDetails");
        }
        // Membership is read from shared prefs. The schedule, club and membership tiles are
        // considered only for club members.
        if (Virtuagym.prefs.isClubMember()) {
            if (this.clubFeatures == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clubFeatures");
            }
            if (clubFeatures.isScheduleEnabled()) {
                tiles.add(createTile(R.string.schedule, R.drawable.default_chs_schedule, "fitapp://app.fitness.example/fitness/club/schedule"));
            }
            if (this.clubFeatures == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clubFeatures");
            }
            // The club and membership tiles are added together, and only when isSingleClub reports
            // false.
            if (!ClubFeatures.isSingleClub()) {
                tiles.add(createTile(R.string.club, R.drawable.default_chs_clubinfo, "fitapp://app.fitness.example/fitness/club"));
                int femaleAccountIcon = R.drawable.default_chs_myclubaccount_f;
                if (this.userDetails == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userDetails");
                }
                // MALE gets the male account icon. Any other gender value, including an unset one,
                // gets the female icon.
                tiles.add(createTile(R.string.membership, UserDetails.getGender() == Gender.MALE ? R.drawable.default_chs_myclubaccount_m : femaleAccountIcon, "fitapp://app.fitness.example/fitness/myservices"));
            }
        }
        ClubFeatures progressFeatures = this.clubFeatures;
        if (progressFeatures == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clubFeatures");
        }
        if (progressFeatures.isProgressEnabled()) {
            tiles.add(createTile(R.string.progress, R.drawable.default_chs_progress, "fitapp://app.fitness.example/fitness/progresstracker"));
        }
        ClubFeatures challengeFeatures = this.clubFeatures;
        if (challengeFeatures == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clubFeatures");
        }
        if (challengeFeatures.hasChallenges()) {
            tiles.add(createTile(R.string.challenges, R.drawable.default_chs_challenges, "fitapp://app.fitness.example/fitness/challenge"));
        }
        Context detectorContext = this.context;
        if (detectorContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        // A detector is built, asked and released on every call. The scanner tile appears only if
        // the feature is on and the detector reports itself operational on this device.
        BarcodeDetector detector = new BarcodeDetector.Builder(detectorContext).build();
        Intrinsics.checkExpressionValueIsNotNull(detector, "BarcodeDetector.Builder(context).build()");
        ClubFeatures scannerFeatures = this.clubFeatures;
        if (scannerFeatures == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clubFeatures");
        }
        // Both conditions are required: a disabled feature hides the scanner tile even on a device
        // where the detector works.
        if (scannerFeatures.isQrScanEnabled() && detector.isOperational()) {
            tiles.add(createTile(R.string.scanner, R.drawable.default_chs_scanner, "fitapp://app.fitness.example/fitness/qrscanner"));
        }
        detector.release();
        // Pad with empty tiles so the last row is filled
        while (true) {
            // Pads until the size is a multiple of columns. For example, 7 tiles with 3 columns: 7
            // % 3 = 1 adds one, 8 % 3 = 2 adds another, and 9 % 3 = 0 returns 9 tiles. An empty
            // list returns at once.
            if (tiles.size() % columns != 0) {
                ColorScheme colorScheme = this.color;
                if (colorScheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("color");
                }
                // Mask 240 (0xF0) sets bits 0x40 and 0x80 among those the constructor reads. A
                // padding tile therefore has an empty title and link, image "noimage.png", CENTER
                // alignment, icon 0 and the same background as the real tiles.
                tiles.add(new Tile("", "noimage.png", "#" + Integer.toHexString(colorScheme.getColor()), "", null, 0, 240));
            } else {
                return tiles;
            }
        }
    }

    /**
     * The image url is passed as null and stored as an empty string. Subtitle stays null and text
     * shadow stays off.
     */
    private final Tile createTile(int titleRes, int iconRes, String link) {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        String title = context.getString(titleRes);
        StringBuilder sb = new StringBuilder("#");
        ColorScheme colorScheme = this.color;
        if (colorScheme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("color");
        }
        // toHexString drops leading zeros, so a color of 0x00ff00 gives "#ff00", while a color
        // with a non-zero alpha byte gives eight digits. Mask 114 keeps title, link and iconRes,
        // nulls the image url and forces CENTER alignment.
        return new Tile(title, null, sb.append(Integer.toHexString(colorScheme.getColor())).toString(), link, null, iconRes, 114);
    }
}
