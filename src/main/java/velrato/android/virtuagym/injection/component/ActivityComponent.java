package velrato.android.virtuagym.injection.component;

import dagger.Component;
import velrato.android.common.structure.injection.module.ActivityModule;
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity;

@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(HomeActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.plan.view.PlanFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.performance.view.PerformanceFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.widget.card.progress.ProgressCard card);

    void inject(velrato.android.virtuagym.structure.presentation.screen.webpage.base.view.WebPageActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.customhome.HomeFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.customhome.HomeItemViewHolder holder);

    void inject(velrato.android.virtuagym.structure.presentation.screen.schedule.overview.view.ScheduleFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity activity);
}
