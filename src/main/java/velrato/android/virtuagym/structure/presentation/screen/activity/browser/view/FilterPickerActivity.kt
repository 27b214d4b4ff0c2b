/*
 * Shows a single-choice list built from two parallel string arrays in the intent, keys and names,
 * and checks the row whose key matches the selected key. A tap returns that row's key and name
 * under extra names built from the result prefix, then closes the screen. The companion builds the
 * arrays: muscle groups from the MuscleGroup enum, and equipment from the distinct values in the
 * activity database after a leading keyless row.
 */
package velrato.android.virtuagym.structure.presentation.screen.activity.browser.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import velrato.android.common.structure.domain.db.datastore.DataStore
import velrato.android.ui.activity.domain.model.musclegroup.MuscleGroup
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * Picks one muscle group or piece of equipment to filter the activity browser by. The result holds
 * "<result>_key" and "<result>_name"; the first row, "all", has no key.
 */
class FilterPickerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arrays must be present, as createIntent puts them; the !! throws when the screen is
        // started without them.
        val keys = intent.getStringArrayExtra("extra_keys")!!
        val names = intent.getStringArrayExtra("extra_names")!!
        val result = intent.getStringExtra("extra_result")
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, names)
        // indexOf gives -1 when the selected key is not among the keys, and maxOf turns that into
        // row 0; with keys [null, "Bench", "Rope"], "Rope" checks row 2 and "Kettlebell" checks
        // row 0.
        list.setItemChecked(maxOf(0, keys.indexOf(intent.getStringExtra("extra_selected_key"))), true)
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra(result + "_key", keys[position]).putExtra(result + "_name", names[position]))
            finish()
        }
        setContentView(list)
    }

    companion object {
        @JvmStatic
        fun createMuscleGroupIntent(context: Context, selectedKey: String?) = createIntent(context, "result_data_muscle_group",
                selectedKey, MuscleGroup.values().map { it.key }, MuscleGroup.values().map { context.getString(it.nameResId) })

        /** The equipment of the activities in the database. */
        @JvmStatic
        fun createEquipmentIntent(context: Context, selectedKey: String?): Intent {
            val equipment = ArrayList<String>()
            // DISTINCT drops repeats, the != '' test drops empty values and, under SQL's rules,
            // NULLs too, and ORDER BY sorts the names; use closes the cursor even if reading
            // throws.
            DataStore.getDatabase().rawQuery("SELECT DISTINCT equipment FROM activity_definition WHERE equipment != ''"
                    + " ORDER BY equipment", null).use {
                while (it.moveToNext()) {
                    equipment.add(it.getString(0))
                }
            }
            return createIntent(context, "result_data_equipment", selectedKey, listOf(null) + equipment,
                    listOf(context.getString(R.string.activitysearch_filter_equipment_all)) + equipment)
        }

        private fun createIntent(context: Context, result: String, selectedKey: String?, keys: List<String?>, names: List<String>) =
                Intent(context, FilterPickerActivity::class.java)
                        .putExtra("extra_result", result)
                        .putExtra("extra_selected_key", selectedKey)
                        .putExtra("extra_keys", keys.toTypedArray())
                        .putExtra("extra_names", names.toTypedArray())
    }
}
