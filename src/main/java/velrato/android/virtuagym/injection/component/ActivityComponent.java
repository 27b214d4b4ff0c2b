package velrato.android.virtuagym.injection.component;

import dagger.Component;
import velrato.android.common.structure.injection.module.ActivityModule;

@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
}
