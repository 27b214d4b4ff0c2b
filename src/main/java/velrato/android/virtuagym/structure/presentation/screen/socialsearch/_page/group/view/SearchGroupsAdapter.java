/*
 * Shows SearchGroupItem rows in a RecyclerView. items starts empty, the owning fragment replaces
 * or extends the list directly, and onBindViewHolder fills each recycled holder from its item.
 */
package velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import velrato.android.common.structure.presentation.image.loader.ImageSize;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.model.SearchGroupItem;

import java.util.ArrayList;
import java.util.List;

public final class SearchGroupsAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so that the fragment can swap or append to it. Whoever changes it must also
     * call the matching notify method, or the list and the RecyclerView drift apart.
     */
    List<SearchGroupItem> items = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SearchGroupsItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_search_group_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SearchGroupsItemViewHolder searchGroupsItemViewHolder = (SearchGroupsItemViewHolder) viewHolder;
        // group is stored on the holder before the listener is attached and before the fields
        // below are read from it.
        searchGroupsItemViewHolder.group = this.items.get(position);
        searchGroupsItemViewHolder.mRoot.setOnClickListener(searchGroupsItemViewHolder.new GroupClickListener());
        String imageUrl = searchGroupsItemViewHolder.group.imageUrl;
        // TextUtils.isEmpty covers both null and empty URLs. Those rows show the placeholder
        // drawable directly, which also replaces any image left from a recycled row. Otherwise the
        // loader crops the image to fit and shows the placeholder while it loads.
        if (!TextUtils.isEmpty(imageUrl)) {
            searchGroupsItemViewHolder.imageLoader.load(imageUrl, ImageSize.SEARCH_GROUPS_ITEM_120_120).centerCrop().placeholder(searchGroupsItemViewHolder.group.placeholderResId).into(searchGroupsItemViewHolder.mImage);
        } else {
            searchGroupsItemViewHolder.mImage.setImageDrawable(searchGroupsItemViewHolder.itemView.getResources().getDrawable(searchGroupsItemViewHolder.group.placeholderResId));
        }
        searchGroupsItemViewHolder.mTitle.setText(searchGroupsItemViewHolder.group.title);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
