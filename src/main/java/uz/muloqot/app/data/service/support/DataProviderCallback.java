/*
 * ApiCallback that ignores fail and error outcomes, so subclasses implement only success.
 */
package uz.muloqot.app.data.service.support;

public abstract class DataProviderCallback<T> extends ApiCallback<T> {

    @Override
    protected void fail() {

    }

    @Override
    protected void error() {

    }

}
