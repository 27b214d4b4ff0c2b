/*
 * Binds the shared parts of a stream card and gives subclasses the content slot, the image loader
 * and the like button. bind injects the navigators, stores the item and sets the author, the text
 * and the click handlers. The like view starts hidden, and only initToggleLikeFavorite shows it.
 * Handlers read currentItem when tapped, so a recycled holder acts on the item it was last bound
 * to.
 */
package velrato.android.virtuagym.structure.presentation.widget.stream.list.viewholder.base.card

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.structure.data.api.request.ApiRequest
import velrato.android.common.structure.presentation.image.loader.ImageLoader
import velrato.android.common.structure.util.ViewUtils
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.ExternalActionHandler
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem
import javax.inject.Inject

/**
 * The card of a stream row: author, text, the content its delegate adds, and the likes. Tapping
 * the author opens the profile; tapping the card opens its link outside, or else its detail.
 */
open class BaseStreamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @Inject lateinit var screens: Navigator
    @Inject lateinit var links: ExternalActionHandler
    private lateinit var item: StreamItem
    private val imageLoader = ImageLoader()

    open fun bind(streamItem: StreamItem) {
        // Injection runs on every bind, before the listeners below can use screens or links.
        ActivityComponents.get(itemView).inject(this)
        item = streamItem
        val update = streamItem.socialUpdate
        val author = itemView.findViewById<TextView>(R.id.user_name)
        author.text = update.userName
        author.setOnClickListener { screens.openUserProfile(currentItem().socialUpdate.userId) }
        itemView.findViewById<TextView>(R.id.text).text = update.text
        ViewUtils.hide(itemView.findViewById(R.id.like))
        itemView.setOnClickListener {
            // When item clicks are turned off for an item, a tap on the card is ignored; the
            // author link still works.
            if (!currentItem().enableItemClick) return@setOnClickListener
            val link = currentItem().socialUpdate.linkUrl
            if (link.isNullOrEmpty()) screens.openStreamItem(currentItem()) else links.openLink(link)
        }
    }

    /** Replaces the content of an earlier bind. */
    fun addContentView(view: View) {
        val content = itemView.findViewById<ViewGroup>(R.id.content)
        content.removeAllViews()
        content.addView(view)
    }

    fun currentItem(): StreamItem = item

    fun imageLoader(): ImageLoader = imageLoader

    /** Shows the likes; a tap likes or unlikes the update at once and then tells the server. */
    fun initToggleLikeFavorite() {
        val like = itemView.findViewById<TextView>(R.id.like)
        ViewUtils.show(like)
        showLikes(like)
        like.setOnClickListener {
            val update = currentItem().socialUpdate
            update.liked = !update.liked
            // The count changes at once: 4 likes, not liked, become 5 and liked, and a second tap
            // goes back to 4 and sends DELETE.
            update.likes += if (update.liked) 1 else -1
            showLikes(like)
            val method = if (update.liked) "POST" else "DELETE"
            // The response is not read; the shown state is what the user tapped.
            ViewUtils.subscribe(ViewUtils.applySchedulers(ApiRequest(method, "stream/${update.id}/like", null).execute())) {}
        }
    }

    private fun showLikes(like: TextView) {
        val update = currentItem().socialUpdate
        // The liked state picks the text resource, and the count is formatted into it.
        like.text = itemView.resources.getString(if (update.liked) R.string.stream_liked else R.string.stream_like, update.likes)
    }
}
