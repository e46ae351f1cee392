package uz.muloqot.app.ui;

import android.os.Bundle;

import uz.muloqot.app.R;

/**
 * The competition rules, a static text.
 */
public class CompetitionRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competition_rules);
        setTitle(R.string.competition_rules);
    }
}
