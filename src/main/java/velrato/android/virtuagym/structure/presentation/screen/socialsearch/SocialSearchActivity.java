/*
 * Hosts the group search page under a search field and publishes every change and submission of
 * the query on SocialSearch. createIntent carries whether to show only the groups the user may
 * post in, and onCreate passes that flag to SearchGroupsFragment.
 */
package velrato.android.virtuagym.structure.presentation.screen.socialsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;

import velrato.android.common.structure.presentation.activity.BaseActivity;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.view.SearchGroupsFragment;

/**
 * Searches the community's groups: the typed query goes to the groups page on SocialSearch. A
 * tapped group is handed back as extra_group_id.
 */
public class SocialSearchActivity extends BaseActivity {

    public static Intent createIntent(Context context, boolean onlyAllowedToPost) {
        return new Intent(context, SocialSearchActivity.class).putExtra("extra_show_only_groups_allowed_to_post", onlyAllowedToPost);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_search);
        // Only on first creation: after a recreation the fragment manager restores the existing
        // page, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    SearchGroupsFragment.newInstance(getIntent().getBooleanExtra("extra_show_only_groups_allowed_to_post", false))).commit();
        }
        SearchView search = findViewById(R.id.search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SocialSearch.publish(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke, including clearing the field, publishes the current text, so the
                // search follows the typing; returning true marks the event as handled.
                SocialSearch.publish(query);
                return true;
            }
        });
    }
}
