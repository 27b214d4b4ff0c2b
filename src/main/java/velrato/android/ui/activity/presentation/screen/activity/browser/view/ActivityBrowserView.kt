/*
 * Lists what the browser presenter asks of its screen: the screen's start options, list and loader
 * state, the add button, and the values a result needs.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.view

import android.content.Intent
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.domain.color.ColorScheme
import velrato.android.ui.activity.domain.model.musclegroup.MuscleGroup
import velrato.android.ui.activity.presentation.screen.activity.browser.Flow
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItem

interface ActivityBrowserView {
    val isMultiSelectEnabled: Boolean
    val isPreviewEnabled: Boolean
    val preselectedMuscleGroup: MuscleGroup?
    val isShowOnlyCardio: Boolean
    val query: String?
    val flowType: Flow

    fun setFilterBarColor(color: ColorScheme)
    fun setItems(items: List<ActivityBrowserItem>)
    fun addItems(items: List<ActivityBrowserItem>)
    fun showNoContent()
    fun hideNoContent()
    fun showList()
    fun hideList()
    fun setEquipment(equipment: String)
    fun setMuscleGroupName(muscleGroupName: String)
    fun showLoader()
    fun hideLoader()
    fun scrollToTop()
    fun previewActivity(activityId: Long)
    fun showAssignDialog()
    fun showAssignedMessage(count: Int)
    /**
     * Called with RESULT_OK after a plan or user assignment; the data is null in the user flow.
     */
    fun finishWithResult(resultCode: Int, data: Intent?)
    fun finishWithActivityId(activityId: Long)
    fun showButton()
    fun hideButton()
    /**
     * Read when adding to a plan: the local id and day written into each new planned_activity row.
     */
    fun getPlanDefinitionLocalId(): Long
    fun getPlanDefinitionDayId(): Int
    /**
     * The day on which onUsersSelected plans the selection for every user.
     */
    fun getForDay(): Timestamp
    fun setButtonText(text: String)
    fun notifyDataChanged()
}
