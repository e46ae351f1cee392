/*
 * Adds or removes a like on the model that the Model body identifies, and both calls return a
 * TimelinePost.Stats to the callback.
 */
package uz.muloqot.app.data.service;

import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.model.Model;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface LikeService {

    @POST("/api/other/likes/add")
    void like(@Body Model model, ApiCallback<TimelinePost.Stats> callback);

    @POST("/api/other/likes/delete")
    void dislike(@Body Model model, ApiCallback<TimelinePost.Stats> callback);

}
