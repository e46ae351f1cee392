/*
 * Shows a cancelable, indeterminate "please wait" dialog through the static display helpers.
 * Before showing, any dialog fragment already registered under the same tag is dismissed, so
 * repeated display calls with one tag leave only the newest dialog on screen.
 */
package uz.muloqot.app.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import uz.muloqot.app.R;

/**
 * This dialog displays indeterminate progress.
 */
public class ProgressFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ProgressDialog progressDialog = new ProgressDialog(getActivity());
    progressDialog.setIndeterminate(true);
    progressDialog.setCancelable(true);
    // The back key cancels the dialog, but a touch outside it does not.
    progressDialog.setCanceledOnTouchOutside(false);
    String message = getString(R.string.please_wait);
    progressDialog.setMessage(message);
    return progressDialog;
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    /**
     * Prevents duplications of {@link ProgressFragment}'s.
     */
    DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(tag);
    // When no fragment has the tag, findFragmentByTag gives null. A found fragment must be a
    // DialogFragment, or the cast throws.
    if (fragment != null) {
      fragment.dismiss();
    }
    super.show(manager, tag);
  }

  /**
   * Displays standard progress dialog with the default tag.
   *
   * @return the {@link ProgressFragment}.
   */
  public static ProgressFragment display(FragmentManager fragmentManager) {
    // Calls made with this default tag replace one another.
    return display(fragmentManager, "progressDialog");
  }

  public static ProgressFragment display(FragmentManager fragmentManager,
                                         String tag) {
    ProgressFragment fragment = new ProgressFragment();
    fragment.show(fragmentManager, tag);
    return fragment;
  }
}
