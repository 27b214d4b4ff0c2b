/*
 * Connects SearchGroupsFragment's list, loader and empty-state fields to the views in its layout,
 * and clears them again on unbind.
 */
package velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velrato.android.common.structure.presentation.widget.nocontent.NoContentView;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class SearchGroupsFragment_ViewBinding implements Unbinder {
    private SearchGroupsFragment target;

    /**
     * Each lookup throws IllegalStateException if the ID is missing from source or the view is not
     * of the given class.
     */
    @UiThread
    public SearchGroupsFragment_ViewBinding(SearchGroupsFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", ProgressBar.class);
        target.mNoContentView = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'mNoContentView'", NoContentView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchGroupsFragment target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        target.mLoader = null;
        target.mNoContentView = null;
    }
}
