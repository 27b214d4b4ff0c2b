/*
 * Binds the row layout's views into a UserListItemViewHolder's fields and releases them again on
 * unbind.
 */
package velrato.android.virtuagym.structure.presentation.screen.userlist.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class UserListItemViewHolder_ViewBinding implements Unbinder {
  private UserListItemViewHolder target;

  @UiThread
  public UserListItemViewHolder_ViewBinding(UserListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the
    // layout; the AsType variants also cast the view to the given class.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    target.mOnlineCircle = Utils.findRequiredView(source, R.id.online_circle, "field 'mOnlineCircle'");
  }

  @Override
  public void unbind() {
    UserListItemViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mImage = null;
    target.mUsername = null;
    target.mOnlineCircle = null;
  }
}
