/*
 * RecyclerView adapter that shows UserItem rows and turns a row tap into a UserListRouter publish
 * of that user's id. The activity replaces the whole list with setUsers for page 1 and extends it
 * with appendUsers for later pages.
 */
package velrato.android.virtuagym.structure.presentation.screen.userlist.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import velrato.android.common.structure.presentation.image.loader.ImageSize;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.userlist.UserListRouter;
import velrato.android.virtuagym.structure.presentation.screen.userlist.model.UserItem;

import java.util.ArrayList;
import java.util.List;

public final class UserListAdapter extends RecyclerView.Adapter {

    /**
     * Holds the very list passed to setUsers, so appendUsers adds into that same list object.
     */
    private List<UserItem> users = new ArrayList<>();

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserListItemViewHolder userHolder = (UserListItemViewHolder) holder;
        userHolder.user = users.get(position);

        // The listener reads userHolder.user at tap time. A recycled holder therefore publishes
        // the user it currently shows.
        userHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserListRouter.publish(userHolder.user.userId);
            }
        });

        String url = userHolder.user.imageId;

        // TextUtils.isEmpty treats a null imageId like an empty one.
        if (!TextUtils.isEmpty(url)) {
            userHolder.imageLoader.load(url, ImageSize.SEARCH_GROUPS_ITEM_120_120).transform().into(userHolder.mImage);
        } else {
            // Clearing the drawable keeps a recycled holder from showing the previous user's
            // picture when this user has no image.
            userHolder.mImage.setImageDrawable(null);
        }

        userHolder.mUsername.setText(userHolder.user.name);
        userHolder.mOnlineCircle.setVisibility(userHolder.user.online ? View.VISIBLE : View.GONE);
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    public final void setUsers(List<UserItem> newUsers) {
        users = newUsers;
        notifyDataSetChanged();
    }

    public final void appendUsers(List<UserItem> list) {
        // The insert position is read before addAll. With 30 rows and 30 new ones, start is 30 and
        // rows 30 to 59 are announced; an empty list announces no rows.
        int start = users.size();
        int size = list.size();
        users.addAll(list);
        notifyItemRangeInserted(start, size);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_user_search_item, parent, false);
        return new UserListItemViewHolder(view);
    }
}
