/*
 * Shows a profile's habitation either as a filled section with city and address or as an empty
 * placeholder. It toggles between the two view stubs and routes the edit or add tap to the hosting
 * ProfileActivity.
 */
package uz.muloqot.app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.ProfileLocation;

public class HabitationForm extends MForm<ProfileLocation> {

    @InjectView(R.id.profileEmptyHabitationStub)
    ViewStub emptyHabitationStub;
    @InjectView(R.id.profileHabitationStub)
    ViewStub habitationStub;

    public HabitationForm(Activity activity) {
        super(activity);
    }

    @Override
    public void draw(ProfileLocation habitation) {

        if (habitation != null) {

            emptyHabitationStub.setVisibility(View.GONE);
            // Making the stub visible inflates it, so the city and address fields can be found
            // only after this line.
            habitationStub.setVisibility(View.VISIBLE);

            TextView habitationCityField = Views.findById(activity, R.id.habitationCity);
            TextView habitationAddressField = Views.findById(activity, R.id.habitationAddress);
            habitationCityField.setText(habitation.getLocationName());
            habitationAddressField.setText(habitation.getAddress());

            // The cast requires the form to be hosted by ProfileActivity, which handles the edit
            // tap.
            Views.findById(activity, R.id.editHabitation).setOnClickListener((ProfileActivity) activity);

        } else {
            drawEmptyView();
        }
    }

    private void drawEmptyView() {

        habitationStub.setVisibility(View.GONE);
        emptyHabitationStub.setVisibility(View.VISIBLE);
        Views.findById(activity, R.id.addHabitation).setOnClickListener((ProfileActivity) activity);
    }
}
