/*
 * Connects a CredentialsView to Google Smart Lock. attachView builds and connects the API client,
 * asks for the stored password credential and reports the outcome to the view; saveCredential
 * later stores a new credential over the same client. attachView must run before saveCredential,
 * which uses the client it creates.
 */
package velrato.android.common.structure.presentation.credentials.smartlock.presenter;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import javax.inject.Inject;

import velrato.android.common.structure.presentation.credentials.smartlock.view.CredentialsView;

/**
 * Reads and saves the user's credential (e-mail address and password) in Google Smart Lock.
 */
public class CredentialsPresenter {
    /**
     * Last credential read from or written to Smart Lock; null until either happens.
     */
    public Credential credential;
    public GoogleApiClient googleApiClient;
    private CredentialsView view;

    @Inject
    public CredentialsPresenter() {
    }

    /** Connects to Smart Lock and asks it for the credential it keeps for the user. */
    public void attachView(final CredentialsView view) {
        this.view = view;
        // The client is bound to the view's activity and asks only for the credentials API.
        googleApiClient = new GoogleApiClient.Builder(view.getFragmentActivity()).addApi(Auth.CREDENTIALS_API).build();
        googleApiClient.connect();
        // Password login support means credentials made of an id and a password are requested.
        CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true).build();
        Auth.CredentialsApi.request(googleApiClient, request).setResultCallback(result -> {
            // Every status that is not a success is reported as onNoCredentials, without telling
            // the kinds apart.
            if (result.getStatus().isSuccess()) {
                credential = result.getCredential();
                view.onCredentialRetrieved(credential);
            } else {
                view.onNoCredentials();
            }
        });
    }

    public void detachView() {
        view = null;
    }

    /** Smart Lock saves only over a connected client; without one the credential is not saved. */
    public void saveCredential(String email, String password) {
        // Without a connected client the save is dropped silently; nothing retries it later.
        if (!googleApiClient.isConnected()) {
            return;
        }
        // The e-mail address becomes the credential's id and the password its secret.
        credential = new Credential.Builder(email).setPassword(password).build();
        Auth.CredentialsApi.save(googleApiClient, credential);
    }

    /** Once the old credential is deleted, saves the new e-mail address with the password. */
    public static class UpdateCredentialCallback implements ResultCallback<Status> {
        private final CredentialsPresenter presenter;
        private final String email;
        private final String password;

        public UpdateCredentialCallback(CredentialsPresenter presenter, String email, String password) {
            this.presenter = presenter;
            this.email = email;
            this.password = password;
        }

        @Override
        public void onResult(Status status) {
            // The status is not looked at, so the save is tried whatever the deletion's result.
            presenter.saveCredential(email, password);
        }
    }
}
