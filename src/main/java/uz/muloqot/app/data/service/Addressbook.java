/*
 * Declares calls that upload a collection of contacts to the address book and look up matching
 * profiles. Each path has a blocking form that returns JSend and an asynchronous form with a
 * callback.
 */
package uz.muloqot.app.data.service;

import java.util.Collection;
import java.util.Set;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import uz.muloqot.app.data.model.Contact;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface Addressbook {

    @POST("/api/profile/addressbook/contacts/update")
    void save(@Body Collection<Contact> request, ApiCallback callback);

    @POST("/api/profile/addressbook/contacts/update")
    JSend save(@Body Collection<Contact> request);

    /**
     * limit caps how many profiles one request returns; decoding into a Set collapses equal User
     * entries.
     */
    @GET("/api/profile/addressbook/find-profiles")
    JSend<Set<User>> findProfiles(@Query("limit") int batchSize);
    @GET("/api/profile/addressbook/find-profiles")
    void findProfiles(@Query("limit") int batchSize, ApiCallback<Set<User>> callback);
}
