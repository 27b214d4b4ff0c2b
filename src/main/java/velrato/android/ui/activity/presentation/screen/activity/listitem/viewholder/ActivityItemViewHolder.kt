/*
 * Binds one activity entry to a list row: thumbnail, title, equipment or burned calories, a
 * per-type data block, an optional checkbox and an external-source badge. The constructor copies
 * the checkbox setting and four optional listeners from the builder, and injection fills the image
 * loader and weight unit. bind must run before anything that reads item, because item is lateinit.
 * bind rebuilds the view lists that the hide helpers walk, updates the checkbox and divider, and
 * attaches three click listeners that forward taps with the bound item. Press and release scale
 * the whole row and toggle its divider.
 */
package velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.structure.util.ViewUtils
import velrato.android.common.structure.data.value.WeightUnit
import velrato.android.common.structure.presentation.image.loader.ImageLoader
import velrato.android.common.structure.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.common.structure.presentation.widget.list.press.PressableItem
import velrato.android.common.structure.presentation.widget.list.divider.DividerItem
import velrato.android.common.structure.presentation.widget.image.BrandAwareImageView
import velrato.android.library.ui.res.ResourceIds
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.ActivityItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ListItem

import javax.inject.Inject

/**
 * Holds one bound item at a time; each bind overwrites item and the three view lists, so the
 * holder can be reused for another row.
 */
class ActivityItemViewHolder(itemView: View,
                             private val builder: ViewHolderBuilder) : RecyclerView.ViewHolder(itemView), PressableItem, DividerItem, ItemStateListener, ActivityListItem.ItemClickListener {

    /**
     * Filled by the injection in init and used only for the thumbnail in bind.
     */
    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Supplies the unit label written into the weight slot that follows the last set.
     */
    @Inject
    lateinit var weightUnit: WeightUnit

    /**
     * Set by bind and read by bindCheckbox, updateDivider and the click listeners; reading it
     * before the first bind throws.
     */
    private lateinit var item: ActivityItem
    /**
     * When false, the checkbox stays hidden and unclickable whatever the item says.
     */
    private var checkboxEnabled = true

    /**
     * Five set slots followed by a spacer. The list is empty until the first bind, so the hide
     * helpers do nothing before then.
     */
    private var setViews: ArrayList<View> = ArrayList()
    /**
     * One slot more than there are set slots, so with five sets the sixth slot can still hold the
     * unit label.
     */
    private var weightViews: ArrayList<View> = ArrayList()
    /**
     * Steps, duration, distance and speed, in that order.
     */
    private var cardioViews: ArrayList<View> = ArrayList()

    /**
     * Each listener may be null; a null one drops its event through the safe calls in the click
     * handlers.
     */
    private var selectListener: ActivityListItem.ItemSelectListener<ActivityItem>?
    private var clickListener: ViewHolderBuilder.ClickListener?
    private var checkListener: ActivityListItem.ItemCheckListener<ActivityItem>?
    private var actionListener: ViewHolderBuilder.ActionListener?

    init {
        // Injection has to come before any bind, since bind reads both lateinit injected fields.
        ActivityComponents.get(itemView).inject(this)

        this.checkboxEnabled = builder.checkboxEnabled

        this.selectListener = builder.selectListener
        this.clickListener = builder.clickListener
        this.checkListener = builder.checkListener
        this.actionListener = builder.actionListener
    }

    /**
     * Shrinks the row to 95% over 200 ms and hides the divider while the row is held.
     */
    override fun onPressed() {
        animateScale(0.95f)
        hideDivider()
    }

    /**
     * Restores full scale and then shows the divider only if the item asks for one; updateDivider
     * reads item, so this assumes bind has already run.
     */
    override fun onReleased() {
        animateScale(1.0f)
        updateDivider()
    }

    /**
     * Reapplies the checkbox state from the current item without rebinding the rest of the row.
     */
    override fun updateCheckbox() {
        bindCheckbox()
    }

    override fun showDivider() = ViewUtils.show(itemView.findViewById(ResourceIds.Id.divider))

    override fun hideDivider() = ViewUtils.hide(itemView.findViewById(ResourceIds.Id.divider))

    override fun bind(item: ListItem) {

        // Any ListItem that is not an ActivityItem throws ClassCastException here.
        this.item = item as ActivityItem

        setViews = arrayListOf(
                itemView.findViewById(ResourceIds.Id.strength_reps_data_set_1),
                itemView.findViewById(ResourceIds.Id.strength_reps_data_set_2),
                itemView.findViewById(ResourceIds.Id.strength_reps_data_set_3),
                itemView.findViewById(ResourceIds.Id.strength_reps_data_set_4),
                itemView.findViewById(ResourceIds.Id.strength_reps_data_set_5),
                itemView.findViewById(ResourceIds.Id.strength_reps_space)
        )
        weightViews = arrayListOf(
                itemView.findViewById(ResourceIds.Id.strength_reps_weight_slot_1),
                itemView.findViewById(ResourceIds.Id.strength_reps_weight_slot_2),
                itemView.findViewById(ResourceIds.Id.strength_reps_weight_slot_3),
                itemView.findViewById(ResourceIds.Id.strength_reps_weight_slot_4),
                itemView.findViewById(ResourceIds.Id.strength_reps_weight_slot_5),
                itemView.findViewById(ResourceIds.Id.strength_reps_weight_slot_6))

        cardioViews = arrayListOf(
                itemView.findViewById(ResourceIds.Id.cardio_data_steps),
                itemView.findViewById(ResourceIds.Id.cardio_data_duration),
                itemView.findViewById(ResourceIds.Id.cardio_data_distance),
                itemView.findViewById(ResourceIds.Id.cardio_data_speed))

        // The thumbnail is a square whose side comes from the dimension resource, with corners
        // rounded by the item's own radius.
        val radius = this.item.thumbnailRadius
        val length = itemView.resources.getDimensionPixelSize(ResourceIds.Dimen.list_item_height_activity_thumb)
        imageLoader
                .load(this.item.thumbnail)
                .resize(length, length)
                .roundedCorners(radius)
                .into((itemView.findViewById(ResourceIds.Id.thumbnail)))
        val pro = itemView.findViewById<ImageView>(ResourceIds.Id.pro)

        pro.visibility = if (item.isPro) View.VISIBLE else View.GONE

        val note: BrandAwareImageView = itemView.findViewById(ResourceIds.Id.note)

        // The note icon and its separate hit box share one visibility, so the note tap target
        // exists only when there is a note.
        note.visibility = if (this.item.hasNote) View.VISIBLE else View.GONE
        val noteHitBox = itemView.findViewById<View>(ResourceIds.Id.note_hit_box)
        noteHitBox.visibility = if (this.item.hasNote) View.VISIBLE else View.GONE

        val title: TextView = itemView.findViewById(ResourceIds.Id.title)
        title.text = this.item.title

        // Done rows show the checkmark and calories in place of the equipment text; not-done rows
        // do the reverse.
        if (item.isDone) {
            ViewUtils.show(itemView.findViewById(ResourceIds.Id.done_checkmark))
            ViewUtils.show(itemView.findViewById(ResourceIds.Id.done_kcal))
            ViewUtils.invisible(itemView.findViewById(ResourceIds.Id.equipment))
        } else {
            ViewUtils.invisible(itemView.findViewById(ResourceIds.Id.done_checkmark))
            ViewUtils.invisible(itemView.findViewById(ResourceIds.Id.done_kcal))
            ViewUtils.show(itemView.findViewById(ResourceIds.Id.equipment))
        }

        val equipment = item.equipment
        val equipmentView: TextView = itemView.findViewById(ResourceIds.Id.equipment)
        // Both null and empty equipment fall back to the fixed no-equipment string. The text is
        // set even when the view is hidden.
        if (equipment.isNullOrEmpty()) {
            equipmentView.text = itemView.resources.getString(ResourceIds.StringRes.no_equipment_required)
        } else {
            equipmentView.text = equipment
        }

        // Calories text is written on every bind, including rows where it stays hidden.
        val caloriesText = itemView.resources.getString(ResourceIds.StringRes.burned_calories, this.item.calories)
        itemView.findViewById<TextView>(ResourceIds.Id.done_kcal).text = caloriesText

        // Types other than 1 and 0 match no branch, so the set and cardio views keep whatever
        // visibility the previous bind left.
        when (this.item.type) {
            // Strength activity with sets
            1 -> {
                for (view in cardioViews) {
                    ViewUtils.hide(view)
                }

                val sets = this.item.sets
                // With no sets, both the set slots and the weight slots are hidden.
                if (sets.size > 0) {
                    for (view in setViews) {
                        ViewUtils.show(view)
                    }
                    // Slots past the last set are cleared. With 3 sets, indices 0 to 2 get reps
                    // and 3 to 5 get empty text.
                    setViews.forEachIndexed { index, view ->
                        var text = ""
                        if (index < sets.size) {
                            text = sets[index].formatReps()
                        }
                        (view as? TextView)?.text = text
                    }

                    // With 3 sets, weight slots 0 to 2 get the weights, slot 3 gets the unit name,
                    // and slots 4 and 5 are cleared.
                    if (this.item.hasWeights()) {
                        for (view in weightViews) {
                            ViewUtils.show(view)
                        }
                        hideNoWeightMessage()
                        // The slot after the last set shows the weight unit
                        weightViews.forEachIndexed { index, view ->
                            var text = ""
                            if (index < sets.size) {
                                text = sets[index].weight.format()
                            } else if (index == sets.size) {
                                text = itemView.resources.getString(weightUnit.nameResId)
                            }
                            (view as? TextView)?.text = text
                        }
                    } else if (this.item.requiresWeight()) {
                        // hideWeightSets also hides the no-weight message, so the message must be
                        // shown after it, as here.
                        hideWeightSets()
                        ViewUtils.show(itemView.findViewById(ResourceIds.Id.no_weight_specified))
                    } else {
                        // Neither weights nor a weight requirement: the weight slots and the
                        // message are both hidden.
                        hideWeightSets()
                    }
                } else {
                    hideStrengthSets()
                }
            }

            // Cardio activity
            0 -> {
                // All four cardio views are shown first; the steps and speed views are then hidden
                // or kept one by one below.
                hideStrengthSets()
                for (view in cardioViews) {
                    ViewUtils.show(view)
                }

                val stepsView: TextView = itemView.findViewById(ResourceIds.Id.cardio_data_steps)
                // Zero or negative steps hide the steps view and clear its text.
                if (this.item.steps > 0) {
                    ViewUtils.show(stepsView)
                    val text = itemView.resources.getString(ResourceIds.StringRes.steps, this.item.steps)
                    stepsView.text = text
                } else {
                    ViewUtils.hide(stepsView)
                    stepsView.text = ""
                }

                val durationBuilder = StringBuilder()
                val duration = this.item.duration
                // Up to 100 seconds shows seconds alone. Above that, the text is minutes, the
                // short minute suffix and a space, then the remaining seconds only when they are
                // above zero, so a whole-minute value ends in that space.
                if (duration.seconds <= 100) {
                    durationBuilder.append(duration.seconds.toString() + itemView.resources.getString(ResourceIds.StringRes.duration_seconds_veryshort))
                } else {

                    durationBuilder.append(duration.minutes.toString() + itemView.resources.getString(ResourceIds.StringRes.duration_minutes_veryshort) + " ")
                    if (duration.remainingSeconds > 0) {
                        durationBuilder.append(duration.remainingSeconds.toString() + itemView.resources.getString(ResourceIds.StringRes.duration_seconds_veryshort))
                    }
                }
                itemView.findViewById<TextView>(ResourceIds.Id.cardio_data_duration).text = durationBuilder.toString()
                // Stays empty when there is no cardio data or the distance is not positive.
                var cardioDistance = ""

                if (this.item.hasCardioData()) {
                    val distance = this.item.cardioDistance
                    if (distance.value > 0) {
                        // A whole value prints as an integer plus the unit name, so 5.0 gives "5"
                        // and the name. A fractional value such as 5.25 is passed as a float to
                        // the unit's format resource.
                        if (distance.value % 1 == 0f) {
                            cardioDistance = distance.value.toInt().toString() + " " + itemView.resources.getString(distance.unit.nameResId)
                        } else {
                            cardioDistance = itemView.resources.getString(distance.unit.formatResourceId, distance.value)

                        }
                    }
                }
                itemView.findViewById<TextView>(ResourceIds.Id.cardio_data_distance).text = cardioDistance

                var speed = ""
                // Same whole-or-fractional formatting as the distance, applied to speed.
                if (this.item.hasCardioData()) {
                    val cardioSpeed = this.item.cardioSpeed
                    if (cardioSpeed.value > 0) {
                        if (cardioSpeed.value % 1 == 0f) {
                            speed = cardioSpeed.value.toInt().toString() + " " + itemView.resources.getString(cardioSpeed.unit.nameResId)
                        } else {
                            speed = itemView.resources.getString(cardioSpeed.unit.formatResourceId, cardioSpeed.value)
                        }
                    }
                }
                // Since steps above zero show steps and hide speed, and otherwise the reverse,
                // exactly one of the two views is visible.
                if (this.item.steps > 0) {
                    ViewUtils.hide(itemView.findViewById(ResourceIds.Id.cardio_data_speed))
                } else {
                    ViewUtils.show(itemView.findViewById(ResourceIds.Id.cardio_data_speed))
                }
                // Speed text is set even when its view is hidden.
                itemView.findViewById<TextView>(ResourceIds.Id.cardio_data_speed).text = speed
            }
        }

        // Must follow the item assignment above, because bindCheckbox reads item.
        bindCheckbox()

        if (this.item.hasExternalSource()) {
            val externalSourceImage = itemView.findViewById<ImageView>(ResourceIds.Id.external_source_image)
            // hasExternalSource must imply a non-null externalOriginResId; otherwise the !!
            // throws.
            externalSourceImage.setImageResource(this.item.externalOriginResId!!)
            ViewUtils.show(externalSourceImage)
        } else {
            ViewUtils.hide(itemView.findViewById(ResourceIds.Id.external_source_image))
        }

        updateDivider()
        // New listener objects on each bind hold the holder, not the item, so a tap reports
        // whatever item is bound when the tap happens.
        itemView.findViewById<View>(ResourceIds.Id.thumbnail).setOnClickListener(ThumbnailClickListener(this))
        itemView.findViewById<View>(ResourceIds.Id.container).setOnClickListener(ContainerClickListener(this))
        itemView.findViewById<View>(ResourceIds.Id.note_hit_box).setOnClickListener(NoteClickListener(this))

    }

    /**
     * Each hide helper also calls the next one down, so hiding the sets also hides the weights and
     * the no-weight message.
     */
    private fun hideStrengthSets() {
        for (view in setViews) {
            ViewUtils.hide(view)
        }
        hideWeightSets()
    }

    private fun hideWeightSets() {
        for (view in weightViews) {
            ViewUtils.hide(view)
        }
        hideNoWeightMessage()
    }

    private fun hideNoWeightMessage() {
        ViewUtils.hide(itemView.findViewById(ResourceIds.Id.no_weight_specified))
    }

    private fun bindCheckbox() {
        // Hidden and unclickable when the builder disabled checkboxes or the item is read-only.
        if (!checkboxEnabled || item.isReadOnly) {
            itemView.findViewById<BrandAwareCheckBox>(ResourceIds.Id.checkbox).let {
                ViewUtils.invisible(it)
                it.isClickable = false
            }
        } else {
            itemView.findViewById<BrandAwareCheckBox>(ResourceIds.Id.checkbox).let { checkbox ->
                // Enlarge the checkbox touch area by keyline1 on every side
                val parent = checkbox.parent as View
                // Posting defers the work until after layout, when getHitRect returns real bounds.
                // With keyline1 of 16 px, a 48 by 48 hit rect grows to 80 by 80. Each run replaces
                // any delegate already on the parent.
                parent.post {
                    val touchArea = Rect()
                    itemView.findViewById<BrandAwareCheckBox>(ResourceIds.Id.checkbox).getHitRect(touchArea)
                    val difference = itemView.resources.getDimensionPixelSize(ResourceIds.Dimen.keyline1)
                    touchArea.top -= difference
                    touchArea.left -= difference
                    touchArea.right += difference
                    touchArea.bottom += difference
                    val touchDelegate = TouchDelegate(touchArea, itemView.findViewById<BrandAwareCheckBox>(ResourceIds.Id.checkbox))
                    parent.touchDelegate = touchDelegate
                }

                ViewUtils.show(checkbox)
                checkbox.isClickable = true
                // Make sure the listener is not active before modifying by only creating and initializing it here
                itemView.findViewById<BrandAwareCheckBox>(ResourceIds.Id.checkbox).setOnCheckedChangeListener(null)
                itemView.findViewById<BrandAwareCheckBox>(ResourceIds.Id.checkbox).isChecked = item.isChecked
                itemView.findViewById<BrandAwareCheckBox>(ResourceIds.Id.checkbox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                        // Reads item when the change happens, so it reports the item bound at that
                        // moment.
                        checkListener?.onItemChecked(item, isChecked)
                    }
                })
            }
        }
    }

    /**
     * Driven by the item's own flag, so pressing never leaves a divider on a row that should not
     * have one.
     */
    private fun updateDivider() {
        if (item.hasDivider()) {
            showDivider()
        } else {
            hideDivider()
        }
    }

    private fun animateScale(scale: Float) {
        // Starts from the current scaleY, so a release during the press animation continues from
        // wherever the scale is. Each call starts a new animator and does not cancel earlier ones.
        val animator = ValueAnimator.ofFloat(itemView.scaleY, scale)
        animator.duration = 200
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            itemView.scaleY = value
            itemView.scaleX = value
        }
        animator.start()
    }

    /** A tap on the thumbnail goes to the click listener, or selects the row when there is none. */
    class ThumbnailClickListener(private val holder: ActivityItemViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            val listener = holder.clickListener
            if (listener != null) listener.onThumbnailClicked(holder.item) else holder.selectListener?.onItemSelected(holder.item)
        }
    }

    /**
     * A container tap goes only to selectListener and does nothing when that is null.
     */
    class ContainerClickListener(private val holder: ActivityItemViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            holder.selectListener?.onItemSelected(holder.item)
        }
    }

    /**
     * A note tap goes only to actionListener; the hit box is visible only for items with a note.
     */
    class NoteClickListener(private val holder: ActivityItemViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            holder.actionListener?.onNoteClicked(holder.item)
        }
    }
}
