/*
 * Progress-dialog operations an activity offers for showing and hiding ongoing work.
 */
package uz.muloqot.app.ui;

public interface AsyncActivity {

    void showProgressDialog(CharSequence message);

    void showLoadingProgressDialog();

    void dismissProgressDialog();

}
