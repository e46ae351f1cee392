/*
 * Retrofit declarations for the timeline: fetching one entry, listing, polling for updates and
 * creating a post. Every list call takes a Navigation built only through its static factories.
 * Those factories fill in a null channel, a null date or a page size of 10 when an argument is
 * omitted.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.callback.TimelineListApiCallback;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.Pagination;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface TimelineService {
	@POST("/api/profile/timeline/get")
	void get(@Body Id id, ApiCallback<TimelinePost> callback);

	/**
	 * The two list overloads share a URL and body; the callback's static type picks which one is
	 * called.
	 */
	@POST("/api/profile/timeline/list")
	void list(@Body Navigation navigation, TimelineListApiCallback callback);
	@POST("/api/profile/timeline/list")
	void list(@Body Navigation navigation, ApiCallback<List<TimelinePost>> callback);

	@POST("/api/profile/timeline/updates")
	void updates(@Body Navigation navigation, ApiCallback<List<TimelinePost>> callback);

	@POST("/api/profile/timeline/updates")
	JSend<List<TimelinePost>> updates(@Body Navigation navigation);

	@POST("/api/profile/posts/create")
	void post(@Body TimelinePost.NewPost newPost, ApiCallback callback);

	/**
	 * The private constructor means instances come only from the factories, and the final fields
	 * cannot change after creation.
	 */
	final class Navigation {
		public final String channel;
		public final Pagination pagination;

		private Navigation(String channel, Pagination pagination) {
			this.channel = channel;
			this.pagination = pagination;
		}

		/**
		 * Page size for each factory that takes no size argument.
		 */
		private static final int DEFAULT_SIZE = 10;

		public static Navigation navigation() {
			return navigation(null, null, DEFAULT_SIZE);
		}

		/**
		 * The long is boxed into the Long the full factory takes; navigation(5L) picks this
		 * overload with size 10, while navigation(5) picks the int size overload.
		 */
		public static Navigation navigation(long dateCreated) {
			return navigation(null, dateCreated, DEFAULT_SIZE);
		}

		public static Navigation navigation(int size) {
			return navigation(null, null, size);
		}

		public static Navigation navigation(long dateCreated, int size) {
			return navigation(null, dateCreated, size);
		}

		public static Navigation navigation(String channel) {
			return navigation(channel, null, DEFAULT_SIZE);
		}

		public static Navigation navigation(String channel, long dateCreated) {
			return navigation(channel, dateCreated, DEFAULT_SIZE);
		}

		public static Navigation navigation(String channel, int size) {
			return navigation(channel, null, size);
		}

		/**
		 * All factories end here; dateCreated may be null, e.g. navigation(20) gives channel null,
		 * date null, size 20.
		 */
		public static Navigation navigation(String channel, Long dateCreated, int size) {
			return new Navigation(channel, new Pagination(dateCreated, size));
		}
	}
}
