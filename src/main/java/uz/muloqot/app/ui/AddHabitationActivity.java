package uz.muloqot.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Location;
import uz.muloqot.app.data.model.NewProfileLocation;
import uz.muloqot.app.data.model.ProfileLocation;
import uz.muloqot.app.data.model.Region;
import uz.muloqot.app.data.service.MetaService;
import uz.muloqot.app.data.service.ProfileService;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.util.SpinnerUtils;

/**
 * Adds a place of residence: a region, one of its locations and an address. Given a ProfileLocation
 * under ProfileActivity.HABITATION_DATA_PARCEL it updates that one instead. Finishes with RESULT_OK
 * and the stored ProfileLocation under the same key.
 */
public class AddHabitationActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    @Inject
    MetaService metaService;

    @Inject
    ProfileService profileService;

    private Spinner regionsSpinner;
    private Spinner locationsSpinner;
    private EditText addressField;

    private List<Region> regions;
    private List<Location> locations;
    private ProfileLocation edited;
    private boolean saving;
    /**
     * -1 until a region is picked; picking the same one again loads nothing.
     */
    private int regionSelectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_habitation);
        setTitle(R.string.add_habitation);

        regionsSpinner = (Spinner) findViewById(R.id.regionName);
        locationsSpinner = (Spinner) findViewById(R.id.locationName);
        addressField = (EditText) findViewById(R.id.address);
        regionsSpinner.setOnItemSelectedListener(this);

        edited = getIntent().getParcelableExtra(ProfileActivity.HABITATION_DATA_PARCEL);
        if (edited != null) {
            addressField.setText(edited.getAddress());
        }

        // Filling the regions spinner selects its first item, which loads that region's locations.
        metaService.getRegions(new ToastCallback<List<Region>>(this, R.string.request_error) {
            @Override
            protected void success(List<Region> data) {
                regions = data;
                List<String> names = new ArrayList<>();
                for (Region region : data) {
                    names.add(region.getName());
                }
                SpinnerUtils.exposeSpinner(regionsSpinner, names);
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        if (position == regionSelectedIndex) {
            return;
        }
        regionSelectedIndex = position;
        locations = null;
        // No institution type: every location of the region.
        metaService.getRegionLocations(regions.get(position).getId(), null, new ToastCallback<List<Location>>(this, R.string.request_error) {
            @Override
            protected void success(List<Location> data) {
                // the answer for a region that is no longer selected fills nothing
                if (position != regionSelectedIndex) {
                    return;
                }
                locations = data;
                List<String> names = new ArrayList<>();
                for (Location location : data) {
                    names.add(location.getName());
                }
                SpinnerUtils.exposeSpinner(locationsSpinner, names);
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until a location is loaded and selected, or while a save is running.
     */
    private void save() {
        int pos = locationsSpinner.getSelectedItemPosition();
        if (saving || locations == null || pos < 0 || pos >= locations.size()) {
            return;
        }
        saving = true;
        Region region = regions.get(regionsSpinner.getSelectedItemPosition());
        Location location = locations.get(pos);
        String address = addressField.getText().toString().trim();

        ToastCallback<ProfileLocation> callback = new ToastCallback<ProfileLocation>(this, R.string.request_error) {
            @Override
            protected void complete() {
                saving = false;
            }

            @Override
            protected void success(ProfileLocation data) {
                setResult(RESULT_OK, new Intent().putExtra(ProfileActivity.HABITATION_DATA_PARCEL, data));
                finish();
            }
        };
        if (edited != null) {
            profileService.updateLocation(new ProfileLocation(edited.getId(), region.getId(), region.getName(),
                    location.getId(), location.getName(), address), callback);
        } else {
            profileService.addLocation(new NewProfileLocation(location.getId(), address, null), callback);
        }
    }
}
