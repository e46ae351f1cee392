/*
 * Builds a FileServer bound to the address and credential that the main API hands out. get first
 * asks MetaService for file server access, which blocks the calling thread. On success it creates
 * a RestAdapter whose endpoint is the access provider and whose interceptor adds the access id as
 * the Authorization header to every request, then returns the generated interface. Nothing is
 * cached, so each call to get repeats the access request and builds a new adapter.
 */
package uz.muloqot.app.data.service;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Inject;
import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import timber.log.Timber;

import uz.muloqot.app.data.model.FileServerAccess;
import uz.muloqot.app.data.model.JSend;

public class FileServerProvider implements Provider<FileServer> {

    private final MetaService metaService;

    @Inject
    public FileServerProvider(MetaService metaService) {
        this.metaService = metaService;
    }

    @Override
    public FileServer get() {
        // Stays null when the access call is not successful, and get returns that null, so callers
        // must check for it.
        FileServer fileServer = null;
        final JSend<FileServerAccess> fileServerAccess = metaService.getFileServerAccess();
        if (fileServerAccess.isSuccess()) {
            final FileServerAccess access = fileServerAccess.data;
            Timber.i(fileServerAccess.toString());

            // Gson maps camelCase fields to snake_case keys; for example, a field fileName is read
            // from file_name.
            final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            fileServer = new RestAdapter.Builder()
                    .setEndpoint(access.provider)
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override public void intercept(RequestFacade request) {
                            request.addHeader("Authorization", access.id);
                        }
                    })
                    .setConverter(new GsonConverter(gson))
                    // BASIC keeps the Authorization header out of the log
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setLog(new RestAdapter.Log() {
                        @Override public void log(String msg) {
                            Timber.i(msg);
                        }
                    })
                    .build()
                    .create(FileServer.class);
        }

        return fileServer;
    }

}
