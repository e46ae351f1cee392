/*
 * Lets AsyncTask work throw: doInBackground catches any Exception from doWorkInBackground and
 * stores it, then onPostExecute on the main thread calls onResult or onException, and after either
 * one calls onComplete.
 */
package uz.muloqot.app.data.service.support;

import android.os.AsyncTask;

public abstract class BetterAsyncTask<Param, Progress, Result>
        extends AsyncTask<Param, Progress, Result> {

    private Exception exception;
    private Result result;

    protected void onComplete() {
    }

    protected Result getResult() {
        return result;
    }

    protected Exception getException() {
        return exception;
    }

    @Override
    protected final Result doInBackground(Param... params) {
        Result result;

        try {
            result = doWorkInBackground(params);
        } catch (Exception e) {
            // The branch in onPostExecute depends on the stored exception, not on a null result,
            // so work that returns null on purpose still reaches onResult.
            result = null;
            exception = e;
        }

        return result;
    }

    protected abstract Result doWorkInBackground(Param... params) throws Exception;

    protected abstract void onResult(Result result);

    protected abstract void onException(Exception exception);

    @Override
    protected final void onPostExecute(Result result) {
        if (exception == null) {
            this.result = result;
            onResult(result);
        } else {
            onException(exception);
        }

        onComplete();
    }

}
