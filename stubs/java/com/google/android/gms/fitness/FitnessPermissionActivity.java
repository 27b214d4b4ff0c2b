// Stand-in for Google Fit (Play Services fitness), which is not served: its permission screen
// grants the access to the user's fitness data at once; there is no fitness data to read here.
package com.google.android.gms.fitness;

import android.app.Activity;
import android.os.Bundle;

public class FitnessPermissionActivity extends Activity {

    /** Asks the user for access to their fitness data; the answer is the result of requestCode. */
    public static void request(Activity activity, int requestCode) {
        activity.startActivityForResult(new android.content.Intent(activity, FitnessPermissionActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
