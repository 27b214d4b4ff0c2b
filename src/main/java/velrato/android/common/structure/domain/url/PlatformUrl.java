/*
 * Builds the address of the server's images folder by appending images/ to the API base URL, which
 * is read from preferences on every call.
 */
package velrato.android.common.structure.domain.url;

import javax.inject.Inject;

import velrato.android.virtuagym.Virtuagym;

/**
 * Where the server keeps its images.
 */
public class PlatformUrl {

    @Inject
    public PlatformUrl() {
    }

    public String getUrl() {
        return Virtuagym.prefs.getApiBaseUrl() + "images/";
    }
}
