/*
 * Shows the subscribers of the profile given in the USER_ID int extra by adding a
 * SubscribersFragment to the container layout, with the id passed on as its argument.
 */
package uz.muloqot.app.ui;

import android.os.Bundle;

import uz.muloqot.app.R;

/**
 * The subscribers of a community profile, whose id comes as the int extra USER_ID.
 */
public class SubscribersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        setTitle(R.string.subscribers);

        // After a recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // A missing extra yields 0 as the id.
            args.putInt(SubscribersFragment.USER_ID, getIntent().getIntExtra(SubscribersFragment.USER_ID, 0));

            SubscribersFragment fragment = new SubscribersFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
