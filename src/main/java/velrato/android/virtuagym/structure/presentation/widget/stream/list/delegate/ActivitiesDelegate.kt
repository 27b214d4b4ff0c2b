/*
 * Renders a social update's list of done activities as a stream card. onCreateViewHolder inflates
 * the base card layout, and onBindViewHolder passes the StreamItem to ActivitiesViewHolder.bind.
 * bind turns the activity previews into MatrixCursor rows, runs them through an
 * ActivityListAdapter into a LinearLayout, and shows or hides a "more" label. The item's
 * enableItemClick flag decides both how many rows are built and whether the label can appear.
 */
package velrato.android.virtuagym.structure.presentation.widget.stream.list.delegate

import android.database.MatrixCursor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.library.ui.res.ResourceIds
import velrato.android.common.structure.util.ViewUtils
import velrato.android.common.structure.domain.api.socialupdate.jsonmodel.ActivityPreview
import velrato.android.common.structure.presentation.adapter.PlanItem
import velrato.android.common.structure.presentation.adapter.StreamItemDelegate
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.widget.stream.list.viewholder.base.card.BaseStreamViewHolder
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.ui.adapter.ActivityListAdapter

class ActivitiesDelegate : StreamItemDelegate {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ActivitiesViewHolder(ViewUtils.inflate(parent, R.layout.view_holder_stream_item_base))
    }

    /**
     * Both casts assume the holder was made by onCreateViewHolder and the item is a StreamItem.
     * Anything else throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, planItem: PlanItem) {
        (holder as ActivitiesViewHolder).bind(planItem as StreamItem)
    }

    inner class ActivitiesViewHolder(view: View) : BaseStreamViewHolder(view) {

        private lateinit var adapter: ActivityListAdapter

        override fun bind(streamItem: StreamItem) {
            super.bind(streamItem)
            // A new activities layout is inflated and added on every bind. showCursor and the
            // label code look up their views through itemView after this call, so it has to run
            // first.
            val view = View.inflate(itemView.context, R.layout.widget_stream_activities_view, null)
            addContentView(view)

            val activities = currentItem().socialUpdate.activityPreviews
            val enableClick = currentItem().enableItemClick
            // Each row's values follow the column order of ActivityPreview.COLUMNS, and the index
            // fills the first two columns. Example: with click enabled and 5 previews, rows are
            // added for indices 0, 1 and 2 only.
            val cursor = MatrixCursor(ActivityPreview.COLUMNS)

            activities.forEachIndexed { index, activity ->
                // With click enabled we're in the stream, so only a few items are shown.
                // With click disabled we're in the SocialUpdate detail and all items are shown
                if (index < 3 || !enableClick) {
                    // Every type except "cardio" gets 1 in the accumulation column; cardio gets 0.
                    val isAccumulationAvailable = activity.type != "cardio"
                    cursor.addRow(arrayOf(
                            index,
                            index,
                            activity.definitionId,
                            activity.name,
                            activity.thumbnail,
                            if (isAccumulationAvailable) 1 else 0,
                            countReps(activity),
                            activity.duration,
                            activity.distance
                    ))
                }
            }

            showCursor(cursor)

            // Uses the same threshold of 3 as the loop. With 5 previews and click enabled, the
            // label is formatted with 2. In the detail view every row is already listed, so the
            // label views are hidden.
            if (currentItem().socialUpdate.activityPreviews.size > 3 && enableClick) {
                ViewUtils.show(itemView.findViewById<View>(ResourceIds.Ids.more_activities_holder)!!)
                ViewUtils.show(itemView.findViewById<TextView>(ResourceIds.Ids.more_activities_text)!!)
                ViewUtils.show(itemView.findViewById<ImageView>(ResourceIds.Ids.more_icon)!!)
                val moreAmount = currentItem().socialUpdate.activityPreviews.size - 3
                val moreText = itemView.resources.getString(R.string.social_update_more_activities, moreAmount.toString())
                itemView.findViewById<TextView>(ResourceIds.Ids.more_activities_text)!!.text = moreText
            } else {
                ViewUtils.hide(itemView.findViewById<View>(ResourceIds.Ids.more_activities_holder)!!)
                ViewUtils.hide(itemView.findViewById<TextView>(ResourceIds.Ids.more_activities_text)!!)
                ViewUtils.hide(itemView.findViewById<ImageView>(ResourceIds.Ids.more_icon)!!)
            }
        }

        /**
         * Counts comma-separated rep entries and drops empty entries only at the end. "10,12,,"
         * gives 2 and "10,,8" gives 3, while null, an empty string or ",," gives 0.
         */
        private fun countReps(activity: ActivityPreview): Int {
            var reps: List<String>

            if (activity.reps == null || activity.reps.length == 0) { return 0 }

            reps = activity.reps.split(",".toRegex())
            // Trailing empty entries are not counted
            val last = reps.indexOfLast { it.isNotEmpty() }
            if (last >= 0) {
                reps = reps.take(last + 1)
            } else {
                reps = listOf()
            }
            return reps.size
        }

        /**
         * Builds a new adapter on each bind and asks it for one view per cursor row, passing the
         * list only as the parent argument. The list is emptied before the new views are added, so
         * rows from an earlier bound item do not stay behind when the holder is recycled.
         */
        private fun showCursor(cursor: MatrixCursor) {
            adapter = ActivityListAdapter(itemView.context)
            adapter.swapCursor(cursor)

            val items = (0..adapter.count - 1)
                    .map { adapter.getView(it, null, itemView.findViewById<LinearLayout>(ResourceIds.Ids.done_activities_list)) }
                    .toMutableList()

            itemView.findViewById<LinearLayout>(ResourceIds.Ids.done_activities_list)!!.removeAllViews()
            for (item in items) {
                itemView.findViewById<LinearLayout>(ResourceIds.Ids.done_activities_list)!!.addView(item)
            }
        }

    }
}
