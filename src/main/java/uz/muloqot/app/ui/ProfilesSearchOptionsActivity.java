package uz.muloqot.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import uz.muloqot.app.R;

/**
 * Shown after the new user's details are saved: the ways to find people, and a way on to the app.
 */
public class ProfilesSearchOptionsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profiles_search_options);
        setTitle(R.string.find_people);

        findViewById(R.id.find_schoolmates).setOnClickListener(this);
        findViewById(R.id.find_collegemates).setOnClickListener(this);
        findViewById(R.id.find_neighbors).setOnClickListener(this);
        findViewById(R.id.dating).setOnClickListener(this);
        findViewById(R.id.go_to_muloqot).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_schoolmates:
                startActivity(new Intent(this, FindClassmatesActivity.class).putExtra(FindClassmatesActivity.IS_SCHOOL, true));
                break;
            case R.id.find_collegemates:
                startActivity(new Intent(this, FindClassmatesActivity.class).putExtra(FindClassmatesActivity.IS_SCHOOL, false));
                break;
            case R.id.find_neighbors:
                startActivity(new Intent(this, FindNeighborsActivity.class));
                break;
            case R.id.dating:
                startActivity(new Intent(this, DatingActivity.class));
                break;
            case R.id.go_to_muloqot:
                // Back to the main screen, dropping whatever was stacked above it.
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
        }
    }
}
