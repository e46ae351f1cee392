/*
 * A support-library dialog fragment that, when created, has the application object, cast to
 * Muloqot, inject its dependencies.
 */
package uz.muloqot.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import uz.muloqot.app.Muloqot;

public class BaseDialogFragment extends DialogFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((Muloqot) getActivity().getApplication()).inject(this);
  }
}
