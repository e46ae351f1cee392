/*
 * Declares the Retrofit calls for dating at access points: listing the points, fetching the last
 * point, setting the user's dating flag and message for a point, and listing a point's dating
 * users by gender, page by page. Every call is asynchronous and hands its decoded result to an
 * ApiCallback. The nested classes are the bodies sent and the entries received.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.model.AccessPoint;
import uz.muloqot.app.data.model.HasUser;
import uz.muloqot.app.data.model.Pagination;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface AccessPointService {

    /**
     * The body parameter exists because the call is a POST; nothing in this interface defines what
     * goes in it.
     */
    @POST("/api/profile/dating/points")
    void list(@Body Object nothingYet, ApiCallback<List<AccessPoint>> callback);

    @POST("/api/profile/dating/last-point")
    void lastPoint(@Body Object nothingYet, ApiCallback<AccessPoint> callback);

    @POST("/api/profile/dating/set-flag")
    void setDatingPreference(@Body DatingPreference preference, ApiCallback callback);

    @POST("/api/profile/dating/list")
    void listUsers(@Body AccessPointDating params, ApiCallback<List<DatingUser>> callback);

    /**
     * HasUser lets shared list code read the embedded profile through getUser.
     */
    class DatingUser implements HasUser {
        public int id;

        public int pointId;

        public long dateCreated;
        public long dateUpdated;

        public User user;

        public String message;

        @Override
        public User getUser() {
            return user;
        }
    }

    class AccessPointDating {
        public int pointId;
        public String gender;
        public Pagination pagination;

        public AccessPointDating(int pointId, String gender, Pagination pagination) {
            this.pointId = pointId;
            this.gender = gender;
            this.pagination = pagination;
        }
    }

    class DatingPreference {
        public int point_id;
        public boolean value;
        public String message;

        /**
         * The constructor takes message before value, the reverse of the field order, so check the
         * argument order when calling it.
         */
        public DatingPreference(int point_id, String message, boolean value) {
            this.point_id = point_id;
            this.message = message;
            this.value = value;
        }
    }
}
