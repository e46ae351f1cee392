/*
 * Declares uploads to the file server, whose base address and Authorization header come from
 * FileServerProvider rather than the main API. upload posts a prebuilt MultipartTypedOutput with
 * any number of parts, decoded as UploadedFileData. uploadFile and uploadFiles let Retrofit
 * assemble the multipart body from parts named file1 and file2, decoded as FileUpload.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedOutput;

import uz.muloqot.app.data.model.FileUpload;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.UploadedFileData;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface FileServer {

    @POST("/api/upload")
    void upload(@Body MultipartTypedOutput files, ApiCallback<List<UploadedFileData>> callback);

    @POST("/api/upload")
    JSend<List<UploadedFileData>> upload(@Body MultipartTypedOutput files);

    @Multipart
    @POST("/api/upload")
    JSend<List<FileUpload>> uploadFile(@Part("file1") TypedOutput file1);

    @Multipart
    @POST("/api/upload")
    JSend<List<FileUpload>> uploadFiles(@Part("file1") TypedOutput file1, @Part("file2") TypedOutput file2);
}
