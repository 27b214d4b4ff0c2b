package velrato.android.common.structure.presentation.widget.recyclerview.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page of a list when it is scrolled to its last row. A page shorter than the
 * page size is the last one.
 */
public class EndlessScroller extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private final int pageSize;
    private OnLoadMoreListener listener;
    private int page;
    private boolean loading;

    public EndlessScroller(RecyclerView list, LinearLayoutManager layoutManager, int pageSize) {
        this.layoutManager = layoutManager;
        this.pageSize = pageSize;
        list.addOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Starts again from the first page, for a new list. */
    public void reset() {
        page = 0;
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        if (loading && count > page * pageSize) {
            loading = false;
        }
        if (!loading && count == (page + 1) * pageSize && layoutManager.findLastVisibleItemPosition() == count - 1) {
            loading = true;
            page++;
            if (listener != null) {
                listener.onLoadMore(page);
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }
}
