/*
 * Retrofit declarations for the tanlov post list and a status file read from a public JSON path.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

import uz.muloqot.app.data.model.TanlovCheckResult;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface TanlovService {
	/**
	 * Object here is java.lang.Object, because PostService.Object is nested there and out of
	 * scope, so any body is accepted.
	 */
	@POST("/api/profile/posts/tanlov")
	void list(@Body Object request, ApiCallback<List<TimelinePost.Post>> callback);

	@GET("/public/tanlov.json")
	void checkDate(ApiCallback<TanlovCheckResult> callback);
}
