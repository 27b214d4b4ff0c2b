/*
 * Gives access to the injected tile cursor mapper and reads the user's club ids from the stored
 * preferences.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.menu.model;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.TileCursorMapper;

/**
 * The home screen's data: the mapper of the club menu rows and the user's clubs.
 */
public class HomeRepository {
    @Inject
    public TileCursorMapper mapper;

    @Inject
    public HomeRepository() {
    }

    /** The ids of the clubs the user belongs to, stored comma-separated. */
    public List<String> getClubIds() {
        String ids = Virtuagym.prefs.getString("profile.club_ids", "");
        // A missing or empty preference gives an empty list. Otherwise "3,7" gives ["3","7"], with
        // the ids kept as strings and not trimmed. Neither result accepts additions.
        return TextUtils.isEmpty(ids) ? Collections.emptyList() : Arrays.asList(ids.split(","));
    }
}
