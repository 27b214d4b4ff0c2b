/*
 * Declares the activity-level injection graph: each inject method fills the @Inject fields and
 * methods of one screen, fragment, view or view holder. Instances come from ActivityComponents,
 * which combines the application graph with an ActivityModule for the current activity, so every
 * injected type must live inside an activity.
 */
package velrato.android.virtuagym.injection.component;

import dagger.Component;
import velrato.android.common.structure.injection.module.ActivityModule;
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity;

@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * Dagger injects members by the declared parameter type, so a subclass passed here gets only
     * the members this type declares.
     */
    void inject(HomeActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.plan.view.PlanFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.performance.view.PerformanceFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.widget.card.progress.ProgressCard card);

    void inject(velrato.android.virtuagym.structure.presentation.screen.webpage.base.view.WebPageActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.customhome.HomeFragment fragment);

    /**
     * View holders and views can obtain this component through ActivityComponents.get(View), which
     * finds their activity from the view's context.
     */
    void inject(velrato.android.virtuagym.structure.presentation.screen.home.customhome.HomeItemViewHolder holder);

    /**
     * BrandAwareLoader lives in the common package but is still injected from this graph.
     */
    void inject(velrato.android.common.structure.presentation.widget.loader.BrandAwareLoader loader);

    void inject(velrato.android.virtuagym.structure.presentation.screen.settings.profile.view.ProfileSettingsActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.account.view.notification.AccountNotificationView view);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.account.view.pro.ProPromotionView view);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.account.view.AccountFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view.NotificationCenterFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.screen.activity.browser.view.ActivityBrowserActivity activity);

    /**
     * The holder that ActivityListItemAdapter creates through the builder in ActivityListItem.
     */
    void inject(velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder.ActivityItemViewHolder holder);

    /**
     * Coach screens for clients, membership and profile editing share the same activity-level
     * graph as member screens.
     */
    void inject(velrato.android.virtuagym.structure.presentation.screen.coach.client.add.view.ClientsActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.coach.client.add.view.AddClientActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.coach.membership.view.CoachMembershipActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.coach.profileedit.view.CoachProfileEditActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.community.view.CommunityFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.widget.stream.list.viewholder.base.card.BaseStreamViewHolder holder);

    /**
     * A nested class, so its parameter names the outer class VideoDelegate.
     */
    void inject(velrato.android.virtuagym.structure.presentation.widget.stream.list.delegate.VideoDelegate.VideoViewHolder holder);

    void inject(velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.view.SearchGroupsFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.view.SearchGroupsItemViewHolder holder);

    void inject(velrato.android.virtuagym.structure.presentation.screen.userlist.view.UserListItemViewHolder holder);

    void inject(velrato.android.virtuagym.structure.presentation.screen.userlist.view.FollowListActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.profile.view.UserProfileActivity activity);


    void inject(velrato.android.virtuagym.structure.presentation.screen.schedule.overview.view.ScheduleFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity activity);

    /**
     * Two separate workout detail screens; each needs its own method, since injection is chosen by
     * exact parameter type.
     */
    void inject(velrato.android.virtuagym.structure.presentation.screen.workout.detail.view.WorkoutDetailActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.workout.detail.activity.view.WorkoutDetailActivityActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.activity.player.view.ActivityPlayerActivity activity);

    /**
     * Views are injected through their own methods; injecting a screen never fills the fields of
     * the views it contains.
     */
    void inject(velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataView view);

    void inject(velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView view);
}
