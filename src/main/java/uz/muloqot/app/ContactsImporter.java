package uz.muloqot.app;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import uz.muloqot.app.data.model.Contact;
import uz.muloqot.app.data.service.Addressbook;
import uz.muloqot.app.data.service.support.VoidCallback;

/**
 * Reads the device's contacts, their phones and emails, and sends them with Addressbook.save:
 * through a loader, or blocking with importContacts().
 */
public class ContactsImporter implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String[] PROJECTION = {
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1
    };
    private static final String SELECTION = ContactsContract.Data.MIMETYPE + " IN (?, ?)";
    private static final String[] SELECTION_ARGS = {
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
    };

    private final Context context;
    private final Addressbook addressbook;

    @Inject
    public ContactsImporter(Context context, Addressbook addressbook) {
        this.context = context;
        this.addressbook = addressbook;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(context, ContactsContract.Data.CONTENT_URI, PROJECTION, SELECTION, SELECTION_ARGS, null);
    }

    /**
     * The loader owns the cursor, so it is not closed here.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            addressbook.save(readContacts(cursor), new VoidCallback());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Blocks until the server answers, so it runs off the main thread. Sends nothing when the
     * contacts cannot be read.
     */
    public void importContacts() {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, PROJECTION, SELECTION, SELECTION_ARGS, null);
        if (cursor != null) {
            try {
                addressbook.save(readContacts(cursor));
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * One Contact per device contact, in cursor order. The rows are one phone or email each.
     */
    private static List<Contact> readContacts(Cursor cursor) {
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        // A loader may hand the same cursor over again, already read to its end.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Contact contact = contacts.get(id);
            if (contact == null) {
                contact = new Contact();
                contact.name = cursor.getString(1);
                contacts.put(id, contact);
            }
            String value = cursor.getString(3);
            if (value != null) {
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(cursor.getString(2))) {
                    contact.phones.add(value);
                } else {
                    contact.emails.add(value);
                }
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
