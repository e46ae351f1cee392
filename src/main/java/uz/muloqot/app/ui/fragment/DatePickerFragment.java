package uz.muloqot.app.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.Time;
import android.widget.DatePicker;

import uz.muloqot.app.R;

/**
 * Helps to display date picker dialog. For working well, the activity which contains it, should implements {@link
 * android.app.DatePickerDialog.OnDateSetListener} interface.
 */
public class DatePickerFragment extends DialogFragment {

  /**
   * Set from the host activity in onAttach and cleared in onDetach. A host that doesn't implement
   * OnDateSetListener fails with a ClassCastException on attach.
   */
  private DatePickerDialog.OnDateSetListener dateSetListener;

  public DatePickerFragment() {
  }

  /**
   * @param time initial state, kept in the arguments as its year, month and day.
   */
  public DatePickerFragment(Time time) {
    super();
    Bundle args = new Bundle();
    args.putInt("year", time.year);
    args.putInt("month", time.month);
    args.putInt("monthDay", time.monthDay);
    setArguments(args);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    dateSetListener = (DatePickerDialog.OnDateSetListener) activity;
  }

  @Override
  public void onDetach() {
    dateSetListener = null;
    super.onDetach();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The month goes in unchanged because both Time and DatePickerDialog count months from 0.
    final DatePickerDialog pickerDialog = new DatePickerDialog(
        getActivity(),
        getConstructorListener(),
        getArguments().getInt("year"),
        getArguments().getInt("month"),
        getArguments().getInt("monthDay")
    );
    // On Jelly Bean and above the constructor gets a null listener, so this positive button is the
    // only path that reports the date. Cancel reports nothing.
    if (hasJellyBeanAndAbove()) {
      pickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.done), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          DatePicker datePicker = pickerDialog.getDatePicker();
          dateSetListener.onDateSet(
              datePicker,
              datePicker.getYear(),
              datePicker.getMonth(),
              datePicker.getDayOfMonth()
          );
        }
      });
      pickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      });
    }
    return pickerDialog;
  }

  private static boolean hasJellyBeanAndAbove() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }

  /**
   * On Jelly Bean and above the listener is invoked by the custom positive button instead.
   */
  private DatePickerDialog.OnDateSetListener getConstructorListener() {
    // Only below Jelly Bean does the dialog itself notify the host. Otherwise the host would hear
    // from the dialog and from the custom button as well.
    return hasJellyBeanAndAbove() ? null : dateSetListener;
  }
}
