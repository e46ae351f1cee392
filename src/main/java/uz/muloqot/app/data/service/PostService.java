/*
 * Retrofit declarations for single posts and per-profile post lists. Every call is a POST with a
 * JSON body and replies through an ApiCallback.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.Pagination;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface PostService {
	@POST("/api/profile/posts/get-by-photoId")
	void getByPhoto(@Body Id photoId, ApiCallback<TimelinePost.Post> callback);

	@POST("/api/profile/posts/get")
	void get(@Body Id id, ApiCallback<TimelinePost.Post> callback);

	@POST("/api/profile/get-change")
	void getChange(@Body Id param, ApiCallback<TimelinePost> callback);

	@POST("/api/profile/posts/delete")
	void delete(@Body Id id, ApiCallback<Void> callback);

	/**
	 * Object here is the nested class below, not java.lang.Object, so only a profile id plus
	 * pagination can be passed.
	 */
	@POST("/api/profile/posts/list")
	void list(@Body Object request, ApiCallback<List<TimelinePost.Post>> callback);

	/**
	 * The name shadows java.lang.Object everywhere inside this interface.
	 */
	class Object {
		public int profileId;
		public Pagination pagination;

		public Object(int profileId, Pagination pagination) {
			this.profileId = profileId;
			this.pagination = pagination;
		}
	}
}
