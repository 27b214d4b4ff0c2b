/*
 * Holds one inflated tile view and the Tile the adapter last bound to it. The constructor asks the
 * activity component found from the view to fill the @Inject imageLoader, which the adapter uses
 * while binding. ItemClickListener reads holder.item when tapped and posts that tile through the
 * static HomeEventBus.post.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.customhome;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import velrato.android.common.structure.presentation.image.loader.ImageLoader;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.HomeEventBus;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.Tile;

public final class HomeItemViewHolder extends RecyclerView.ViewHolder
{
    public HomeEventBus bus;
    @Inject
    public ImageLoader imageLoader;
    Tile item;
    
    public HomeItemViewHolder(final View view) {
        super(view);
        ActivityComponents.get(view).inject(this);
    }
    
    static final class ItemClickListener implements View.OnClickListener
    {
        final HomeItemViewHolder holder;

        ItemClickListener(final HomeItemViewHolder holder) {
            this.holder = holder;
        }
        
        @Override
        public final void onClick(final View view) {
            HomeEventBus.post(this.holder.item);
        }
    }
}
