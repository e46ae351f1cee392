/*
 * Retrofit declarations for the signed-in profile's personal data, avatar, phones, emails and
 * locations. Most reads come in two forms: a synchronous one returning JSend and an asynchronous
 * one with a Retrofit Callback. Writes reply through ApiCallback, a raw Callback or VoidCallback,
 * depending on the endpoint. Three methods post different bodies to the same update URL.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

import uz.muloqot.app.data.Email;
import uz.muloqot.app.data.Phone;
import uz.muloqot.app.data.model.Emails;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.NewAvatar;
import uz.muloqot.app.data.model.NewProfileLocation;
import uz.muloqot.app.data.model.PersonInfo;
import uz.muloqot.app.data.model.Phones;
import uz.muloqot.app.data.model.ProfileLocation;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.VoidCallback;

public interface ProfileService {
	/**
	 * Same URL as People.get, but the reply is read into PersonInfo instead of User.
	 */
	@GET("/api/profile/get")
	JSend<PersonInfo> getPersonData();

	@GET("/api/profile/get")
	void getPersonData(Callback<JSend<PersonInfo>> callback);

	@POST("/api/profile/update")
	JSend<PersonInfo> setPersonData(@Body PersonInfo info);

	@POST("/api/profile/update")
	void setPersonData(@Body PersonInfo info, ApiCallback<PersonInfo> callback);

	/**
	 * Shares the update URL, but the body is a NewAvatar rather than a full PersonInfo.
	 */
	@POST("/api/profile/update")
	void updateAvatar(@Body NewAvatar avatar, ApiCallback<PersonInfo> cb);

	@GET("/api/profile/phones/list")
	JSend<Phones> getPhonesList();

	@GET("/api/profile/phones/list")
	void getPhonesList(Callback<JSend<Phones>> callback);

	/**
	 * The wildcard leaves the type of the reply's data unspecified.
	 */
	@POST("/api/profile/phones/setprimary")
	void setPrimaryPhoneNumber(@Body Phone phone, Callback<JSend<?>> callback);

	@POST("/api/profile/phones/add")
	void addPhoneNumber(@Body Phone phone, VoidCallback<?> callback);

	@GET("/api/profile/emails/list")
	JSend<Emails> getEmailsList();

	@GET("/api/profile/emails/list")
	void getEmailsList(Callback<JSend<Emails>> callback);

	@POST("/api/profile/emails/add")
	void addEmail(@Body Email email, VoidCallback<?> callback);

	@GET("/api/profile/locations/list")
	JSend<List<ProfileLocation>> getLocationsList();

	@GET("/api/profile/locations/list")
	void getLocationsList(Callback<JSend<List<ProfileLocation>>> callback);

	/**
	 * The raw ApiCallback gives the caller no typed result.
	 */
	@POST("/api/profile/locations/delete")
	void deleteLocation(@Body Id locationId, ApiCallback cb);

	/**
	 * Sends a NewProfileLocation and gets back the created location as a ProfileLocation.
	 */
	@POST("/api/profile/locations/create")
	void addLocation(@Body NewProfileLocation newLocation, ApiCallback<ProfileLocation> cb);

	@POST("/api/profile/locations/update")
	void updateLocation(@Body ProfileLocation location, ApiCallback<ProfileLocation> cb);
}
