/*
 * Shows one community's timeline and lets a subscribed user unsubscribe from it. The community
 * travels as a Gson JSON string under the COMMUNITY key. It is read from the saved state when
 * there is one, otherwise from the launching intent, and it is written back in
 * onSaveInstanceState, so changes to the object survive recreation. onCreate adds a
 * TimelineFragment configured through arguments for the community's profile. The options menu and
 * the unsubscribe flow both read community.isSubscribed. The flow updates that flag and the
 * CommunityInfoHeader according to how the disconnect request ends.
 */
package uz.muloqot.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.google.gson.Gson;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.ProfileIdParam;
import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.fragment.TimelineFragment;
import uz.muloqot.app.ui.layout.CommunityInfoHeader;

public class CommunityTimelineActivity
    extends BaseActivity
{
    /**
     * The same key is used for the intent extra and the saved-state entry, and the value is always
     * JSON text, not a parcelable.
     */
    public static final String COMMUNITY = "COMMUNITY";

    @Inject
    People people;

    @Inject
    Gson gson;

    private CommunityService.Community community;

    /**
     * Only replaces the object that is later saved and consulted by the menu; nothing on screen is
     * refreshed here.
     */
    public void setCommunity(CommunityService.Community community)
    {
        this.community = community;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        // Saved state takes priority over the intent, so a flag changed after launch, such as
        // isSubscribed set to false, is not overwritten by the original extra.
        if (savedInstanceState != null)
        {
            community = gson.fromJson(savedInstanceState.getString(COMMUNITY), CommunityService.Community.class);
        }
        else
        {
            Intent intent = getIntent();

            community = gson.fromJson(intent.getStringExtra(COMMUNITY), CommunityService.Community.class);
        }

        // Gson returns null for a null JSON string, so a missing extra or a missing saved entry
        // ends here: a toast is shown and the activity closes before any profile field is read.
        if (community == null)
        {
            displayShortToast(R.string.user_not_found);
            finish();
            return;
        }

        getSupportActionBar().setTitle(community.profile.displayName);

        // These arguments set up TimelineFragment for a community profile: pull-to-refresh and the
        // new-post entry are turned off, the profile header is turned on, and the community flag
        // is set.
        Bundle args = new Bundle();
        args.putBoolean("ENABLE_PULL_TO_REFRESH", false);
        args.putBoolean("SHOW_NEW_POST", false);
        args.putBoolean("SHOW_PROFILE_HEADER", true);
        args.putBoolean("IS_COMMUNITY", true);
        args.putInt("USER_ID", community.profile.id);
        // Prefers the first name and falls back to the display name when the first name is null or
        // empty. For example, a firstName of "" sends the displayName.
        args.putString("USER_NAME",
            !TextUtils.isEmpty(community.profile.firstName) ? community.profile.firstName : community.profile.displayName);

        TimelineFragment fragment = new TimelineFragment();
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the current object, including any isSubscribed change, under the same key that
        // onCreate reads first.
        outState.putString(COMMUNITY, gson.toJson(community));
    }

    /**
     * When subscribed, the community_actions menu is inflated and true is returned. Otherwise the
     * decision is left to the base activity. The local flag is set before either branch, and each
     * branch sets it again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean superCreated = true;
        if (community.isSubscribed)
        {
            getMenuInflater().inflate(R.menu.community_actions, menu);
            superCreated = true;
        }
        else {
            superCreated = super.onCreateOptionsMenu(menu);
        }
        return superCreated;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {

            // Acts only when the user is still subscribed and a CommunityInfoHeader with that id
            // exists in the view hierarchy; otherwise no dialog appears.
            case R.id.action_unsubscribe:
                if (community.isSubscribed)
                {
                    final CommunityInfoHeader header = (CommunityInfoHeader)findViewById(R.id.community_info_header);
                    if (header != null)
                    {
                        // The negative button only closes the dialog; only the positive button
                        // sends the disconnect request for the community's profile id.
                        new MaterialDialogCompat.Builder(this).setTitle(R.string.want_to_unsubscribe)
                                                                              .setMessage(getString(R.string.ctx_community_unsubscription_message,
                                                                                  community.profile.displayName))
                                                                              .setNegativeButton(R.string.close, null)
                                                                              .setPositiveButton(R.string.to_cancel,
                                                                                  new DialogInterface.OnClickListener()
                                                                                  {
                                                                                      @Override
                                                                                      public void onClick(DialogInterface dialog,
                                                                                              int which)
                                                                                      {
                                                                                          people.disconnect(new ProfileIdParam(community.profile.id),
                                                                                              new ToastCallback(CommunityTimelineActivity.this,
                                                                                                  R.string.request_error)
                                                                                              {
                                                                                                  @Override
                                                                                                  protected void success(Object data)
                                                                                                  {
                                                                                                      // Success marks the community as unsubscribed and
                                                                                                      // redraws the header. Both fail and error run the
                                                                                                      // base ToastCallback handling, then set the flag
                                                                                                      // back to true, so the header never shows a state
                                                                                                      // the server did not confirm.
                                                                                                      community.isSubscribed = false;
                                                                                                      header.updateSubscriptionStatus(community);
                                                                                                  }

                                                                                                  @Override
                                                                                                  protected void fail()
                                                                                                  {
                                                                                                      super.fail();
                                                                                                      community.isSubscribed = true;
                                                                                                      header.updateSubscriptionStatus(community);
                                                                                                  }

                                                                                                  @Override
                                                                                                  protected void error()
                                                                                                  {
                                                                                                      super.error();
                                                                                                      community.isSubscribed = true;
                                                                                                      header.updateSubscriptionStatus(community);
                                                                                                  }
                                                                                              });
                                                                                      }
                                                                                  })
                                                                              .create()
                                                                              .show();
                    }
                }

                // Every item, handled or not, is still passed on to the base implementation.
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
