/*
 * Screen for adding an education institution through three cascading spinners for region, location
 * and institution, plus start and finish year fields. onCreate reads the InstitutionType from the
 * intent and starts loading regions; a new spinner selection starts a background task that loads
 * the next level. The data lists and selected-index fields map a spinner position back to an item
 * id. On confirm or save the validator runs and, if the form is valid, the chosen institution and
 * years are posted; on success the created record goes back to the caller with RESULT_OK. One
 * progress dialog is reused across the tasks and is not touched after destroy.
 */
package uz.muloqot.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.data.InstitutionType;
import uz.muloqot.app.data.model.Institution;
import uz.muloqot.app.data.model.InstitutionFull;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.Location;
import uz.muloqot.app.data.model.NewInstitution;
import uz.muloqot.app.data.model.Region;
import uz.muloqot.app.data.service.EducationService;
import uz.muloqot.app.data.service.MetaService;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.util.SpinnerUtils;

public final class AddInstitutionActivity extends ValidationActivity implements AsyncActivity, AdapterView.OnItemSelectedListener {

    @InjectView(R.id.regionName)
    Spinner regionsSpinner;

    @InjectView(R.id.locationName)
    Spinner locationsSpinner;

    @InjectView(R.id.institutionName)
    Spinner institutionsSpinner;

    @InjectView(R.id.departmentLabel)
    TextView departmentLabel;

    @InjectView(R.id.department)
    EditText departmentField;

    /**
     * Both year rules require exactly four characters, such as 2010; order sets their place in the
     * validation sequence.
     */
    @TextRule(order = 2, minLength = 4, maxLength = 4, messageResId = R.string.date_start_field_error_msg)
    @InjectView(R.id.from)
    EditText startYearField;

    @TextRule(order = 3, minLength = 4, maxLength = 4, messageResId = R.string.date_finish_field_error_msg)
    @InjectView(R.id.to)
    EditText finishYearField;

    /**
     * Each list holds the items in the same order as the names shown in its spinner, so a spinner
     * position indexes directly into it.
     */
    private List<Region> regionsData;
    private List<Location> locationsData;
    private List<Institution> institutionsData;

    private ProgressDialog progressDialog;
    /**
     * Set in onDestroy and checked by the dialog methods, so task callbacks that arrive after
     * destroy do not show or dismiss a dialog on a dead window.
     */
    private boolean destroyed = false;

    @Inject
    MetaService metaService;

    @Inject
    EducationService eduService;

    /**
     * -1 means nothing has been chosen yet, so the first selection event, even at position 0,
     * differs from it and triggers loading.
     */
    private int regionSelectedIndex = -1, locationSelectedIndex = -1, institutionsSelectedIndex = -1;

    private InstitutionType type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_education);
        setTitle(R.string.add_institution);

        Intent intent = getIntent();
        // The caller must supply this extra, because type is dereferenced on the next line and
        // again in every location and institution load.
        type = (InstitutionType) intent.getSerializableExtra(ProfileActivity.INSTITUTION_TYPE);

        // Schools have no department, so its label and field are hidden.
        if (type.equals(InstitutionType.SCHOOL)) {
            departmentLabel.setVisibility(View.GONE);
            departmentField.setVisibility(View.GONE);
        }

        // Only regions load here; locations and institutions follow from selection events and from
        // ProvideLocationsList's result.
        new ProvideRegionsList().execute();

        regionsSpinner.setOnItemSelectedListener(this);
        locationsSpinner.setOnItemSelectedListener(this);
        institutionsSpinner.setOnItemSelectedListener(this);

    }

    @Override
    protected void onDestroy() {
        // Dismissed before destroyed is set, because dismissProgressDialog does nothing once the
        // flag is true.
        dismissProgressDialog();
        super.onDestroy();
        destroyed = true;
    }

    @Optional
    @OnClick({R.id.buttonCancel, R.id.buttonConfirm})
    public void onClick(Button v) {
        switch (v.getId()) {
            case R.id.buttonConfirm:
                // sendData runs only when isValid, which ValidationActivity maintains, is true
                // after validation.
                validator.validate();
                if (isValid)
                    sendData();
                break;
            case R.id.buttonCancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        switch (parent.getId()) {
            case R.id.regionName:
                if (regionSelectedIndex != pos) {
                    regionSelectedIndex = pos;
                    buildLocationsList(regionsData.get(pos).getId());
                }
                break;

            case R.id.locationName:
                if (locationSelectedIndex != pos) {
                    locationSelectedIndex = pos;
                    buildInstitutionsList(locationsData.get(pos).getId());
                }
                break;

            case R.id.institutionName:
                if (institutionsSelectedIndex != pos) {
                    // The institution index is only recorded here; getSendData reads it when the
                    // form is sent.
                    institutionsSelectedIndex = pos;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void buildLocationsList(long regionId) {
        new ProvideLocationsList().execute(regionId);
    }

    private void buildInstitutionsList(long locationId) {
        new ProvideInstitutionsList().execute(locationId);
    }

    /**
     * Names keep the list order so spinner positions line up with regionsData; null data from a
     * failed load leaves the spinner unchanged.
     */
    private void exposeRegionsSpinner(List<Region> data) {
        if (data != null) {
            Iterable<String> strData = Iterables.transform(data, new Function<Region, String>() {
                @Override
                public String apply(Region region) {
                    return region.getName();
                }
            });

            SpinnerUtils.exposeSpinner(regionsSpinner, ImmutableList.copyOf(strData));
        }
    }

    private void exposeLocationsSpinner(List<Location> data) {
        if (data != null) {
            Iterable<String> strData = Iterables.transform(data, new Function<Location, String>() {
                @Override
                public String apply(Location location) {
                    return location.getName();
                }
            });
            SpinnerUtils.exposeSpinner(locationsSpinner, ImmutableList.copyOf(strData));
        }
    }

    private void exposeInstitutionsSpinner(List<Institution> data) {
        if (data != null) {
            Iterable<String> strData = Iterables.transform(data, new Function<Institution, String>() {
                @Override
                public String apply(Institution institution) {
                    return institution.getName();
                }
            });
            SpinnerUtils.exposeSpinner(institutionsSpinner, ImmutableList.copyOf(strData));
        }
    }

    /**
     * Needs an institution to be selected and both year fields to hold integers; for example,
     * index 2 with " 2010 " and "2014" gives the third institution's id, 2010 and 2014, and
     * non-numeric text makes parseInt throw NumberFormatException.
     */
    private NewInstitution getSendData() {
        Institution inst = institutionsData.get(institutionsSelectedIndex);
        return new NewInstitution(inst.getId(), Integer.parseInt(startYearField.getText().toString().trim()),
                Integer.parseInt(finishYearField.getText().toString().trim()));
    }

    private void sendData() {
        // Built up front so the success callback can attach the returned record to it.
        final Intent intent = new Intent(this, ProfileActivity.class);

        showLoadingProgressDialog();

        // The dialog opened above is closed in complete, after the callback's own complete logic
        // has run.
        eduService.addInstitution(getSendData(), new ToastCallback<InstitutionFull>(this, R.string.failed_add_profile_institution) {
            @Override
            protected void success(InstitutionFull data) {
                intent.putExtra(ProfileActivity.INSTITUTIONS_DATA_PARCEL, data);
                AddInstitutionActivity.this.setResult(RESULT_OK, intent);
                AddInstitutionActivity.this.finish();
            }

            @Override
            protected void complete() {
                super.complete();
                AddInstitutionActivity.this.dismissProgressDialog();
            }
        });
    }

    @Override
    public void showProgressDialog(CharSequence message) {
        // Skipped after destroy; otherwise the dialog is created once, kept indeterminate and not
        // closed by outside touches, then reused with a new message.
        if (destroyed)
            return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void showLoadingProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && !destroyed)
            progressDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // The save menu action uses the same validate-then-send step as the confirm
                // button.
                validator.validate();
                if (isValid)
                    sendData();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each loader shows the dialog before it starts and returns null from the background when the
     * response is missing, has no status, is unsuccessful, or throws; an exception is logged.
     */
    private class ProvideRegionsList extends AsyncTask<Void, Void, List<Region>> {
        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
        }

        @Override
        protected List<Region> doInBackground(Void... params) {
            try {
                JSend<List<Region>> response = metaService.getRegions();
                // status is checked for null before isSuccess is called.
                if (response != null && response.status != null && response.isSuccess()) {
                    return response.data;
                }
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Region> data) {
            dismissProgressDialog();
            // exposeRegionsSpinner ignores null, so after a failed load the spinner stays empty.
            regionsData = data;
            exposeRegionsSpinner(data);
        }
    }

    private class ProvideLocationsList extends AsyncTask<Long, Void, List<Location>> {
        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
        }

        @Override
        protected List<Location> doInBackground(Long... params) {
            try {
                // params[0] is the selected region's id; the institution type's value is sent
                // along with it to the service.
                JSend<List<Location>> response = metaService.getRegionLocations(params[0], type.getValue());
                if (response != null && response.status != null && response.isSuccess()) {
                    return response.data;
                }
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Location> data) {
            // A failed load keeps the previous list. The dialog shown before this task is left
            // open when institutions are loaded next, and that task closes it.
            if (data != null)
                locationsData = data;
            exposeLocationsSpinner(data);
            // locationSelectedIndex is not reset on a region change, so a new list whose selected
            // position equals the old index would not reach the reload in onItemSelected; loading
            // here covers that case. For example, three locations with position 0 load
            // institutions for data.get(0).
            int pos = locationsSpinner.getSelectedItemPosition();
            // Load institutions of the selected location; without one, just close the dialog
            if (data != null && pos >= 0 && pos < data.size()) {
                buildInstitutionsList(data.get(pos).getId());
            } else {
                dismissProgressDialog();
            }
        }
    }

    private class ProvideInstitutionsList extends AsyncTask<Long, Void, List<Institution>> {
        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
        }

        @Override
        protected List<Institution> doInBackground(Long... params) {
            try {
                // params[0] is the location id taken from locationsData or from
                // ProvideLocationsList's result.
                JSend<List<Institution>> response = metaService.getLocationInstitutions(params[0], type.getValue());
                if (response != null && response.status != null && response.isSuccess()) {
                    return response.data;
                }
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Institution> data) {
            // This dismissal also closes the dialog left open by the location load that started
            // this task.
            dismissProgressDialog();
            if (data != null)
                institutionsData = data;
            exposeInstitutionsSpinner(data);
        }
    }

}
