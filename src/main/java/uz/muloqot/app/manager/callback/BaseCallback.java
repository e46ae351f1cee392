/*
 * Callback base in which only success must be implemented; the other outcome hooks default to
 * doing nothing.
 */
package uz.muloqot.app.manager.callback;

public abstract class BaseCallback<T> {
    public abstract void success(T data);
    public void error(Exception error) {}
    public void networkError() {}
    public void apiError(Exception error) {}
    public void complete() {}
}
