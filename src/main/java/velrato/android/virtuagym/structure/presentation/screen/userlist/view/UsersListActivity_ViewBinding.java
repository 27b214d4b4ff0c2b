/*
 * Binds the user-list activity's toolbar, list, empty-state and loader views into its fields, and
 * clears them on unbind.
 */
package velrato.android.virtuagym.structure.presentation.screen.userlist.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velrato.android.common.structure.presentation.widget.loader.BrandAwareLoader;
import velrato.android.common.structure.presentation.widget.nocontent.NoContentView;
import velrato.android.common.structure.presentation.widget.toolbar.BrandAwareToolbar;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class UsersListActivity_ViewBinding implements Unbinder {
  private UsersListActivity target;

  @UiThread
  public UsersListActivity_ViewBinding(UsersListActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the layout lacks that id, and casts the
    // view to the given type. The fully qualified R references name the same resource class
    // imported above.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BrandAwareToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source,
        velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoContentView = Utils.findRequiredViewAsType(source,
        velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.no_content, "field 'mNoContentView'",
        NoContentView.class);
    target.mLoader = Utils.findRequiredViewAsType(source,
        velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.loader, "field 'mLoader'", BrandAwareLoader.class);
  }

  @Override
  public void unbind() {
    UsersListActivity target = this.target;
    // Unbind works once: it nulls target first, so a second call throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mNoContentView = null;
    target.mLoader = null;
  }
}
