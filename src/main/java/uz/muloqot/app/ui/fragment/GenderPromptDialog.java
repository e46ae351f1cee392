package uz.muloqot.app.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * This dialog is displayed for ask user to specify the gender.
 */
public class GenderPromptDialog extends DialogFragment {

  /**
   * The host activity must implement this interface, because onAttach casts the activity to it.
   */
  public interface PositiveButtonClickListener {
    void onPositiveButtonClick(int id, String gender);
  }

  private PositiveButtonClickListener listener;

  public GenderPromptDialog() {
  }

  /**
   * The id, kept in the arguments, is returned unchanged along with the chosen gender by {@link
   * PositiveButtonClickListener#onPositiveButtonClick(int, String)}, so a host that shows several
   * prompts can tell them apart.
   */
  public GenderPromptDialog(int id) {
    Bundle args = new Bundle();
    args.putInt("id", id);
    setArguments(args);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    listener = (PositiveButtonClickListener) activity;
  }

  @Override
  public void onDetach() {
    listener = null;
    super.onDetach();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = View.inflate(getActivity(), R.layout.gender_prompt_dialog, null);
    final RadioGroup gender = Views.findById(view, R.id.gender);
    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.specify_gender)
        .setView(view)
        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            int checkedId = gender.getCheckedRadioButtonId();
            // getCheckedRadioButtonId returns -1 when nothing is checked, so no choice means no
            // callback. Any checked id other than gender_male is reported as "FEMALE".
            if (checkedId > 0) {
              listener.onPositiveButtonClick(getArguments().getInt("id"), checkedId == R.id.gender_male ? "MALE" : "FEMALE");
            }
          }
        })
        .setNegativeButton(R.string.cancel, null)
        .create();
    gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // enables positive button if something is selected.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkedId > 0);
      }
    });
    return dialog;
  }

  @Override
  public void onStart() {
    // super.onStart() shows the dialog, and the dialog creates its buttons at that point. The
    // positive button can only be fetched and disabled after this call, not in onCreateDialog.
    super.onStart();

    // Initially positive button are not enabled.
    ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
  }
}
