/*
 * Tells TableSync where to fetch the club menu and which stored rows it covers: the menu table,
 * keyed by club id, for the user's primary club.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.menu.model;

import javax.inject.Inject;

import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.db.menuitem.TableColumns;
import velrato.android.common.structure.domain.sync.TableSync;

/**
 * Replaces the stored menu of the user's club with the one the server holds.
 */
public class ClubMenuSync extends TableSync {

    @Inject
    public ClubMenuSync() {
    }

    @Override
    protected String path() {
        // Reuses keyValue so that the path and the key refer to the same club. A primary club id
        // of 42 gives club/42/menu.
        return "club/" + keyValue() + "/menu";
    }

    @Override
    protected String table() {
        return TableColumns.getTableName();
    }

    @Override
    protected String keyColumn() {
        return TableColumns.getClubIdColumn();
    }

    @Override
    protected String keyValue() {
        return String.valueOf(UserDetails.getPrimaryClubId());
    }
}
