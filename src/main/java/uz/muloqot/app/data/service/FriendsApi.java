/*
 * Declares the friends calls: paged lists of friends, of contacts' profiles who are not friends,
 * of contacts without a profile and of pending requests. It also has a home summary of all of
 * these and actions to send, accept and ignore requests or to unfriend. The list calls share the
 * Request body of profile id, mode, offset and limit. Responses pair a count with a list, and
 * HomeResponse bundles every section plus suggestions in one reply.
 */
package uz.muloqot.app.data.service;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

import uz.muloqot.app.data.body.FriendRequestBody;
import uz.muloqot.app.data.callback.BaseApiCallback;
import uz.muloqot.app.data.model.Friend;
import uz.muloqot.app.data.model.FriendRequest;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.SuggestedProfile;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface FriendsApi {

    /**
     * Two overloads share this path and differ only in the callback type, ApiCallback or
     * BaseApiCallback.
     */
    @POST("/api/profile/friend/list")
    void friends(@Body Request request, ApiCallback<Friends> callback);

    @POST("/api/profile/friend/list")
    void friends(@Body Request request, BaseApiCallback<Friends> callback);

    @POST("/api/profile/nonFriendContact/list")
    void muloqot(@Body Request request, ApiCallback<Muloqot> callback);

    @POST("/api/profile/addressbook/contact/list/nonProfile")
    void contacts(@Body Request request, ApiCallback<List<Contact>> callback);

    /**
     * Takes a plain Callback on JSend, so the caller unwraps the envelope and its data itself.
     */
    @POST("/api/profile/friend/home")
    void home(@Body Request request, Callback<JSend<HomeResponse>> callback);

    @POST("/api/profile/friend/request/new")
    void sendFriendRequest(@Body FriendRequestBody friendRequestBody, BaseApiCallback<Object> callback);

    /**
     * id fills the {id} path segment; it is boxed, and Retrofit rejects a null path value.
     */
    @POST("/api/profile/friend/request/accept/{id}")
    void acceptRequest(@Path("id") Integer id, BaseApiCallback<Object> callback);

    @POST("/api/profile/friend/request/list")
    void requests(@Body Request request, ApiCallback<Requests> callback);

    /**
     * The id goes in the path and the body is a placeholder that the POST needs; ignore below has
     * the same shape.
     */
    @POST("/api/profile/friend/unfriend/{id}")
    void unfriend(@Body Object nothingYet, @Path("id") int id, ApiCallback callback);

    @POST("/api/profile/friend/request/ignore/{id}")
    void ignore(@Body Object nothingYet, @Path("id") int id, ApiCallback callback);

    class FriendshipRequest {
        public int targetProfileId;
        public String message;

        /**
         * Leaves message null.
         */
        public FriendshipRequest(int targetProfileId) {
            this.targetProfileId = targetProfileId;
        }

        public FriendshipRequest(int targetProfileId, String message) {
            this.targetProfileId = targetProfileId;
            this.message = message;
        }
    }

    /**
     * profileId and offset are boxed so they may be null, while limit is a primitive and always
     * has a value.
     */
    class Request {
        public Integer profileId;
        public String mode;
        public Long offset;
        public int limit;

        public Request(Integer profileId, String mode, Long offset, int limit) {
            this.profileId = profileId;
            this.mode = mode;
            this.offset = offset;
            this.limit = limit;
        }
    }

    /**
     * count is read from the reply next to the list rather than computed from it.
     */
    class Friends {
        public int count;
        public List<Friend> friends;
    }

    class Muloqot {
        public int count;
        public List<User> profiles;
    }

    class Requests {
        public int count;
        public List<FriendRequest> friendRequests;
    }

    /**
     * A contact with no profile: a name and its phone numbers.
     */
    class Contact {
        public String name;
        public String[] phones;
    }

    class Response {
        public int count;
        public List<FriendRequest> friends;
    }

    /**
     * Each section pairs a count sent by the server with its list.
     */
    class HomeResponse {
        public int friendsCount;
        public List<Friend> friends;

        public int requestsCount;
        public List<FriendRequest> requests;

        public int nonFriendContactsCount;
        public List<User> nonFriendContactProfiles;

        public int nonProfileContactsCount;
        public List<Contact> otherContacts;

        public int suggestionsCount;

        /**
         * Maps the JSON key suggestions onto this field; an explicit SerializedName takes
         * precedence over any Gson naming policy.
         */
        @SerializedName("suggestions")
        public List<SuggestedProfile> suggestedProfiles;

    }
}
