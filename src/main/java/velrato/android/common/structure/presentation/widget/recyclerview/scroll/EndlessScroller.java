/*
 * Registers itself on a RecyclerView and, on every scroll, asks its listener for the next page
 * once the last item is visible and the list holds at least page × pageSize items. The counter
 * starts at 1, taking the first page as already loaded, and reset puts it back for a new list.
 * With no listener set nothing is asked for and the counter stays put.
 */
package velrato.android.common.structure.presentation.widget.recyclerview.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to its end and the pages so far were full.
 */
public class EndlessScroller extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private final int pageSize;
    private OnLoadMoreListener listener;
    /**
     * Number of the last page asked for; 1 means only the first page is in.
     */
    private int page = 1;

    public EndlessScroller(RecyclerView recyclerView, LinearLayoutManager layoutManager, int pageSize) {
        this.layoutManager = layoutManager;
        this.pageSize = pageSize;
        // Registration happens in the constructor, so building one is enough to start listening.
        recyclerView.addOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Starts over at page 1, for a new list. */
    public void reset() {
        page = 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        // Each page is asked for once: the next one only when this one filled the list.
        if (listener != null && count >= page * pageSize && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            // With a pageSize of 20, 20 items ask for page 2; if page 2 brings only 15, the count
            // of 35 stays below 40 and page 3 is never asked for.
            page++;
            listener.onLoadMore(page);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }
}
