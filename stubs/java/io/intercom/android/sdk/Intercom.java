// Stand-in for the Intercom SDK (io.intercom.android.sdk, not served): user updates are only
// logged under the tag "Intercom".
package io.intercom.android.sdk;

import android.util.Log;

public class Intercom {
    private static final Intercom CLIENT = new Intercom();

    public static Intercom client() {
        return CLIENT;
    }

    public void updateUser(UserAttributes attributes) {
        Log.i("Intercom", "update user " + attributes.company.attributes);
    }
}
