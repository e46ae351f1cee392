/*
 * Posts the GCM registration id, wrapped in Data, to the server, and the reply goes to an untyped
 * ApiCallback.
 */
package uz.muloqot.app.data.service;

import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.service.support.ApiCallback;

public interface Gcm {

    @POST("/api/gcm/register")
    void register(@Body Data data, ApiCallback callback);

    class Data {
        public String gcmRegId;

        public Data(String gcmRegId) {
            this.gcmRegId = gcmRegId;
        }
    }
}
