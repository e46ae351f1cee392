/*
 * Declares the album calls: listing a profile's albums, and creating, fetching, updating and
 * deleting one. Several paths are declared more than once, so callers can choose a blocking form
 * that returns JSend or an asynchronous form with a callback. Deletion comes in two forms that
 * differ only in the body they send.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.NewAlbum;
import uz.muloqot.app.data.model.RequestProfile;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface Albums {

    /**
     * Three overloads share this path. This one blocks and returns the JSend. The Callback form
     * receives the whole JSend envelope. The ApiCallback form is typed on the album list itself.
     */
    @POST("/api/profile/albums/list")
    JSend<List<Album>> list(@Body RequestProfile profile);

    @POST("/api/profile/albums/list")
    void list(@Body RequestProfile profile, Callback<JSend<List<Album>>> callback);

    @POST("/api/profile/albums/list")
    void list(@Body RequestProfile profile, ApiCallback<List<Album>> callback);

    @POST("/api/profile/albums/create")
    void createAlbum(@Body NewAlbum album, ApiCallback<Album> callback);

    @POST("/api/profile/albums/create")
    JSend<Album> createAlbum(@Body NewAlbum album);

    @POST("/api/profile/albums/get")
    void get(@Body AlbumRequest request, ApiCallback<Album> callback);

    @POST("/api/profile/albums/update")
    void update(@Body Album album, ApiCallback<Album> callback);

    /**
     * Sends only the album id; deleteWithoutPhotos posts to the same path with an
     * AlbumDeleteRequest.
     */
    @POST("/api/profile/albums/delete")
    void deleteWithPhotos(@Body AlbumRequest request, ApiCallback<Album> callback);

    @POST("/api/profile/albums/delete")
    void deleteWithoutPhotos(@Body AlbumDeleteRequest request, ApiCallback<Album> callback);

    class AlbumRequest {
        public long id;

        /**
         * Takes an int and widens it into the long id.
         */
        public AlbumRequest(int albumId) {
            id = albumId;
        }
    }

    /**
     * newAlbumId and newAlbumType are boxed, so each constructor can leave the ones it does not
     * set null. For example, new AlbumDeleteRequest(5, 9) sets id 5 and newAlbumId 9 and leaves
     * newAlbumType null.
     */
    class AlbumDeleteRequest {
        public long id;
        public Long newAlbumId;
        public String newAlbumType;

        public AlbumDeleteRequest(long id) {
            this.id = id;
        }

        public AlbumDeleteRequest(long id, long newAlbumId) {
            this.id = id;
            this.newAlbumId = newAlbumId;
        }

        public AlbumDeleteRequest(long id, String newAlbumType) {
            this.id = id;
            this.newAlbumType = newAlbumType;
        }
    }
}
