/*
 * Holds the three Android resource ids that one row of the connection list shows. Every field is
 * final, so an item never changes, and a new connection state means building a new item.
 */
package velrato.android.virtuagym.structure.presentation.screen.connectionoverview.base.model;

/**
 * A device or service the user can connect, shown by its image, name and connection state.
 */
public class ConnectionItem {
    private final int imageResId;
    private final int nameResId;
    private final int subtitleResId;

    public ConnectionItem(int imageResId, int nameResId, int subtitleResId) {
        this.imageResId = imageResId;
        this.nameResId = nameResId;
        this.subtitleResId = subtitleResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getSubtitleResId() {
        return subtitleResId;
    }
}
