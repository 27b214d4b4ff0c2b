/*
 * Callbacks a Smart Lock screen implements: one for a found credential, one for none, and the
 * activity the API client is built on.
 */
package velrato.android.common.structure.presentation.credentials.smartlock.view;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.credentials.Credential;

/**
 * A screen that keeps the user's e-mail address and password in Smart Lock.
 */
public interface CredentialsView {
    void onCredentialRetrieved(Credential credential);

    void onNoCredentials();

    FragmentActivity getFragmentActivity();
}
