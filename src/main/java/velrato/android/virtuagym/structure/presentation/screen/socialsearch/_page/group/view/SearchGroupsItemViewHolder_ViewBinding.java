/*
 * Fills a group row holder's root, image and title fields from its item view, and nulls them again
 * on unbind.
 */
package velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class SearchGroupsItemViewHolder_ViewBinding implements Unbinder {
    private SearchGroupsItemViewHolder target;

    @UiThread
    public SearchGroupsItemViewHolder_ViewBinding(SearchGroupsItemViewHolder target, View source) {
        this.target = target;
        // mRoot is kept as a plain View, since the adapter only sets a click listener on it; only
        // the image and title are type-checked.
        target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchGroupsItemViewHolder target = this.target;
        // target is nulled on the first unbind, so calling it twice fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRoot = null;
        target.mImage = null;
        target.mTitle = null;
    }
}
