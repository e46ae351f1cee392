package uz.muloqot.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's parts that the tests stand in for, as the host keeps them (never the app's own
 * classes): its picture stores, camera and gallery apps, contacts, and the pictures they hold.
 */
final class Device {

    /** The device's pictures: an image of one colour, 64x48, as a camera (JPEG) or an app (PNG) keeps it. */
    static byte[] image(int colour, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    static byte[] jpeg(int colour) {
        return image(colour, Bitmap.CompressFormat.JPEG);
    }

    /** The device's camera app: it saves a photo of one colour where EXTRA_OUTPUT points. */
    static void camera(Host host, int colour) {
        host.deviceApp(MediaStore.ACTION_IMAGE_CAPTURE, intent -> {
            try (OutputStream out = host.app.getContentResolver().openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(jpeg(colour));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return new Intent();
        });
    }

    /** The device's gallery app: each pick answers the next of these images (null: the user cancels), the last one again after. */
    static void gallery(Host host, Uri... picks) {
        int[] next = {0};
        host.deviceApp(Intent.ACTION_GET_CONTENT, intent -> {
            Uri pick = picks[Math.min(next[0]++, picks.length - 1)];
            return pick == null ? null : new Intent().setData(pick);
        });
    }

    /**
     * The device's MediaStore images, which the gallery shows and the camera's photos join: a row
     * per image file, served under the "media" authority (or a gallery app's own).
     */
    public static class Images extends ContentProvider {
        private SQLiteDatabase db;

        /** Registers the device's MediaStore with the host. */
        static Images install() {
            return install(MediaStore.AUTHORITY);
        }

        static Images install(String authority) {
            return Robolectric.setupContentProvider(Images.class, authority);
        }

        static Uri uri(long id) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        /** The device's Pictures file of this name. */
        static File file(String name) {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        }

        /** Saves a photo of one colour in Pictures and adds it as the newest; returns its id. */
        long add(String name, int colour) {
            File file = file(name);
            file.getParentFile().mkdirs();
            try {
                Files.write(file.toPath(), jpeg(colour));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DATE_ADDED, DatabaseUtils.queryNumEntries(db, "images"));
            return ContentUris.parseId(insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // one row a file: a file added again (the camera app's, then the app's own) replaces its row
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE ON CONFLICT REPLACE, _size INTEGER, date_added INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=" + ContentUris.parseId(uri);
            }
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return uri(db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (!c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        /** Scans a file, as the platform asks for a camera's file output: its row's uri. */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
            return out;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's contacts: the data rows (one phone or email each) of ContactsContract. */
    public static class AddressBook extends ContentProvider {
        static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        static final String EMAIL = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;

        private final List<Object[]> rows = new ArrayList<>();

        static AddressBook install() {
            return Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY).get();
        }

        AddressBook add(long contactId, String name, String mimeType, String value) {
            rows.add(new Object[]{contactId, name, mimeType, value});
            return this;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> columns = Arrays.asList(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // the selection asks for the kinds named in its arguments
                if (args == null || Arrays.asList(args).contains(row[2])) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row[columns.indexOf(projection[i])];
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
