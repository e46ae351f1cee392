/*
 * Retrofit declarations for album photos: listing, adding one or many, updating, fetching and
 * deleting. Four list overloads share one URL and differ only in the body type and in how the
 * reply reaches the caller. The serialized fields of the chosen body therefore decide what the
 * server receives. AlbumRequest is the body for album-scoped listing.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import uz.muloqot.app.data.model.AlbumPhoto;
import uz.muloqot.app.data.model.AlbumPicture;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.Image;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.NewImage;
import uz.muloqot.app.data.model.RemoteImageId;
import uz.muloqot.app.data.model.RequestProfile;
import uz.muloqot.app.data.model.UpdatedImage;
import uz.muloqot.app.data.model.UploadedAlbumPictures;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface PhotoService {
	@POST("/api/profile/photos/list")
	JSend<List<AlbumPicture>> list(@Body RequestProfile request);

	@POST("/api/profile/photos/list")
	void list(@Body RequestProfile request, ApiCallback<List<AlbumPicture>> callback);

	/**
	 * With a plain Retrofit Callback the caller receives the whole JSend wrapper, while the
	 * overload below is typed by the list alone.
	 */
	@POST("/api/profile/photos/list")
	void list(@Body AlbumRequest request, Callback<JSend<List<AlbumPhoto>>> resp);

	@POST("/api/profile/photos/list")
	void list(@Body AlbumRequest request, ApiCallback<List<AlbumPhoto>> resp);

	@POST("/api/profile/photos/add")
	void add(@Body RemoteImageId imageId, ApiCallback<Image> callback);

	@POST("/api/profile/photos/add")
	JSend<Image> add(@Body RemoteImageId imageId);

	/**
	 * Posts to the same URL as add, but with a NewImage body and an AlbumPicture reply.
	 */
	@POST("/api/profile/photos/add")
	void addPhoto(@Body NewImage image, ApiCallback<AlbumPicture> callback);

	@POST("/api/profile/photos/update")
	JSend<AlbumPicture> update(@Body UpdatedImage image);

	/**
	 * The id is a long here and is substituted into the {id} path segment.
	 */
	@GET("/api/profile/photos/get/{id}")
	void get(@Path("id") long id, ApiCallback<AlbumPhoto> callback);

	@POST("/api/profile/photos/add-list")
	JSend<List<AlbumPicture>> addList(@Body UploadedAlbumPictures pictures);
	@POST("/api/profile/photos/add-list")
	void addList(@Body UploadedAlbumPictures pictures, ApiCallback<List<AlbumPicture>> cb);

	@POST("/api/profile/photos/delete")
	void delete(@Body Id id, ApiCallback<Void> callback);

	/**
	 * Both fields are primitive ints, so a field that is never set stays 0 rather than null.
	 */
	class AlbumRequest {
		public int profileId;
		public int albumId;

		public AlbumRequest() {}
		/**
		 * Fixes profileId at 0, e.g. new AlbumRequest(5) gives albumId 5 and profileId 0.
		 */
		public AlbumRequest(int albumId) {
			this(albumId, 0);
		}
		/**
		 * Arguments come in album-then-profile order, the reverse of the field declarations.
		 */
		public AlbumRequest(int albumId, int profileId) {
			this.albumId = albumId;
			this.profileId = profileId;
		}
	}
}
