/*
 * ApiCallback that ignores every outcome, for calls whose result needs no handling.
 */
package uz.muloqot.app.data.service.support;

public class VoidCallback<T> extends ApiCallback<T> {
    @Override
    protected void success(T data) {

    }

    @Override
    protected void fail() {

    }

    @Override
    protected void error() {

    }
}
