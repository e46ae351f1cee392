/*
 * Declares lookups of reference data: regions, the locations in a region, the institutions at a
 * location, and the file server access credential. Most come in a blocking JSend form and a
 * callback form. FileServerProvider calls the blocking getFileServerAccess before it can build a
 * FileServer.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import uz.muloqot.app.data.model.FileServerAccess;
import uz.muloqot.app.data.model.Institution;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.Location;
import uz.muloqot.app.data.model.Region;
import uz.muloqot.app.data.model.School;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface MetaService {

    @GET("/api/meta/regions")
    void getRegions(ApiCallback<List<Region>> callback);

    @GET("/api/meta/regions")
    JSend<List<Region>> getRegions();

    @GET("/api/meta/regions/{id}/locations")
    JSend<List<Location>> getRegionLocations(@Path("id") long regionId);

    /**
     * institution_type narrows the locations; Retrofit leaves a null query value out of the URL,
     * so null behaves like the one-argument form.
     */
    @GET("/api/meta/regions/{id}/locations")
    JSend<List<Location>> getRegionLocations(@Path("id") long regionId, @Query("institution_type") String institutionType);

    @GET("/api/meta/regions/{id}/locations")
    void getRegionLocations(@Path("id") long regionId, @Query("institution_type") String institutionType, ApiCallback<List<Location>> callback);

    @GET("/api/meta/institutions")
    void getLocationInstitutions(@Query("location_id") long locationId, @Query("type") String type, ApiCallback<List<Institution>> callback);

    @GET("/api/meta/institutions")
    JSend<List<Institution>> getLocationInstitutions(@Query("location_id") long locationId, @Query("type") String type);

    /**
     * Same endpoint as getLocationInstitutions, decoded into School.In instead of Institution.
     */
    @GET("/api/meta/institutions")
    void getSchools(@Query("location_id") long locationId, @Query("type") String institutionType, ApiCallback<List<School.In>> callback);

    @GET("/api/profile/files/access")
    JSend<FileServerAccess> getFileServerAccess();

    @GET("/api/profile/files/access")
    void getFileServerAccess(ApiCallback<FileServerAccess> callback);

}
