/*
 * Fetches file server access from the same path as MetaService.getFileServerAccess, either
 * asynchronously through a callback or as a blocking JSend call.
 */
package uz.muloqot.app.data.service;

import retrofit.http.GET;

import uz.muloqot.app.data.model.FileServerAccess;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface Files {

    @GET("/api/profile/files/access")
    void getAccess(ApiCallback<FileServerAccess> callback);

    @GET("/api/profile/files/access")
    JSend<FileServerAccess> getAccess();

}
