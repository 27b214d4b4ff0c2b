/*
 * Holds the views of one user row and an image loader for its picture. The constructor binds the
 * views with ButterKnife and then injects from the activity component looked up from the row's
 * view.
 */
package velrato.android.virtuagym.structure.presentation.screen.userlist.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.ButterKnife;
import velrato.android.common.structure.presentation.image.loader.ImageLoader;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.structure.presentation.screen.userlist.model.UserItem;

public class UserListItemViewHolder extends RecyclerView.ViewHolder {
    UserItem user;
    View mRoot;
    ImageView mImage;
    TextView mUsername;
    View mOnlineCircle;
    @Inject
    ImageLoader imageLoader;

    public UserListItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        ActivityComponents.get(view).inject(this);
    }
}
