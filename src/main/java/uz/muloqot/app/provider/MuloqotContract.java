/*
 * Defines the content authority, URI shapes, MIME types and column names shared by the provider
 * and its database helper. Each nested class pairs a base URI with builder methods. It also
 * implements a columns interface plus BaseColumns, so column constants, including _id, are
 * reachable through one class name. URIs built here must fit the patterns registered in the
 * provider's UriMatcher, or the provider throws for an unknown uri.
 */
package uz.muloqot.app.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the application's {@link android.content.ContentProvider}.
 */
public class MuloqotContract {
    /**
     * The provider's UriMatcher registers every pattern under this same authority string.
     */
    public static final String CONTENT_AUTHORITY = "uz.muloqot.app";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);


    /**
     * album_id is a separate unique column, distinct from the _id row key that albums/# URIs
     * address in the provider.
     */
    interface AlbumsColumns {
        String ALBUM_ID = "album_id";
        String TITLE = "title";
        String TYPE = "type";
        String IS_SYSTEM = "is_system";
    }

    interface AlbumsPicturesColumns {
        String PICT_ID = "pict_id";
        String ALBUM_ID = "album_id";
        String WIDTH = "width";
        String HEIGHT = "height";
        String URL = "url";
        String DESCRIPTION = "description";
        String LIKES = "likes_count";
        String COMMENTS = "comments_count";
        String USER_LIKED = "user_liked";
    }

    interface TagsColumns {
        String TITLE = "title";
        String CREATED = "created";
    }

    interface UploadedPicturesColumns {
        String ALBUM_ID = "album_id";
        String PICT_ID = "pict_id";
        String PICT_TYPE = "pict_type";
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private MuloqotContract() {
    }

    private static final String PATH_ALBUMS = "albums";
    private static final String PATH_PICTURES = "pictures";
    private static final String PATH_ALBUM = "album";
    private static final String PATH_WITH_COVER = "with_cover";
    private static final String PATH_UPLOADED = "uploaded";
    private static final String PATH_TAGS = "tags";

    public static class Albums implements AlbumsColumns, BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_ALBUMS).build();

        /**
         * The directory and item MIME types are what the provider's getType returns for list and
         * single-row URIs.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.muloqot.album";

        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.muloqot.album";

        public static Uri buildAlbumUri(String albumId) {
            return CONTENT_URI.buildUpon().appendPath(albumId).build();
        }

        /**
         * Yields albums/with_cover, which the provider registers as its own pattern, so it is
         * never read as an id.
         */
        public static Uri buildWithCoverUri() {
            return CONTENT_URI.buildUpon().appendPath(PATH_WITH_COVER).build();
        }
    }

    public static class AlbumsPictures implements AlbumsPicturesColumns, BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_ALBUMS).appendPath(PATH_PICTURES).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.muloqot.album.picture";

        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.muloqot.album.picture";

        /**
         * Builds albums/<albumId>/pictures, and getAlbumId reads that id back as the second path
         * segment; for example "5" gives albums/5/pictures.
         */
        public static Uri buildAlbumPicturesUri(String albumId) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH_ALBUMS).appendPath(albumId).
                    appendPath(PATH_PICTURES).build();
        }

        /**
         * Appends the picture row _id: 12 gives albums/pictures/12, the single-picture pattern.
         */
        public static Uri buildAlbumPictureUri(long pictId) {
            return ContentUris.withAppendedId(CONTENT_URI, pictId);
        }

        /**
         * Returns path segment index 1, so it fits only URIs shaped like albums/<id>/pictures; for
         * albums/pictures/12 it would return "pictures".
         */
        public static String getAlbumId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static class Tags implements TagsColumns, BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_TAGS).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.muloqot.tag";

        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.muloqot.tag";

        public static Uri buildTagUri(long tagRowId) {
            return ContentUris.withAppendedId(CONTENT_URI, tagRowId);
        }
    }

    public static class UploadedPictures implements UploadedPicturesColumns, BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_UPLOADED).appendPath(PATH_PICTURES).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.muloqot.picture";

        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.muloqot.picture";

        /**
         * Appends the uploaded_pictures row _id; 3 gives uploaded/pictures/3.
         */
        public static Uri buildPictureUri(long upPictId) {
            return ContentUris.withAppendedId(CONTENT_URI, upPictId);
        }

        /**
         * Builds uploaded/pictures/album/<albumId>, so 4 gives uploaded/pictures/album/4. The
         * provider matches this id against the album_id column, not _id.
         */
        public static Uri buildAlbumPicturesUri(long albumId) {
            return ContentUris.appendId(CONTENT_URI.buildUpon().appendPath(PATH_ALBUM), albumId).build();
        }
    }
}
