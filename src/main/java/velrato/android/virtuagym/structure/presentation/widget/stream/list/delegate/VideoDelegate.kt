/*
 * Renders a social update that carries an image, a video link or both as a stream card. The
 * delegate records the parent's measured width when it creates a holder, and every VideoViewHolder
 * uses that width to size the image. bind injects dependencies, drops pending thumbnail requests
 * and lets the base holder bind. It then sizes and loads the image, loads or requests a video
 * thumbnail (for Vimeo, asynchronously through an Rx subscription), and sets click listeners that
 * read currentItem() only when tapped.
 */
package velrato.android.virtuagym.structure.presentation.widget.stream.list.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import velrato.android.library.ui.res.ResourceIds
import velrato.android.common.structure.util.ViewUtils
import velrato.android.common.structure.domain.vimeo.VimeoThumbnailRequester
import velrato.android.common.structure.presentation.adapter.PlanItem
import velrato.android.common.structure.presentation.adapter.StreamItemDelegate
import velrato.android.common.structure.presentation.image.loader.ImageSize
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.ExternalActionHandler
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.widget.stream.list.viewholder.base.card.BaseStreamViewHolder
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class VideoDelegate : StreamItemDelegate {

    /**
     * Shared by all holders of this delegate and overwritten on each onCreateViewHolder. Until
     * then it is 0, and a width of 0 gives the image a width and height of 0.
     */
    private var thumbnailWidth: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, R.layout.view_holder_stream_item_base)
        // Set the target width so we can fit this onto different screen sizes
        thumbnailWidth = parent.measuredWidth
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, planItem: PlanItem) {
        (holder as VideoViewHolder).bind(planItem as StreamItem)
    }

    inner class VideoViewHolder(private val view: View) : BaseStreamViewHolder(view) {
        @Inject lateinit var navigator: Navigator
        @Inject lateinit var vimeoThumbnailRequester: VimeoThumbnailRequester
        @Inject lateinit var externalActionHandler: ExternalActionHandler

        private val subscriptions = CompositeSubscription()

        override fun bind(streamItem: StreamItem) {
            // Injection runs on every bind, before any injected field below is used.
            ActivityComponents.get(view).inject(this)
            // A thumbnail still on its way for an earlier bind must not reach this one.
            subscriptions.clear()
            super.bind(streamItem)

            initToggleLikeFavorite()

            val content = View.inflate(itemView.context, R.layout.widget_stream_video_image_view, null)
            addContentView(content)

            if (currentItem().socialUpdate.hasImage()) {
                imageLoader()
                        .load(currentItem().socialUpdate.imageUrl, ImageSize.GROUP_THUMB_600_600)
                        .into(itemView.findViewById<ImageView>(ResourceIds.Ids.image_thumbnail)!!)

                // Get the image's original dimensions and ratio
                val imageThumbnail = itemView.findViewById<ImageView>(ResourceIds.Ids.image_thumbnail)!!
                val layoutParams = imageThumbnail.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = thumbnailWidth

                // Compute target threshold
                val maximumHeight = layoutParams.width * 3

                // Compute desired threshold using its given ratio
                val socialUpdate = currentItem().socialUpdate
                // The ratio falls back to 1.33 when either stored dimension is not positive.
                // Example: a width of 1080 and a 1000x500 image give ratio 2.0, a desired height
                // of 540 and a cap of 3240, so the height is 540. A 100x1000 image gives a desired
                // height of 10800, which is capped to 3240.
                val imageRatio = if (socialUpdate.imageWidth > 0 && socialUpdate.imageHeight > 0)
                    socialUpdate.imageWidth.toFloat() / socialUpdate.imageHeight else 1.33f
                val desiredHeight: Float = thumbnailWidth.toFloat() / imageRatio

                // Use the smaller of both heights
                layoutParams.height = Math.min(maximumHeight, desiredHeight.toInt())

                imageThumbnail.layoutParams = layoutParams
                // The URL is read at tap time, so it belongs to whichever item is bound then. The
                // !! throws if imageUrl is null at that moment.
                itemView.findViewById<ImageView>(ResourceIds.Ids.image_thumbnail)!!.setOnClickListener {
                    navigator.openImageViewer(currentItem().socialUpdate.imageUrl!!)
                }
            } else {
                ViewUtils.hide(itemView.findViewById<ImageView>(ResourceIds.Ids.image_thumbnail)!!)
            }

            if (currentItem().socialUpdate.isYoutubeVideo()) {
                // The thumbnail address is built straight from the YouTube id, with no network
                // lookup.
                loadThumbnail("http://img.youtube.com/vi/${currentItem().socialUpdate.youtubeId}/0.jpg")
            } else if (currentItem().socialUpdate.isVimeoVideo()) {
                val videoId = currentItem().socialUpdate.vimeoId
                // The Vimeo thumbnail URL arrives asynchronously, and an empty result hides the
                // video views. The subscription is kept so the next bind can clear it before it
                // delivers into a reused holder.
                val subscription = ViewUtils.subscribe(
                        ViewUtils.applySchedulers(vimeoThumbnailRequester.requestThumbnailUrl(videoId))) { thumbnailUrl ->
                    if (thumbnailUrl.length > 0) {
                        loadThumbnail(thumbnailUrl)
                    } else {
                        hideVideoViews()
                    }
                }
                subscriptions.add(subscription)
            } else {
                hideVideoViews()
            }

            // The link is chosen at tap time from the current item. For an update that is neither
            // YouTube nor Vimeo, an empty string is passed to openLink.
            itemView.findViewById<ImageView>(ResourceIds.Ids.video_thumbnail)!!.setOnClickListener {
                val update = currentItem().socialUpdate
                val url = when {
                    update.isYoutubeVideo() -> "https://www.youtube.com/watch?v=${update.youtubeId}"
                    update.isVimeoVideo() -> "https://vimeo.com/${update.vimeoId}"
                    else -> ""
                }
                externalActionHandler.openLink(url)
            }
        }

        /**
         * Hides the video thumbnail and the play button when there is no usable video thumbnail.
         */
        private fun hideVideoViews() {
            ViewUtils.hide(itemView.findViewById<ImageView>(ResourceIds.Ids.video_thumbnail)!!)
            ViewUtils.hide(itemView.findViewById<ImageView>(ResourceIds.Ids.button_play)!!)
        }

        private fun loadThumbnail(url: String) {
            // Center-crops the loaded image into the video thumbnail view.
            imageLoader().load(url).centerCrop().into(itemView.findViewById<ImageView>(ResourceIds.Ids.video_thumbnail)!!)
        }
    }
}
