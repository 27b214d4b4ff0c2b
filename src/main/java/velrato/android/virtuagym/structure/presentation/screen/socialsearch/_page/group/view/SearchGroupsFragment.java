/*
 * Lists groups for social search in a paged RecyclerView and acts as the view side of
 * SearchGroupsPresenter. The fragment reads its posting-only flag and gets the presenter injected.
 * Once the layout is inflated, it binds views, builds the adapter and endless scroller, attaches
 * itself to the presenter and requests page 1; the scroller asks for further pages. While the
 * fragment is resumed the presenter listens to SocialSearch query changes, and that subscription
 * is dropped on pause. The presenter decides what is shown through the show, append, hide and
 * reset callbacks below.
 */
package velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import velrato.android.common.structure.presentation.widget.nocontent.NoContentView;
import velrato.android.common.structure.presentation.widget.recyclerview.scroll.EndlessScroller;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.socialsearch.SocialSearch;
import velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.model.SearchGroupItem;
import velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.presenter.SearchGroupsPresenter;

import java.util.List;

import javax.inject.Inject;

public class SearchGroupsFragment extends Fragment implements SearchGroupsPresenter.SearchGroupsView {

    @BindView(R.id.loader)
    ProgressBar mLoader;

    @BindView(R.id.no_content)
    NoContentView mNoContentView;

    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    private SearchGroupsAdapter adapter;

    private EndlessScroller endlessScroller;
    @Inject
    public SearchGroupsPresenter presenter;
    /**
     * Set from the arguments in onCreate. It picks the empty-state text and is exposed to the
     * presenter.
     */
    private boolean onlyAllowedToPost = false;

    /**
     * Create the fragment through this factory. onCreate reads the flag from the arguments bundle,
     * and getArguments() is null on a fragment created without one.
     */
    public static SearchGroupsFragment newInstance(boolean onlyAllowedToPost) {
        SearchGroupsFragment searchGroupsFragment = new SearchGroupsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_show_only_groups_allowed_to_post", onlyAllowedToPost);
        searchGroupsFragment.setArguments(bundle);
        return searchGroupsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.onlyAllowedToPost = getArguments().getBoolean("extra_show_only_groups_allowed_to_post");
        // Injection happens here so that presenter is set before onViewCreated uses it.
        ActivityComponents.get(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_social_search, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Binding must come first, because the view fields are null until it runs.
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new SearchGroupsAdapter();
        this.mRecyclerView.setAdapter(this.adapter);
        this.endlessScroller = new EndlessScroller(this.mRecyclerView, linearLayoutManager, 30);
        this.endlessScroller.setOnLoadMoreListener(new EndlessScroller.OnLoadMoreListener() {
            @Override
            public final void onLoadMore(int page) {
                // The scroller hands over the page number it wants, and the presenter loads that
                // page.
                SearchGroupsFragment.this.presenter.loadGroups(page);
            }
        });
        SearchGroupsPresenter searchGroupsPresenter = this.presenter;
        // view is set before the first load so that the presenter's results have a place to go.
        searchGroupsPresenter.view = this;
        searchGroupsPresenter.loadGroups(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        SearchGroupsPresenter searchGroupsPresenter = this.presenter;
        searchGroupsPresenter.onResume();
        // A new query listener is added on each resume and cleared in onPause, so listeners do not
        // pile up across resume cycles.
        searchGroupsPresenter.subscriptions.add(SocialSearch.subscribe(searchGroupsPresenter.new SearchQueryListener()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops query updates while the fragment is paused; onResume adds a fresh listener.
        this.presenter.subscriptions.clear();
    }

    @Override
    public final boolean isOnlyAllowedToPost() {
        return this.onlyAllowedToPost;
    }

    @Override
    public final void resetScroll() {
        // Called by the presenter to put the scroller back to its starting state.
        this.endlessScroller.reset();
    }

    @Override
    public final void showGroups(List<SearchGroupItem> list) {
        SearchGroupsAdapter searchGroupsAdapter = this.adapter;
        // The adapter keeps the given list itself, so later appends add into that same list.
        searchGroupsAdapter.items = list;
        searchGroupsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void appendGroups(List<SearchGroupItem> list) {
        SearchGroupsAdapter searchGroupsAdapter = this.adapter;
        // The old size is read before addAll so that it marks the start of the inserted range.
        // With 30 items shown and 30 more appended, positions 30 to 59 are announced.
        int itemCount = searchGroupsAdapter.items.size();
        int size = list.size();
        searchGroupsAdapter.items.addAll(list);
        searchGroupsAdapter.notifyItemRangeInserted(itemCount, size);
    }

    @Override
    public final void showNoContent() {
        this.mNoContentView.setVisibility(View.VISIBLE);
        // The message depends on whether the search covered only groups the user may post to.
        if (this.onlyAllowedToPost) {
            this.mNoContentView.setText(R.string.social_group_not_found_post);
        } else {
            this.mNoContentView.setText(R.string.social_group_not_found);
        }
    }

    @Override
    public final void hideNoContent() {
        this.mNoContentView.setVisibility(View.GONE);
    }

    @Override
    public final void showList() {
        this.mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideList() {
        this.mRecyclerView.setVisibility(View.GONE);
    }
}
