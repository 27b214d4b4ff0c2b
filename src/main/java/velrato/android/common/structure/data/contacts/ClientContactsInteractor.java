/*
 * Looks up a picked contact with two content resolver queries. The first reads the contact's id
 * and display name from the given URI. The second reads an email address whose contact id matches
 * that id. Both cursors are closed by try-with-resources, and the result is Serializable, so it
 * can be put into a Bundle.
 */
package velrato.android.common.structure.data.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.Serializable;

import javax.inject.Inject;

/**
 * Reads the contact the user picked in the contacts app.
 */
public class ClientContactsInteractor {
    private final Context context;

    @Inject
    public ClientContactsInteractor(Context context) {
        this.context = context;
    }

    /** The picked contact's name and first email address, or null when it can't be read. */
    public PickedContact read(Uri contactUri) {
        String name;
        String id;
        try (Cursor cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            // A null cursor or no matching row makes the whole result null.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            id = cursor.getString(0);
            name = cursor.getString(1);
        }
        String email = null;
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null)) {
            // With no email row the contact is still returned with a null email. With several
            // rows, the one the provider returns first is used.
            if (cursor != null && cursor.moveToFirst()) {
                email = cursor.getString(0);
            }
        }
        return new PickedContact(name, email);
    }

    public static class PickedContact implements Serializable {
        public final String name;
        public final String email;

        public PickedContact(String name, String email) {
            this.name = name;
            this.email = email;
        }
    }
}
