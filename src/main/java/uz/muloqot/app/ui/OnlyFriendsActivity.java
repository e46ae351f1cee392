package uz.muloqot.app.ui;

import android.os.Bundle;

import uz.muloqot.app.R;

/**
 * The friends of one user, received as Gson JSON under USER: FriendsTabFragment with the friends
 * list (TYPE 3).
 */
public class OnlyFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        setTitle(R.string.friends);

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(FriendsTabFragment.USER, getIntent().getStringExtra(FriendsTabFragment.USER));
            args.putInt(FriendsActivity.TYPE, FriendsActivity.FRIENDS);

            FriendsTabFragment fragment = new FriendsTabFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
