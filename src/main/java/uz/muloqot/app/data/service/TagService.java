/*
 * Retrofit declarations for the user's tags: listing, creating, renaming, deleting and assigning
 * them to profiles. Renaming and assignment use the nested body types, which add fields beyond a
 * bare Tag.
 */
package uz.muloqot.app.data.service;

import com.google.common.collect.Lists;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

import uz.muloqot.app.data.Tag;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface TagService {
	@GET("/api/profile/tags/list")
	void list(ApiCallback<List<Tag>> callback);

	@GET("/api/profile/tags/list")
	JSend<List<Tag>> list();

	@POST("/api/profile/tags/create")
	void create(@Body Tag tag, ApiCallback callback);

	@POST("/api/profile/tags/delete")
	void delete(@Body Tag tag, ApiCallback<Tag> callback);

	@POST("/api/profile/tags/update")
	void update(@Body UpdateTag tag, ApiCallback callback);

	/**
	 * Same URL as People.connect; here the body is a TagAssignment.
	 */
	@POST("/api/profile/tags/set")
	void set(@Body TagAssignment tags, ApiCallback callback);

	/**
	 * Built for one profile at a time; reset starts as true and goes out with each assignment
	 * unless changed.
	 */
	class TagAssignment {
		public boolean reset = true;
		public List<Integer> profiles;
		public List<String> tags;

		public TagAssignment(int userId, List<String> tags) {
			// Guava boxes the int into a mutable one-element list, e.g. userId 7 gives [7].
			this.profiles = Lists.newArrayList(userId);
			this.tags = tags;
		}
	}

	/**
	 * Passes the current tag to Tag's constructor and adds newTag, so the body holds both the old
	 * and new values.
	 */
	class UpdateTag extends Tag {
		public String newTag;
		public UpdateTag(String tag, String newTag) {
			super(tag);
			this.newTag = newTag;
		}
	}
}
