/*
 * Turns a Retrofit callback that receives a JSend envelope into separate success, fail, error and
 * undefined hooks for subclasses. Each entry point first stores the response and network state in
 * protected fields, then calls complete(), then calls one outcome hook, so the hooks can read
 * these fields.
 */
package uz.muloqot.app.data.service.support;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.util.CheckHttpTask;

public abstract class ApiCallback<T> implements Callback<JSend<T>> {

    protected boolean isNetworkError = false;
    protected JSend<T> jSend;
    protected Response response;

    @Override
    public final void success(JSend<T> jSend, Response response) {
        // A missing body is replaced by JSend.ofError("EMPTY_RESPONSE", null), so the checks below
        // never run against null.
        if (jSend == null) {
            jSend = JSend.ofError("EMPTY_RESPONSE", null);
        }

        this.jSend = jSend;
        this.isNetworkError = false;
        this.response = response;

        complete();

        if (jSend.isSuccess()) {
            success(jSend.data);
        } else if (jSend.isFail()) {
            fail();
        } else if (jSend.isError()) {
            error();
        } else {
            undefined();
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        isNetworkError = retrofitError.isNetworkError();

        // Probe a few hosts when the request failed on the network level
        if (isNetworkError) {
            CheckHttpTask.check("gazeta.uz", "st.uz", "chat.example", "node3.chat.example");
        }

        response = retrofitError.getResponse();

        complete();
        error();
    }

    protected void complete() {
    }

    protected abstract void success(T data);

    protected abstract void fail();

    protected abstract void error();

    /**
     * Envelopes that match none of the three states fall back to error() unless a subclass
     * overrides this.
     */
    protected void undefined() {
        error();
    }

}
