package velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder

import android.view.View

/** A tap on the thumbnail goes to the click listener, or selects the row when there is none. */
class ThumbnailClickListener(private val holder: ActivityItemViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener = holder.clickListener
        if (listener != null) listener.onThumbnailClicked(holder.item) else holder.selectListener?.onItemSelected(holder.item)
    }
}
