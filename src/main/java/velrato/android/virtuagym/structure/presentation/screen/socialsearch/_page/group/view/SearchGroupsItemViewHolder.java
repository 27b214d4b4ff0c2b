/*
 * Holds one row of the group search results, with its image loader and navigator. The constructor
 * binds the row's views with ButterKnife and then injects from the component of the activity that
 * owns the view. Taps on the row are handled by GroupClickListener.
 */
package velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.ButterKnife;
import velrato.android.common.structure.presentation.image.loader.ImageLoader;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.model.SearchGroupItem;

public class SearchGroupsItemViewHolder extends RecyclerView.ViewHolder {
    SearchGroupItem group;
    View mRoot;
    ImageView mImage;
    TextView mTitle;
    @Inject
    ImageLoader imageLoader;
    @Inject
    Navigator navigator;

    public SearchGroupsItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        ActivityComponents.get(view).inject(this);
    }

    /** Hands the tapped group back to the screen that opened the search, as extra_group_id. */
    class GroupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Reads group at tap time, so it must be bound first, and a recycled row returns the
            // group it shows now. The result is set before finish so the caller receives it.
            navigator.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_group_id", group.id));
            navigator.activity.finish();
        }
    }
}
