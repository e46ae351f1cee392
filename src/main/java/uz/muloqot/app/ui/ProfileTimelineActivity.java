package uz.muloqot.app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.data.service.NotificationService;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.ui.fragment.TimelineFragment;
import uz.muloqot.app.ui.layout.ProfileInfoHeader;

/**
 * Shows the timeline of one user, received as Gson JSON under USER, under the profile header. The
 * header hands back the loaded user through setUser and sets the result itself.
 */
public class ProfileTimelineActivity extends BaseActivity {

    private static final int MENU_UNFRIEND = 1001;

    @Inject
    NotificationService notificationService;

    @Inject
    FriendsApi friendsApi;

    private User user;

    /**
     * Called by the header after each load or friendship change; the menu follows the user.
     */
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        user = gson.fromJson(getIntent().getStringExtra("USER"), User.class);
        if (user == null) {
            displayShortToast(R.string.user_not_found);
            finish();
            return;
        }
        setTitle(user.displayName);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean(TimelineFragment.SHOW_PROFILE_HEADER, true);
            args.putInt("USER_ID", user.id);

            TimelineFragment fragment = new TimelineFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened from a notification: mark it read, as CommentsActivity does.
        int notificationId = getIntent().getIntExtra("NOTIFICATION_ID", 0);
        if (notificationId > 0) {
            notificationService.setRead(new Id(notificationId), new VoidCallback());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (user != null && user.isFriend && user.id != settings.getUser().id) {
            menu.add(Menu.NONE, MENU_UNFRIEND, Menu.NONE, R.string.unfriend);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_UNFRIEND) {
            final User friend = user;
            friendsApi.unfriend(new Object(), friend.id, new ToastCallback(this, R.string.request_error) {
                @Override
                protected void success(Object data) {
                    friend.isFriend = false;
                    ProfileInfoHeader header = (ProfileInfoHeader) findViewById(R.id.profile_info_header);
                    if (header != null) {
                        // Redraws the buttons and, through setUser, this menu.
                        header.updateFriendshipStatus(friend);
                    } else {
                        supportInvalidateOptionsMenu();
                    }
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
