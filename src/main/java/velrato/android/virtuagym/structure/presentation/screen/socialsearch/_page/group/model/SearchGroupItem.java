/*
 * Holds one group search result for the list: an id, title and image URL fixed at creation, plus a
 * changeable placeholder drawable that starts as the small group placeholder.
 */
package velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.model;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class SearchGroupItem {
    public final int id;
    public final String imageUrl;
    public int placeholderResId;
    public final String title;

    public SearchGroupItem(int id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.placeholderResId = R.drawable.placeholder_group_small;
    }
}
