/*
 * Shows a vertical list of suggested profiles and lets the user ask for friendship or open a
 * profile. onViewCreated sets up the list, shows the progress bar and starts the suggestion
 * request. The request's success installs a SuggestedProfilesAdapter wired to mItemListener, and
 * its complete hides the progress bar. The listener asks for confirmation before friendRequest
 * sends a request through FriendManager. That request reuses the same progress bar and reports
 * network errors.
 */
package uz.muloqot.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.adapter.SuggestedProfilesAdapter;
import uz.muloqot.app.data.body.SuggestedProfilesBody;
import uz.muloqot.app.data.callback.SuggestedProfilesApiCallback;
import uz.muloqot.app.data.model.SuggestedProfiles;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.SuggestionService;
import uz.muloqot.app.manager.FriendManager;
import uz.muloqot.app.manager.callback.BaseCallback;

public class SuggestedProfilesFragment extends BaseFragment {

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;

    @InjectView(R.id.empty_view)
    TextView emptyView;

    @Inject
    SuggestionService suggestionService;

    @Inject
    FriendManager friendManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass runs first, before the injected views below are touched.
        super.onViewCreated(view, savedInstanceState);

        // init recycler view layout
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        // show progress
        emptyView.setVisibility(View.GONE);
        // The empty view is hidden before loading, so it only becomes visible if the result turns
        // out empty.
        showProgress();

        // start loading profiles
        suggestionService.getSuggestedProfiles(new SuggestedProfilesBody(), new SuggestedProfilesApiCallback() {
            @Override
            public void success(SuggestedProfiles data) {
                // The adapter is installed even for a null or empty list; the check below then
                // adds the empty-state text on top.
                recyclerView.setAdapter(new SuggestedProfilesAdapter(data.getSuggestedProfiles(),
                        mItemListener));
                // The null check comes first so that isEmpty is never called on a missing list.
                if (data.getSuggestedProfiles() == null || data.getSuggestedProfiles().isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void complete() {
                // Hides the progress bar shown before the request, independent of what success
                // did.
                hideProgress();
            }
        });
    }

    /**
     * Created with the fragment instance, so it already exists when the success callback above
     * hands it to the adapter.
     */
    private SuggestedProfilesAdapter.ItemListener mItemListener = new SuggestedProfilesAdapter.ItemListener() {

        @Override
        public void sendFriendRequest(final User user) {
            // Guards the getActivity call that the dialog builder depends on.
            if (hasActivity()) {
                // Confirmation dialog: cancel passes no listener and only closes it; yes starts
                // the actual request for this user.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.friend_request)
                        .setMessage(getString(R.string.are_sure_send_friend_request, user.displayName))
                        .setNegativeButton(R.string.alert_cancel, null)
                        .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                friendRequest(user);
                            }
                        })
                        .create()
                        .show();
            }
        }

        @Override
        public void ignoreSuggestion(User user) {
        }

        @Override
        public void openProfile(User user) {
            Activity activity = getActivity();
            // The gson instance used to serialise the user lives on BaseActivity, so other hosts
            // open nothing.
            if (activity instanceof BaseActivity) {
                Intent intent  = new Intent(activity, ProfileTimelineActivity.class);
                // The whole User travels as a JSON string under the "USER" extra, for
                // ProfileTimelineActivity to read.
                intent.putExtra("USER", ((BaseActivity) activity).gson.toJson(user));
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Sends the request for user.id, showing the shared progress bar until the callback's complete
     * runs.
     */
    private void friendRequest(final User user) {
        // show progress
        showProgress();

        // start request
        friendManager.sendFriendRequest(user.id, new BaseCallback<Object>() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void complete() {
                hideProgress();
            }

            @Override
            public void networkError() {
                // Network failures get the base class's no-network message; success itself changes
                // nothing on screen.
                showNoNetworkError();
            }
        });
    }

    private void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_suggested_profiles;
    }
}
