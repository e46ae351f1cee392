package uz.muloqot.app.util;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * Fills spinners with plain text items.
 */
public class SpinnerUtils {

    public static void exposeSpinner(Spinner spinner, List<String> items) {
        exposeSpinner(spinner, items, 0);
    }

    /**
     * Item positions match the list's, so a selected position indexes the caller's data.
     */
    public static void exposeSpinner(Spinner spinner, List<String> items, int selectedIndex) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedIndex);
    }
}
