/*
 * Content provider that maps content URIs onto the tables of MuloqotDatabase. A static UriMatcher
 * turns each URI into an integer code, and getType, query, insert, update and delete each switch
 * on that code. They throw for codes they do not handle. Item URIs replace the caller's selection
 * with a filter on the id parsed from the URI, while some collection URIs pass the caller's
 * selection through. Every write that completes calls notifyChange on the URI it was given.
 */
package uz.muloqot.app.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;


public class MuloqotProvider extends ContentProvider {
    private MuloqotDatabase dbOpenHelper;

    /**
     * These match codes only need to be distinct; buildUriMatcher registers them and every switch
     * below keys on them.
     */
    private static final int ALBUMS = 100;
    private static final int ALBUMS_WITH_COVER = 101;
    private static final int ALBUM_ID = 102;
    private static final int ALBUMS_PICTURES = 200;
    private static final int ALBUM_ID_PICTURES = 201;
    private static final int ALBUMS_PICTURE_ID = 202;
    private static final int UPLOADED_PICTURES = 900;
    private static final int UPLOADED_PICTURE_ID = 901;
    private static final int UPLOADED_ALBUM_PICTURES = 902;
    private static final int TAGS = 300;
    private static final int TAG_ID = 301;

    /**
     * Built once when the class loads and shared by all calls, since the matcher keeps no
     * per-request state.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    @Override
    public boolean onCreate() {
        // Only constructs the helper. The database file is opened, created or upgraded on the
        // first getReadableDatabase or getWritableDatabase call.
        dbOpenHelper = new MuloqotDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // ALBUMS_WITH_COVER shares the album list type because it also returns rows per album.
        switch (uriMatcher.match(uri)) {
            case ALBUMS_WITH_COVER:
            case ALBUMS:
                return MuloqotContract.Albums.CONTENT_TYPE;
            case ALBUM_ID:
                return MuloqotContract.Albums.CONTENT_ITEM_TYPE;
            case ALBUMS_PICTURES:
                return MuloqotContract.AlbumsPictures.CONTENT_TYPE;
            case ALBUM_ID_PICTURES:
                return MuloqotContract.AlbumsPictures.CONTENT_TYPE;
            case ALBUMS_PICTURE_ID:
                return MuloqotContract.AlbumsPictures.CONTENT_ITEM_TYPE;
            case UPLOADED_PICTURES:
            case UPLOADED_ALBUM_PICTURES:
                return MuloqotContract.UploadedPictures.CONTENT_TYPE;
            case UPLOADED_PICTURE_ID:
                return MuloqotContract.UploadedPictures.CONTENT_ITEM_TYPE;
            case TAGS:
                return MuloqotContract.Tags.CONTENT_TYPE;
            case TAG_ID:
                return MuloqotContract.Tags.CONTENT_ITEM_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Each call asks the helper for the database; SQLiteOpenHelper reuses its open connection
        // after the first call.
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor;

        switch (uriMatcher.match(uri)) {
            case ALBUMS:
                cursor = db.query(MuloqotDatabase.Tables.ALBUMS, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case ALBUM_ID:
                // The caller's selection is replaced by _id=? with the id parsed from the last URI
                // segment, so albums/7 queries _id "7".
                cursor = db.query(MuloqotDatabase.Tables.ALBUMS, projection, "_id=?",
                        buildSelectionArgs(ContentUris.parseId(uri)), null, null, sortOrder);
                break;
            case ALBUMS_WITH_COVER:
                // Grouping the left join by albums.album_id gives one row per album even when it
                // has many pictures, with null picture columns for an album with none. Columns in
                // the projection that both tables share need qualified names such as albums._id,
                // or SQLite rejects them as ambiguous.
                cursor = db.query(MuloqotDatabase.Tables.ALBUMS_JOIN_PICTURES, projection,
                        selection, selectionArgs, MuloqotDatabase.Qualified.ALBUMS_ALBUM_ID, null,
                        sortOrder);
                break;
            case ALBUMS_PICTURES:
                cursor = db.query(MuloqotDatabase.Tables.ALBUMS_PICTURES, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case ALBUM_ID_PICTURES:
                // Takes the album id from path segment 1 and compares it with albums._id. So
                // albums/5/pictures returns the pictures joined to the album row whose _id is 5.
                cursor = db.query(MuloqotDatabase.Tables.PICTURES_JOIN_ALBUMS, projection,
                        "albums._id=?", buildSelectionArgs(MuloqotContract.AlbumsPictures.getAlbumId(uri)),
                        null, null, sortOrder);
                break;
            case ALBUMS_PICTURE_ID:
                cursor = db.query(MuloqotDatabase.Tables.ALBUMS_PICTURES, projection, "_id=?",
                        buildSelectionArgs(ContentUris.parseId(uri)), null, null, sortOrder);
                break;
            case UPLOADED_PICTURES:
                // The caller's selection and sort order are ignored, so every uploaded row is
                // returned.
                cursor = db.query(MuloqotDatabase.Tables.UPLOADED_PICTURES, projection, null,
                        null, null, null, null);
                break;
            case UPLOADED_PICTURE_ID:
                cursor = db.query(MuloqotDatabase.Tables.UPLOADED_PICTURES, projection, BaseColumns._ID + "=?",
                        buildSelectionArgs(ContentUris.parseId(uri)), null, null, null);
                break;
            case UPLOADED_ALBUM_PICTURES:
                // Filters on album_id rather than _id, so uploaded/pictures/album/4 selects rows
                // whose album_id is 4.
                cursor = db.query(MuloqotDatabase.Tables.UPLOADED_PICTURES, projection,
                        MuloqotContract.UploadedPictures.ALBUM_ID + "=?",
                        buildSelectionArgs(ContentUris.parseId(uri)), null, null, null);
                break;
            // Both tag cases pass null for ordering, so the caller's sortOrder has no effect.
            case TAGS:
                cursor = db.query(MuloqotDatabase.Tables.TAGS, projection, selection, selectionArgs, null, null, null);
                break;
            case TAG_ID:
                cursor = db.query(MuloqotDatabase.Tables.TAGS, projection, "_id=?",
                        buildSelectionArgs(ContentUris.parseId(uri)), null, null, null, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Uri resultUri;

        switch (uriMatcher.match(uri)) {
            case ALBUMS: {
                // insertOrThrow raises SQLException instead of returning -1, so a constraint
                // failure reaches the caller and no change is notified. A duplicate album_id does
                // not throw, because of the table's replace rule.
                long albumRowId = db.insertOrThrow(MuloqotDatabase.Tables.ALBUMS, null, values);
                // Notifies the collection URI that was passed in, not the new item URI.
                notifyChange(uri);
                // Built from the new row id, so the result is
                // albums/<_id>.
                resultUri = MuloqotContract.Albums.buildAlbumUri(String.valueOf(albumRowId));
                break;
            }
            case ALBUMS_PICTURES: {
                long pictureRowId = db.insertOrThrow(MuloqotDatabase.Tables.ALBUMS_PICTURES, null, values);
                notifyChange(uri);
                // Built from the row id returned by the insert, giving albums/pictures/<_id>.
                resultUri = MuloqotContract.AlbumsPictures.buildAlbumPictureUri(pictureRowId);
                break;
            }
            case UPLOADED_PICTURES: {
                // uploaded_pictures has no replace clause on pict_id, so a duplicate throws here.
                long upPictId = db.insertOrThrow(MuloqotDatabase.Tables.UPLOADED_PICTURES, null, values);
                notifyChange(uri);
                resultUri = MuloqotContract.UploadedPictures.buildPictureUri(upPictId);
                break;
            }
            case TAGS: {
                long tagRowId = db.insertOrThrow(MuloqotDatabase.Tables.TAGS, null, values);
                notifyChange(uri);
                resultUri = MuloqotContract.Tags.buildTagUri(tagRowId);
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return resultUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Delegates to the ContentProvider default, which calls insert once per value with no
        // shared transaction and returns the number of values.
        return super.bulkInsert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        int affected;

        // Only single-row album, picture and tag URIs can be updated, and the caller's selection
        // is ignored. Uploaded-picture URIs fall through to the exception.
        switch (uriMatcher.match(uri)) {
            case ALBUM_ID:
                affected = db.update(MuloqotDatabase.Tables.ALBUMS, values, "_id=?",
                        buildSelectionArgs(ContentUris.parseId(uri)));
                break;
            case ALBUMS_PICTURE_ID:
                affected = db.update(MuloqotDatabase.Tables.ALBUMS_PICTURES, values, "_id=?",
                        buildSelectionArgs(ContentUris.parseId(uri)));
                break;
            case TAG_ID:
                affected = db.update(MuloqotDatabase.Tables.TAGS, values, "_id=?",
                        buildSelectionArgs(ContentUris.parseId(uri)));
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }

        // Notifies even when affected is 0, for example when no row has that _id.
        notifyChange(uri);

        return affected;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        int affected;

        // ALBUMS_PICTURES is the only case here that uses the caller's selection, and a null
        // selection there deletes every picture row.
        switch (uriMatcher.match(uri)) {
            case ALBUM_ID:
                affected = db.delete(MuloqotDatabase.Tables.ALBUMS, "_id=?",
                        buildSelectionArgs(ContentUris.parseId(uri)));
                break;
            case ALBUMS_PICTURES:
                affected = db.delete(MuloqotDatabase.Tables.ALBUMS_PICTURES, selection, selectionArgs);
                break;
            case ALBUMS_PICTURE_ID:
                affected = db.delete(MuloqotDatabase.Tables.ALBUMS_PICTURES, "_id=?",
                        buildSelectionArgs(ContentUris.parseId(uri)));
                break;
            case TAG_ID:
                affected = db.delete(MuloqotDatabase.Tables.TAGS, "_id=?",
                        buildSelectionArgs(ContentUris.parseId(uri)));
                break;
            case UPLOADED_PICTURE_ID:
                affected = db.delete(MuloqotDatabase.Tables.UPLOADED_PICTURES, "_id=?",
                        buildSelectionArgs(ContentUris.parseId(uri)));
                break;
            case UPLOADED_ALBUM_PICTURES:
                // Removes every uploaded row whose album_id equals the id in the URI.
                affected = db.delete(MuloqotDatabase.Tables.UPLOADED_PICTURES,
                        MuloqotContract.UploadedPictures.ALBUM_ID + "=?",
                        buildSelectionArgs(ContentUris.parseId(uri)));
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }

        notifyChange(uri);

        return affected;
    }

    /**
     * Each pattern uses literal segments or #, which matches only digits. So albums/with_cover and
     * albums/pictures can never be taken for albums/#.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String contentAuthority = MuloqotContract.CONTENT_AUTHORITY;

        matcher.addURI(contentAuthority, "albums", ALBUMS);
        matcher.addURI(contentAuthority, "albums/with_cover", ALBUMS_WITH_COVER);
        matcher.addURI(contentAuthority, "albums/#", ALBUM_ID);
        matcher.addURI(contentAuthority, "albums/pictures", ALBUMS_PICTURES);
        matcher.addURI(contentAuthority, "albums/#/pictures", ALBUM_ID_PICTURES);
        matcher.addURI(contentAuthority, "albums/pictures/#", ALBUMS_PICTURE_ID);
        matcher.addURI(contentAuthority, "uploaded/pictures", UPLOADED_PICTURES);
        matcher.addURI(contentAuthority, "uploaded/pictures/#", UPLOADED_PICTURE_ID);
        matcher.addURI(contentAuthority, "uploaded/pictures/album/#", UPLOADED_ALBUM_PICTURES);
        matcher.addURI(contentAuthority, "tags", TAGS);
        matcher.addURI(contentAuthority, "tags/#", TAG_ID);

        return matcher;
    }

    /**
     * Turns each value into its String.valueOf form for the ? placeholders, so
     * buildSelectionArgs(7L) gives {"7"}. A null value becomes the text "null".
     */
    private String[] buildSelectionArgs(Object... vals) {
        String[] arr = new String[vals.length];

        for (int i = 0, l = vals.length; i < l; i++) {
            arr[i] = String.valueOf(vals[i]);
        }

        return arr;
    }

    private void notifyChange(Uri uri) {
        // Passing null as the observer means no registered observer is skipped.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Closes the helper before the file is removed, then builds a fresh helper so later calls
     * reopen the database and recreate the tables through onCreate.
     */
    private void deleteDatabase() {
        dbOpenHelper.close();
        Context ctx = getContext();
        MuloqotDatabase.deleteDatabase(ctx);
        dbOpenHelper = new MuloqotDatabase(getContext());
    }
}
