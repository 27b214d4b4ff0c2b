/*
 * Renders home-screen tiles in a RecyclerView. onCreateViewHolder inflates one tile layout per
 * holder, and onBindViewHolder copies the Tile at that position into the holder and then sets the
 * icon, the label text, gravity and shadow background, the tile color and the tap target.
 * getItemCount and binding read the items list directly, and this class never calls a notify
 * method, so a caller that changes items has to notify the adapter itself.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.customhome;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.Tile;
import velrato.android.virtuagym.ui.widgets.SquareImageView;
import velrato.android.library.ui.res.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public final class HomeItemAdapter extends RecyclerView.Adapter {
    List<Tile> items = new ArrayList<>();

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final HomeItemViewHolder homeItemViewHolder = (HomeItemViewHolder) viewHolder;
        final Tile tile = this.items.get(position);
        // Stored on the holder because its ItemClickListener reads holder.item at tap time and
        // posts whatever tile is bound then.
        homeItemViewHolder.item = tile;
        // A positive resource id wins; zero or a negative id falls back to loading imageUrl into
        // the same icon view through the injected image loader.
        if (homeItemViewHolder.item.iconResId > 0) {
            final ImageView imageView = (ImageView) homeItemViewHolder.itemView.findViewById(ResourceIds.Ids.icon);
            imageView.setImageResource(homeItemViewHolder.item.iconResId);
        } else {
            homeItemViewHolder.imageLoader.load(homeItemViewHolder.item.imageUrl).into(homeItemViewHolder.itemView.findViewById(ResourceIds.Ids.icon));
        }
        // The label is always drawn in opaque white.
        final AppCompatTextView textView = (AppCompatTextView) homeItemViewHolder.itemView.findViewById(ResourceIds.Ids.label);
        textView.setText(homeItemViewHolder.item.title);
        ((AppCompatTextView) homeItemViewHolder.itemView.findViewById(ResourceIds.Ids.label)).setTextColor(Color.WHITE);
        // Each alignment maps to a horizontal gravity: LEFT to START, RIGHT to END, CENTER to
        // CENTER_HORIZONTAL.
        switch (homeItemViewHolder.item.textAlignment) {
            case LEFT:
                ((AppCompatTextView) homeItemViewHolder.itemView.findViewById(ResourceIds.Ids.label)).setGravity(Gravity.START);
                break;
            case RIGHT:
                ((AppCompatTextView) homeItemViewHolder.itemView.findViewById(ResourceIds.Ids.label)).setGravity(Gravity.END);
                break;
            case CENTER:
                ((AppCompatTextView) homeItemViewHolder.itemView.findViewById(ResourceIds.Ids.label)).setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            default:
                break;
        }
        // The label background is set on every bind, to either the shadow color or transparent, so
        // a recycled holder does not keep the previous tile's choice.
        final int backgroundResId;
        if (homeItemViewHolder.item.textShadowEnabled) {
            backgroundResId = R.color.text_image_background;
        }
        else {
            backgroundResId = R.color.transparent;
        }
        ((RelativeLayout) homeItemViewHolder.itemView.findViewById(ResourceIds.Ids.label_background)).setBackgroundResource(backgroundResId);
        // backgroundColor must be a string Color.parseColor accepts, for example "#FF0000"; any
        // other string throws IllegalArgumentException and the bind fails.
        homeItemViewHolder.itemView.setBackgroundColor(Color.parseColor(homeItemViewHolder.item.backgroundColor));
        ((SquareImageView) homeItemViewHolder.itemView.findViewById(ResourceIds.Ids.touch_view)).setOnClickListener(new HomeItemViewHolder.ItemClickListener(homeItemViewHolder));
        final SquareImageView squareImageView = (SquareImageView) homeItemViewHolder.itemView.findViewById(ResourceIds.Ids.touch_view);
        // This must come after setOnClickListener, which makes the view clickable again; with a
        // null or empty link the tile ends up not clickable, so its listener never fires.
        squareImageView.setClickable(!TextUtils.isEmpty(homeItemViewHolder.item.link));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Passing the parent without attaching gives the row the parent's layout params, while
        // RecyclerView does the attaching itself.
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_custom_homescreen_item, viewGroup, false);
        return new HomeItemViewHolder(itemView);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
