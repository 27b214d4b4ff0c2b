package velrato.android.virtuagym.injection.component;

import dagger.Component;
import velrato.android.common.structure.injection.module.ActivityModule;
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity;

@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(HomeActivity activity);
}
