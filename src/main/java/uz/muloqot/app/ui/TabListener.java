package uz.muloqot.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

/**
 * Shows one action-bar tab's fragment: added under its tag in the content view when the tab is
 * first selected, then shown and hidden. The fragment keeps its view, as PlacesFragment expects
 * (its onCreateView runs once), and stays findable by tag.
 */
public class TabListener<T extends Fragment> implements ActionBar.TabListener {

    /**
     * Gives the activity title while the tab is selected.
     */
    public interface TitleProvider {
        String get(Context context);
    }

    private final FragmentActivity activity;
    private final String tag;
    private final Class<T> fragmentClass;
    private final Bundle args;
    private final TitleProvider titleProvider;
    private Fragment fragment;

    public TabListener(FragmentActivity activity, String tag, Class<T> fragmentClass) {
        this(activity, tag, fragmentClass, null, null);
    }

    public TabListener(FragmentActivity activity, String tag, Class<T> fragmentClass, TitleProvider titleProvider) {
        this(activity, tag, fragmentClass, null, titleProvider);
    }

    public TabListener(FragmentActivity activity, String tag, Class<T> fragmentClass, Bundle args, TitleProvider titleProvider) {
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
        this.titleProvider = titleProvider;
        // A fragment restored under this tag is reused rather than added twice.
        fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
            ft.add(android.R.id.content, fragment, tag);
        } else {
            ft.show(fragment);
        }
        if (titleProvider != null) {
            activity.setTitle(titleProvider.get(activity));
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
