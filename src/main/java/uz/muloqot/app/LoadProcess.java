package uz.muloqot.app;

/**
 * A process told when its loading is over.
 */
public interface LoadProcess {

    void onFinish();
}
