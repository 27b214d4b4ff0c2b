/*
 * Abstract base for user-list screens: subclasses supply the presenter, its injection and the
 * toolbar title. It implements UserListView by toggling the list, loader and empty views and by
 * forwarding user lists to UserListAdapter. The scroller's load-more events reach the presenter as
 * page numbers. The presenter's Rx work follows the lifecycle: requests and tap routing are
 * cancelled in onPause and restored by loadUsers in onResume.
 */
package velrato.android.virtuagym.structure.presentation.screen.userlist.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import velrato.android.common.structure.presentation.activity.BaseActivity;
import velrato.android.common.structure.presentation.widget.recyclerview.scroll.EndlessScroller;
import velrato.android.common.structure.presentation.widget.loader.BrandAwareLoader;
import velrato.android.common.structure.presentation.widget.nocontent.NoContentView;
import velrato.android.common.structure.presentation.widget.toolbar.BrandAwareToolbar;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.userlist.model.UserItem;
import velrato.android.virtuagym.structure.presentation.screen.userlist.presenter.UserListPresenter;

import java.util.List;

public abstract class UsersListActivity extends BaseActivity implements UserListPresenter.UserListView {
    private UserListAdapter adapter;
    private EndlessScroller scrollListener;

    @BindView(R.id.loader)
    BrandAwareLoader mLoader;
    @BindView(R.id.no_content)
    protected NoContentView mNoContentView;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    BrandAwareToolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);
        // Views must be bound before the toolbar, list and scroller below use them.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getTitleResId());
        displayBackArrow(mToolbar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new UserListAdapter();
        mRecyclerView.setAdapter(adapter);

        this.scrollListener = new EndlessScroller(mRecyclerView, layoutManager, 30);
        this.scrollListener.setOnLoadMoreListener(new EndlessScroller.OnLoadMoreListener() {
            @Override
            public final void onLoadMore(int page) {
                // The page the scroller reports is fetched and appended through the presenter.
                getPresenter().loadNextPage(page);
            }
        });
        // attachView comes after the adapter and scroller exist, because it at once calls
        // showLoader and resetScroll on this view.
        initInjection();
        getPresenter().attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends again a page that onPause cancelled and re-subscribes tap navigation.
        getPresenter().loadUsers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears every presenter subscription, so no result reaches this view while it is paused.
        getPresenter().detachView();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation pair is set after super.finish, so it replaces the default close
        // transition.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right);
    }

    protected abstract UserListPresenter getPresenter();
    protected abstract void initInjection();

    @Override
    public final void showUsers(List<UserItem> all) {
        // Replaces the adapter's rows with this list; the presenter uses it for page 1.
        adapter.setUsers(all);
    }

    @Override
    public final void appendUsers(List<UserItem> more) {
        adapter.appendUsers(more);
    }

    @Override
    public final void showList() {
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideList() {
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public final void showNoContent() {
        mNoContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideNoContent() {
        mNoContentView.setVisibility(View.GONE);
    }

    @Override
    public final void showLoader() {
        mLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoader() {
        mLoader.setVisibility(View.GONE);
    }

    @Override
    public final void resetScroll() {
        // Called on each first-page load, before the request goes out.
        this.scrollListener.reset();
    }

    protected abstract int getTitleResId();
}
