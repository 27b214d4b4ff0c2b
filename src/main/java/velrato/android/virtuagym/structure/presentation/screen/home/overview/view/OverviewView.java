/*
 * Declares what the home overview screen must offer its presenter: messages and a snackbar, its
 * tab fragments including the community one, tab selection, a progress value and a loading dialog.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.overview.view;

import androidx.fragment.app.Fragment;

import java.util.List;

import velrato.android.virtuagym.structure.presentation.screen.home.community.view.CommunityFragment;

public interface OverviewView {
    void showMessage(String message);

    void showErrorMessage(String message);

    void dismissSnackbar();

    List<Fragment> getFragments();

    CommunityFragment getCommunityFragment();

    /** Shows the number of unread notifications on their tab. */
    void selectTab(int index);

    void showProgress(int progress);

    void showLoadingDialog(String title);

    void hideLoadingDialog();
}
