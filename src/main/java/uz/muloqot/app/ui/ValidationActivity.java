package uz.muloqot.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

/**
 * Base for form activities whose fields carry Saripaar rules. validator.validate() runs
 * synchronously, so isValid can be read right after it.
 */
public abstract class ValidationActivity extends BaseActivity implements Validator.ValidationListener {

    protected Validator validator;
    protected boolean isValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rules are read from the annotated fields at the first validate(), once the views
        // are bound.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        isValid = true;
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        isValid = false;
        // Shows the rule's message as the field error; every validated field is a TextView.
        failedView.requestFocus();
        ((TextView) failedView).setError(failedRule.getFailureMessage());
    }
}
