/*
 * Declares calls to page through notifications, fetch newer ones, mark notifications read and get
 * the unread count. list and update reuse TimelineService.Navigation as their body, and setRead is
 * overloaded on the body type.
 */
package uz.muloqot.app.data.service;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.Notification;
import uz.muloqot.app.data.model.Pagination;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface NotificationService {

    @POST("/api/profile/notifications/list")
    void list(@Body TimelineService.Navigation navigation, ApiCallback<List<Notification>> callback);

    @POST("/api/profile/notifications/updates")
    void update(@Body TimelineService.Navigation navigation, ApiCallback<List<Notification>> callback);

    /**
     * Posts a single Id; the overload below posts a Pagination to the same path instead.
     */
    @POST("/api/profile/notifications/set-read")
    void setRead(@Body Id notification, ApiCallback callback);

    @POST("/api/profile/notifications/set-read")
    void setRead(@Body Pagination pagination, ApiCallback callback);

    /**
     * A GET with only a callback; the reply is decoded as a map from string to string.
     */
    @POST("/api/profile/notifications/get-read")
    void getUnreadCount(ApiCallback<Map<String, String>> callback);

}
