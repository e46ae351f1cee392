/*
 * SQLite helper that creates the four local tables and rebuilds them from scratch on any version
 * change. After creation it broadcasts an update-alarm intent. The Tables and Qualified interfaces
 * give the provider table names, join clauses and table-qualified column names, so joined queries
 * avoid ambiguous album_id and _id columns. The stored Context is used only to send that
 * broadcast.
 */
package uz.muloqot.app.provider;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import uz.muloqot.app.provider.MuloqotContract.AlbumsColumns;
import uz.muloqot.app.provider.MuloqotContract.AlbumsPicturesColumns;
import uz.muloqot.app.provider.MuloqotContract.TagsColumns;
import uz.muloqot.app.provider.MuloqotContract.UploadedPicturesColumns;
import uz.muloqot.app.receiver.UpdateAlarmReceiver;

public class MuloqotDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "muloqot.db";
    /**
     * Any change to this number makes SQLiteOpenHelper call onUpgrade, which drops all locally
     * stored rows.
     */
    private static final int DATABASE_VERSION = 101;
    private final Context context;

    interface Tables {
        String ALBUMS = "albums";
        String ALBUMS_PICTURES = "albums_pictures";
        String TAGS = "tags";
        String UPLOADED_PICTURES = "uploaded_pictures";

        /**
         * The left outer join keeps albums that have no pictures. The provider groups this join by
         * albums.album_id to give one row per album.
         */
        String ALBUMS_JOIN_PICTURES =
                "albums LEFT OUTER JOIN albums_pictures ON albums.album_id=albums_pictures.album_id";

        /**
         * Inner join, so only pictures whose album_id has a matching album row are returned.
         */
        String PICTURES_JOIN_ALBUMS =
                "albums_pictures JOIN albums ON albums_pictures.album_id=albums.album_id";
    }

    /**
     * Table-qualified names are needed in joins, where both tables have _id and album_id columns.
     */
    interface Qualified {
        String ALBUMS_ID = "albums._id";
        String ALBUMS_ALBUM_ID = "albums.album_id";
        String PICTURES_ALBUM_ID = "albums_pictures.album_id";
    }

    public MuloqotDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With UNIQUE ... ON CONFLICT REPLACE, inserting an album_id that already exists deletes
        // the old row and adds one with a new _id instead of failing.
        db.execSQL("CREATE TABLE " + Tables.ALBUMS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + AlbumsColumns.ALBUM_ID + " INTEGER NOT NULL,"
                + AlbumsColumns.TITLE + " TEXT NOT NULL,"
                + AlbumsColumns.TYPE + " TEXT NOT NULL,"
                + AlbumsColumns.IS_SYSTEM + " INTEGER NOT NULL DEFAULT 0,"
                + "UNIQUE (" + AlbumsColumns.ALBUM_ID + ") ON CONFLICT REPLACE)");

        // The same replace-on-conflict rule applies, keyed on pict_id. SQLite enforces the
        // declared album_id reference only when foreign keys are switched on.
        db.execSQL("CREATE TABLE " + Tables.ALBUMS_PICTURES + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + AlbumsPicturesColumns.PICT_ID + " INTEGER NOT NULL,"
                + AlbumsPicturesColumns.ALBUM_ID + " INTEGER NOT NULL REFERENCES albums(album_id),"
                + AlbumsPicturesColumns.WIDTH + " INTEGER NOT NULL,"
                + AlbumsPicturesColumns.HEIGHT + " INTEGER NOT NULL,"
                + AlbumsPicturesColumns.URL + " TEXT NOT NULL,"
                + AlbumsPicturesColumns.DESCRIPTION + " TEXT NOT NULL,"
                + AlbumsPicturesColumns.LIKES + " INTEGER NOT NULL DEFAULT 0,"
                + AlbumsPicturesColumns.COMMENTS + " INTEGER NOT NULL DEFAULT 0,"
                + AlbumsPicturesColumns.USER_LIKED + " INTEGER NOT NULL DEFAULT 0,"
                + "UNIQUE (" + AlbumsPicturesColumns.PICT_ID + ") ON CONFLICT REPLACE)");

        // A repeated title replaces the existing tag row instead of being rejected.
        db.execSQL("CREATE TABLE " + Tables.TAGS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TagsColumns.TITLE + " TEXT NOT NULL,"
                + "UNIQUE (" + TagsColumns.TITLE + ") ON CONFLICT REPLACE)");

        // pict_id is TEXT with a plain UNIQUE constraint and no conflict clause, so a duplicate
        // makes the provider's insertOrThrow throw.
        db.execSQL("CREATE TABLE " + Tables.UPLOADED_PICTURES + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + UploadedPicturesColumns.ALBUM_ID + " INTEGER NOT NULL,"
                + UploadedPicturesColumns.PICT_ID + " TEXT NOT NULL UNIQUE,"
                + UploadedPicturesColumns.PICT_TYPE + " TEXT NOT NULL)");

        // Runs inside onCreate, so the broadcast fires on first open and again after every
        // upgrade, since onUpgrade calls onCreate.
        fillOnCreate();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever oldVersion is, so all local rows are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.ALBUMS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.ALBUMS_PICTURES);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TAGS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.UPLOADED_PICTURES);
        onCreate(db);
    }

    /**
     * Static, so it can remove the file without an instance; the provider closes its helper before
     * calling it.
     */
    public static void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }

    private void fillOnCreate() {
        // sendBroadcast returns without waiting for receivers, so table creation does not depend
        // on how the broadcast is handled.
        Intent updateAlarmIntent = new Intent(UpdateAlarmReceiver.ACTION_UPDATE_ALARM);
        context.sendBroadcast(updateAlarmIntent);
    }
}
