package velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder

import android.view.View

class ContainerClickListener(private val holder: ActivityItemViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.selectListener?.onItemSelected(holder.item)
    }
}
