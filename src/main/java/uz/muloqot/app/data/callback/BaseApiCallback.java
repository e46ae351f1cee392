/*
 * Turns Retrofit's two callback methods on a BaseResult wrapper into overridable hooks. A result
 * whose isSuccess is true hands its data to success(T), and any other result becomes an
 * ApiException carrying the result code. A transport failure goes to networkError or apiError and
 * then to error. Both Retrofit methods call complete() last.
 */
package uz.muloqot.app.data.callback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uz.muloqot.app.data.exception.ApiException;
import uz.muloqot.app.data.result.BaseResult;

public abstract class BaseApiCallback<T> implements Callback<BaseResult<T>> {

    @Override
    public void success(BaseResult<T> result, Response response) {
        if (result.isSuccess()) {
            // onNullData runs before the data is read again, so a subclass that fills in data
            // there has the replacement passed to success.
            if (result.getData() == null) onNullData(result);
            success(result.getData());
        } else {
            error(new ApiException(result.getCode()));
        }
        complete();
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getKind() == RetrofitError.Kind.NETWORK)
            networkError();
        else
            apiError(error);
        // error runs after the more specific hook, so a subclass can handle either the
        // kind-specific case or every failure in one place.
        error(error);
        complete();
    }

    public abstract void success(T data);

    public void onNullData(BaseResult<T> result) {

    }

    public void error(Exception error) {
    }

    public void networkError() {
    }

    public void apiError(Exception error) {
    }

    public void complete() {
    }

}
