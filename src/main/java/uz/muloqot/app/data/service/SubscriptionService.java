/*
 * Retrofit declarations for a profile's subscriptions, a community's subscribers and a subscriber
 * check. The four list overloads hit one URL. They differ only in which query parameters they
 * send: none, paging alone, a profile id alone, or all three.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.Subscription;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface SubscriptionService {
	@GET("/api/profile/subscriptions/list")
	void list(@Query("limit") int limit, @Query("offset") int offset, Callback<JSend<List<Subscription>>> callback);

	/**
	 * The parameter is called profId here and companyId below, but both fill profile_id.
	 */
	@GET("/api/profile/subscriptions/list")
	void list(@Query("profile_id") int profId, @Query("limit") int limit, @Query("offset") int offset, Callback<JSend<List<Subscription>>> callback);

	@GET("/api/profile/subscriptions/list")
	void list(@Query("profile_id") int companyId, ApiCallback<List<Subscription>> callback);

	@GET("/api/profile/subscriptions/list")
	void list(Callback<JSend<List<Subscription>>> callback);

	/**
	 * Paging travels in the JSON body here instead of the query string used by list.
	 */
	@POST("/api/profile/subscriptions/community/subscribers")
	void subscribers(@Body Request req, ApiCallback<List<User>> callback);

	/**
	 * Posts a profile id with a client code and gets back a Boolean.
	 */
	@POST("/api/profile/subscriptions/is-subscriber")
	void canDoGap(@Body CanDoGapRequest req, ApiCallback<Boolean> cb);

	/**
	 * Constructor arguments follow the field order: profileId, limit, offset.
	 */
	class Request {
		public int profileId, limit, offset;

		public Request(int profileId, int limit, int offset) {
			this.profileId = profileId;
			this.limit = limit;
			this.offset = offset;
		}
	}

	class CanDoGapRequest {
		public int profileId;
		public String clientCode;

		public CanDoGapRequest(int profileId, String clientCode) {
			this.profileId = profileId;
			this.clientCode = clientCode;
		}
	}
}
