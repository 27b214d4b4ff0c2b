/*
 * Builds a weekday multi-choice dialog from the start day, title and week count given to
 * newInstance. onCreateDialog fills startDate, endDate and selectedDays. Each tick or untick
 * updates that same set, so clickListener, called on OK, can read the chosen days straight from
 * the fragment. These fields stay null until the dialog has been created.
 */
package velrato.android.virtuagym.structure.presentation.widget.dialog.schedule

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.text.DateFormatSymbols
import java.util.Calendar
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * Picks the weekdays to do a plan on, for the plan's weeks from the start day.
 */
class ScheduleWorkoutDialog : DialogFragment() {
    var clickListener: DialogInterface.OnClickListener? = null
    var startDate: Timestamp? = null
    var endDate: Timestamp? = null
    var selectedDays: Set<Int>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val start = Timestamp.fromMillis(args.getLong(START))
        // A week count of 0 or less is treated as one week.
        val weeks = maxOf(1, args.getInt(WEEKS))
        startDate = start
        // This is the last day of the last week: four weeks give the start plus 27 days.
        endDate = Timestamp.fromMillis(start.millis + (weeks * 7 - 1) * DAY)
        val days = linkedSetOf<Int>()
        selectedDays = days
        // The array is indexed by Calendar's day numbers, so names[Calendar.MONDAY] is Monday's
        // name in the default locale.
        val names = DateFormatSymbols().weekdays
        return AlertDialog.Builder(activity)
                .setTitle(getString(R.string.schedule_workout_title, args.getString(TITLE), weeks))
                .setMultiChoiceItems(WEEKDAYS.map { names[it] }.toTypedArray(), null) { _, which, checked ->
                    if (checked) days.add(WEEKDAYS[which]) else days.remove(WEEKDAYS[which])
                }
                .setPositiveButton(android.R.string.ok) { dialog, which -> clickListener?.onClick(dialog, which) }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
    }

    companion object {
        private const val START = "start"
        private const val TITLE = "title"
        private const val WEEKS = "weeks"
        /**
         * The milliseconds in a day, 86,400,000, kept as a Long so the day arithmetic stays in
         * Long.
         */
        private const val DAY = 24 * 3600 * 1000L
        /** Monday to Sunday, as Calendar numbers them. */
        private val WEEKDAYS = intArrayOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)

        @JvmStatic
        fun newInstance(startDay: Timestamp, planLocalId: Long, title: String, numWeeks: Int, numWorkouts: Int) = ScheduleWorkoutDialog().apply {
            arguments = Bundle().apply {
                // Only the noonOfDay instant of the start day is kept, so the whole-day arithmetic
                // in onCreateDialog starts from it and not from the caller's time of day.
                putLong(START, startDay.noonOfDay.millis)
                putString(TITLE, title)
                putInt(WEEKS, numWeeks)
            }
        }

        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager, dialog: ScheduleWorkoutDialog) = dialog.show(fragmentManager, "schedule_workout")
    }
}
