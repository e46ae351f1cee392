/*
 * Retrofit endpoint declarations for reading and editing profiles and their subscriptions or tags.
 * Retrofit turns each annotated method into an HTTP call. Void methods with a trailing callback
 * run asynchronously, and methods with a return type block the calling thread. Several endpoints
 * are declared twice, once in each style.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import uz.muloqot.app.data.model.Connection;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.ProfileIdParam;
import uz.muloqot.app.data.model.ProfileInfo;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface People {
	/**
	 * The id fills the {id} path segment, and scope is appended as a query parameter, which
	 * Retrofit leaves out when it is null.
	 */
	@GET("/api/other/profile/get/{id}")
	void get(@Path("id") int id, @Query("scope") String scope, ApiCallback<ProfileInfo> callback);

	/**
	 * Same URL as ProfileService.getPersonData, but the reply is read into User here.
	 */
	@GET("/api/profile/get")
	void get(ApiCallback<User> callback);

	@POST("/api/profile/update")
	void update(@Body User user, ApiCallback callback);

	@POST("/api/profile/update")
	JSend update(@Body User user);

	@POST("/api/profile/subscriptions/delete")
	JSend disconnect(@Body ProfileIdParam id);

	@POST("/api/profile/subscriptions/delete")
	void disconnect(@Body ProfileIdParam id, ApiCallback cb);

	/**
	 * Shares its URL with TagService.set, so the same action can also be reached with a Connection
	 * body.
	 */
	@POST("/api/profile/tags/set")
	JSend connect(@Body Connection connection);

	@POST("/api/profile/tags/set")
	void connect(@Body Connection connection, ApiCallback callback);

	@GET("/api/other/profile/search/by/location")
	void findByLocation(@Query("id") int locationId, ApiCallback<List<User>> callback);
}
