package velrato.android.virtuagym.structure.presentation.widget.stream.model

import android.text.TextUtils
import velrato.android.common.structure.domain.model.socialupdate.SocialUpdate
import velrato.android.common.structure.presentation.adapter.PlanItem
import velrato.android.virtuagym.structure.presentation.widget.stream.list.delegate.StreamItemViewTypes
import java.io.Serializable

/**
 * Item for the Activity Stream, based on [SocialUpdate]
 *
 * @param socialUpdate the social update that will be shown by this item
 * @param enableItemClick whether the item is clickable or not. Should be true in almost all cases
 * except for the detail screen
 */
class StreamItem(var socialUpdate: SocialUpdate, val enableItemClick: Boolean, val showLikers: Boolean) : PlanItem,
        Serializable {

    /**
     * Secondary form used by the stream: items are clickable and likers stay hidden.
     */
    constructor(socialUpdate: SocialUpdate) : this(socialUpdate, enableItemClick = true, showLikers = false)

    enum class StreamItemType {
        MESSAGE, SOCIAL_UPDATE
    }

    /**
     * Checks run in order and the first match wins, so a custom layout takes precedence over an
     * image, and an image over activities.
     */
    override fun getViewType(): Int {
        return when {
            socialUpdate.hasCustomLayout() -> StreamItemViewTypes.customLayoutType()
            socialUpdate.hasImage() -> StreamItemViewTypes.videoImageType()
            socialUpdate.hasActivities() -> StreamItemViewTypes.activitiesType()
            socialUpdate.hasActivities() || TextUtils.isEmpty(socialUpdate.linkUrl) -> StreamItemViewTypes.videoImageType()
            else -> StreamItemViewTypes.linkType()
        }
    }

    /**
     * The social update's id serves as the list item id and is the only value equals compares.
     */
    override fun getItemId(): Long {
        return socialUpdate.id
    }

    override fun equals(other: Any?): Boolean {
        val asStreamItem = other as? StreamItem ?: return false
        return asStreamItem.getItemId() == getItemId()
    }

    override fun hashCode(): Int {
        return getItemId().hashCode()
    }

    override fun toString(): String {
        return "StreamItem(socialUpdate=$socialUpdate, enableItemClick=$enableItemClick, showLikers=$showLikers)"
    }

}
