/*
 * Immutable row model for the user list: the adapter shows name, image and online flag, and
 * publishes userId when the row is tapped.
 */
package velrato.android.virtuagym.structure.presentation.screen.userlist.model;

public final class UserItem {
    public final int userId;
    public final String name;
    public final String imageId;
    public final boolean online;

    public UserItem(int userId, String name, String imageId, boolean online) {
        this.userId = userId;
        this.name = name;
        this.imageId = imageId;
        this.online = online;
    }

}
