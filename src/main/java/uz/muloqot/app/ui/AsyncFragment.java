/*
 * The same progress-dialog operations as AsyncActivity, for a fragment to implement.
 */
package uz.muloqot.app.ui;

public interface AsyncFragment {

    void showProgressDialog(CharSequence message);

    void showLoadingProgressDialog();

    void dismissProgressDialog();

}
