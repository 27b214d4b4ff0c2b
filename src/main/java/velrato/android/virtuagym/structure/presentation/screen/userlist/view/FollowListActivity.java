/*
 * Shows either a user's followers or the users they follow, as chosen by the extras from
 * createIntent. initInjection injects the presenter, copies the user id and the direction into it,
 * and sets the matching no-content text; the title follows the same direction.
 */
package velrato.android.virtuagym.structure.presentation.screen.userlist.view;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.userlist.presenter.FollowListPresenter;
import velrato.android.virtuagym.structure.presentation.screen.userlist.presenter.UserListPresenter;

/**
 * The followers of a user, or the users they follow.
 */
public class FollowListActivity extends UsersListActivity {
    @Inject
    FollowListPresenter presenter;

    public static Intent createIntent(Context context, long userId, boolean following) {
        return new Intent(context, FollowListActivity.class).putExtra("extra_user_id", userId).putExtra("extra_following", following);
    }

    @Override
    protected UserListPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initInjection() {
        ActivityComponents.get(this).inject(this);
        // A missing user id falls back to 0.
        presenter.userId = getIntent().getLongExtra("extra_user_id", 0);
        presenter.following = isFollowing();
        mNoContentView.setText(isFollowing() ? R.string.social_no_followings : R.string.social_no_followers);
    }

    @Override
    protected int getTitleResId() {
        return isFollowing() ? R.string.following : R.string.followers;
    }

    private boolean isFollowing() {
        // A missing extra means followers, so the title, the empty text and the request all
        // default to followers.
        return getIntent().getBooleanExtra("extra_following", false);
    }
}
