/*
 * Declares calls for the user's education entries and for finding classmates. Two paths are each
 * bound to two methods. add posts either an Education or a NewInstitution, and list is decoded
 * either as Education entries or as InstitutionFull records, so the caller picks the model by
 * picking the method.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

import uz.muloqot.app.data.model.Classmate;
import uz.muloqot.app.data.model.Education;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.InstitutionFull;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.NewInstitution;
import uz.muloqot.app.data.model.Pagination;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface EducationService {

    @POST("/api/other/profile/search/classmates")
    void classmates(@Body Search search, ApiCallback<List<Classmate>> callback);

    @POST("/api/profile/educations/add")
    void add(@Body Education education, ApiCallback<Education> callback);

    @POST("/api/profile/educations/add")
    void addInstitution(@Body NewInstitution newInstitution, ApiCallback<InstitutionFull> callback);

    /**
     * Asynchronous and typed on Education; getInstitutions reads the same endpoint synchronously
     * as InstitutionFull.
     */
    @GET("/api/profile/educations/list")
    void list(ApiCallback<List<Education>> callback);

    @GET("/api/profile/educations/list")
    JSend<List<InstitutionFull>> getInstitutions();

    @POST("/api/profile/educations/delete")
    void delete(@Body Id id, ApiCallback<Void> callback);

    /**
     * Body for classmates: the integer list to search on and a Pagination for paging the matches.
     */
    class Search {
        public List<Integer> educations;
        public Pagination pagination;
    }
}
