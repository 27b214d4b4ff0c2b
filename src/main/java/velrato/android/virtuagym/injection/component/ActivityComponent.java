package velrato.android.virtuagym.injection.component;

import dagger.Component;
import velrato.android.common.structure.injection.module.ActivityModule;

@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(velrato.android.virtuagym.structure.presentation.screen.webpage.base.view.WebPageActivity activity);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.customhome.HomeFragment fragment);

    void inject(velrato.android.virtuagym.structure.presentation.screen.home.customhome.HomeItemViewHolder holder);
}
