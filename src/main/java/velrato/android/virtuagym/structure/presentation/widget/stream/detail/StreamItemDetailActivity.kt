/*
 * Shows a single stream post in a StreamAdapter list of one row. The post arrives as a
 * Serializable extra and is wrapped again around its socialUpdate. The like button of
 * BaseStreamViewHolder changes a socialUpdate in place, and finish wraps that same update again as
 * the result.
 */
package velrato.android.virtuagym.structure.presentation.widget.stream.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.virtuagym.structure.presentation.widget.stream.list.StreamAdapter
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem

/**
 * A post of the stream with all its activities. When closed it hands the post back, with the
 * likes changed here, as extra_stream_item.
 */
class StreamItemDetailActivity : BaseActivity() {
    private lateinit var item: StreamItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Wraps the update with the flags false and true instead of the ones it arrived with.
        item = StreamItem((intent.getSerializableExtra("extra_stream_item") as StreamItem).socialUpdate, false, true)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = StreamAdapter().apply { items = mutableListOf(item) }
        setContentView(list)
    }

    override fun finish() {
        // Overriding finish sets the result on every way out, the back press included.
        setResult(Activity.RESULT_OK, Intent().putExtra("extra_stream_item", StreamItem(item.socialUpdate)))
        super.finish()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, item: StreamItem): Intent =
                Intent(context, StreamItemDetailActivity::class.java).putExtra("extra_stream_item", item)
    }
}
