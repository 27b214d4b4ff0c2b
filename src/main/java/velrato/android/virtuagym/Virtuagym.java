/*
 * Application entry point: creates the settings, initialises the data store and builds the
 * application injection graph, all during onCreate.
 */
package velrato.android.virtuagym;

import android.app.Activity;
import android.app.Application;

import velrato.android.common.AppSettings;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.injection.CommonInjector;
import velrato.android.virtuagym.injection.component.DaggerApplicationComponent;

/**
 * The app. Holds the settings and the application-wide injection graph.
 */
public class Virtuagym extends Application {
    /**
     * Null until onCreate runs; ActivityVideoPresenter reads it to check the user's pro status.
     */
    public static AppSettings prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new AppSettings(this);
        DataStore.init(this);
        CommonInjector.applicationComponent = DaggerApplicationComponent.factory().create(this);
    }

    /** The link to a page of the club's own website, such as "/webshop". */
    public static String buildAppLink(Activity activity, String path) {
        // The path is appended with no separator, so it must begin with a slash.
        return "https://fitnessportal.example" + path;
    }
}
