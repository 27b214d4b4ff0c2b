/*
 * Root graph, created once in Virtuagym.onCreate through the factory, which binds the Application
 * instance and exposes it to dependent components.
 */
package velrato.android.virtuagym.injection.component;

import android.app.Application;

import dagger.BindsInstance;
import dagger.Component;

@Component
public interface ApplicationComponent {
    Application application();

    @Component.Factory
    interface Factory {
        ApplicationComponent create(@BindsInstance Application application);
    }
}
