/*
 * Lists communities one category at a time, with a subscribe toggle on each row and a tag editor
 * for existing subscriptions. On resume it loads the user's subscription ids through
 * SubscriptionPages, then the categories, then the communities of the first category. Each step
 * starts the next one only from its success callback, and a failed step shows the list again in
 * place of the progress bar. The category spinner and the sorting items re-run the community
 * request through lastFilter, which holds the current category and sorting. Tapping an
 * unsubscribed toggle connects to the profile, while tapping a subscribed one opens
 * SubscriptionEditDialog, whose callbacks save tags, add a tag or unsubscribe the row recorded in
 * lastPosition.
 */
package uz.muloqot.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.Views;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.CommunitySortOptionsActionProvider;
import uz.muloqot.app.R;
import uz.muloqot.app.data.Tag;
import uz.muloqot.app.data.model.Connection;
import uz.muloqot.app.data.model.ProfileIdParam;
import uz.muloqot.app.data.model.Subscription;
import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.TagService;
import uz.muloqot.app.data.service.support.SubscriptionPages;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.BaseFragment;
import uz.muloqot.app.ui.ProfileInfoActivity;
import uz.muloqot.app.ui.TimelineItemTypes;
import uz.muloqot.app.util.ViewHelper;

public class CommunityFragment extends BaseFragment implements SubscriptionEditDialog.SubscriptionEdit,
        TextInputDialog.TextChangeListener {

    public final static String SUBSCRIPTIONS = "SUBSCRIPTIONS";
    public final static String CATEGORY_ID = "CATEGORY_ID";
    /**
     * Set by the members injector; onResume calls into these services, so injection has to happen
     * before the fragment resumes.
     */
    @Inject
    CommunityService communityService;
    @Inject
    TagService tagService;
    @Inject
    People people;
    @Inject
    SubscriptionService subscriptionService;
    /**
     * Bound in onCreateView by Views.inject; the loading-state helpers use them, so those helpers
     * need the view to exist.
     */
    @InjectView(R.id.list)
    ListView listView;
    @InjectView(R.id.progress)
    ProgressBar progress;
    /**
     * Kept across view rebuilds so onCreateView can return the same inflated tree, together with
     * its bound views and list adapter.
     */
    private View root;
    /**
     * Null until the categories request succeeds; the same list backs the spinner adapter.
     */
    private List<CommunityService.Category> categories;
    /**
     * Ids of the subscribed users, taken from every page of subscriptions. Null means they have not
     * been loaded yet.
     */
    private List<Integer> subscriptions;
    /**
     * Every tag known to the tag service, loaded on the first tag edit and extended locally when a
     * tag is created; null until then.
     */
    private List<Tag> availableTags;
    /**
     * Filter of the most recent communities request; once it is set, a category change keeps its
     * sorting and a sorting change keeps its category.
     */
    private CommunityService.Filter lastFilter;
    /**
     * Adapter position of the last toggle tapped; the edit dialog callbacks use it to find their
     * community.
     */
    private int lastPosition;
    /**
     * Holds one of the two communities_sort values and starts at most followed first.
     */
    private int currentSortingMenuItemId = R.menu.communities_sort_most_followed_first;
    /**
     * Spinner position of the loaded category; -1 means none yet, so the first selection event
     * always triggers a load.
     */
    private int lastCategoryPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the category spinner and sorting
        // items never appear.
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // The row, category and sorting that the tag editor acts on are not kept when the
            // screen is made anew, so the editor and its new-tag field come back closed.
            for (String tag : new String[]{"subscriptionEditDialog", "addTag"}) {
                DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag(tag);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept root is detached from its old parent before it is returned, because a view can
        // have only one parent.
        if (root != null) {
            ((ViewGroup) root.getParent()).removeView(root);
            return root;
        }
        root = inflater.inflate(R.layout.communities, container, false);
        Views.inject(this, root);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProfileInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The adapter's item id is the profile id (see CommunitiesAdapter.getItemId),
                // narrowed back to int here.
                intent.putExtra("USER_ID", (int) id);
                startActivity(intent);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions load first because each row needs them to set its toggle. If they exist
        // but categories are missing or empty, only the category chain is retried. When both exist
        // nothing reloads and the kept view is left as it was.
        if (subscriptions == null) {
            setToLoading();
            load();
        } else if (categories == null || categories.isEmpty()) {
            setToLoading();
            getLoadCategoriesRunnable().run();
        }
    }

    private void setToLoading() {
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    private void setToError() {
        // An error shows the list with whatever adapter it already had and only hides the progress
        // bar.
        setToCompleted();
    }

    private void setToCompleted() {
        listView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    private void load() {
        // Builds a new id list, replacing any earlier one, and only then starts the category
        // chain, so rows are never drawn before subscriptions exist.
        SubscriptionPages.list(subscriptionService, new ToastCallback<List<Subscription>>(getActivity(), R.string.request_error) {
            @Override
            protected void success(List<Subscription> data) {
                subscriptions = new ArrayList<Integer>();
                for (Subscription s : data) {
                    subscriptions.add(s.user.id);
                }

                getLoadCategoriesRunnable().run();
            }

            @Override
            protected void fail() {
                setToError();
            }

            @Override
            protected void error() {
                setToError();
            }
        });
    }

    private Runnable getLoadCategoriesRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                communityService.categories(new Object(), new ToastCallback<List<CommunityService.Category>>(getActivity(), R.string.request_error) {
                    @Override
                    protected void success(List<CommunityService.Category> categories) {
                        CommunityFragment.this.categories = categories;
                        // Rebuilds the options menu so onPrepareOptionsMenu can put the new
                        // categories into the spinner.
                        getActivity().supportInvalidateOptionsMenu(); //setup categories spinner menu item
                        // With an empty list no communities request is made and nothing calls
                        // setToCompleted, so the progress bar stays visible.
                        if (categories.size() > 0) {
                            getLoadCommunitiesRunnable(categories.get(0).id).run();
                        }
                    }

                    @Override
                    protected void fail() {
                        setToError();
                    }

                    @Override
                    protected void error() {
                        setToError();
                    }
                });
            }
        };
    }

    private Runnable getLoadCommunitiesRunnable(int categoryId) {
        // Reuses the previous sorting for the new category. Only the first request takes the
        // sorting chosen in the menu.
        if (lastFilter != null) {
            return getLoadCommunitiesRunnable(lastFilter.newFilterForAnotherCategorySameSorting(categoryId));
        }
        CommunityService.Filter filter = new CommunityService.Filter();
        filter.categoryId = categoryId;
        // Any value other than the alphabetical id maps to most followed first; for example, the
        // starting value gives a most-followed-first first request.
        filter.sorting = currentSortingMenuItemId == R.menu.communities_sort_alphabetically
                ? CommunityService.Sorting.alphabetically() : CommunityService.Sorting.mostFollowedFirst();
        return getLoadCommunitiesRunnable(filter);
    }

    private Runnable getLoadCommunitiesRunnable(final CommunityService.Filter filter) {
        return new Runnable() {
            @Override
            public void run() {
                // Recorded when the request starts rather than on success, so a later sorting or
                // category change builds on this filter even if this request fails.
                lastFilter = filter;
                communityService.communities(filter, new ToastCallback<List<CommunityService.Community>>(getActivity(), R.string.request_error) {
                    @Override
                    protected void success(List<CommunityService.Community> communities) {
                        // The response can arrive after the fragment has left its activity; the
                        // adapter is set only while attached, but setToCompleted still runs on the
                        // kept views.
                        if (isAdded() && getActivity() != null) {
                            listView.setAdapter(new CommunitiesAdapter(getActivity(), communities));
                        }
                        setToCompleted();
                    }

                    @Override
                    protected void fail() {
                        setToError();
                    }

                    @Override
                    protected void error() {
                        setToError();
                    }
                });
            }
        };
    }

    private SpinnerAdapter getCategoriesSpinnerAdapter() {
        // Uses the action bar's themed context so spinner rows match the action bar; the host must
        // be an ActionBarActivity or this cast fails.
        Context actionbarContext = ((ActionBarActivity) getActivity()).getSupportActionBar().getThemedContext();
        ArrayAdapter<CommunityService.Category> spinnerAdapter = new ArrayAdapter<CommunityService.Category>(
                actionbarContext, android.R.layout.simple_list_item_1, categories) {
            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public long getItemId(int position) {
                // Spinner ids are category ids, which the selection listener passes on as the
                // category to load.
                return getItem(position).id;
            }
        };
        return spinnerAdapter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.communities_actions, menu);

        MenuItem cat = menu.findItem(R.id.action_category);
        Spinner catSpinner = (Spinner) MenuItemCompat.getActionView(cat);
        catSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Ignores a selection at the position already loaded, so restoring the selection
                // after a menu rebuild does not request the same category again.
                if (position != lastCategoryPosition) {
                    lastCategoryPosition = position;
                    getLoadCommunitiesRunnable((int) id).run();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        Context actionbarContext = ((ActionBarActivity) getActivity()).getSupportActionBar().getThemedContext();

        MenuItem sort = menu.findItem(R.id.action_sorting);
        // The provider is built with the sorting currently in effect.
        MenuItemCompat.setActionProvider(sort, new CommunitySortOptionsActionProvider(actionbarContext, currentSortingMenuItemId));

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem cat = menu.findItem(R.id.action_category);
        Spinner catSpinner = (Spinner) MenuItemCompat.getActionView(cat);
        // Until categories arrive the spinner has no adapter; after that, each menu rebuild sets a
        // new adapter and restores the saved position.
        if (categories != null && !categories.isEmpty()) {
            catSpinner.setAdapter(getCategoriesSpinnerAdapter());
            if (lastCategoryPosition > -1) {
                catSpinner.setSelection(lastCategoryPosition);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        // A sort item equal to the current sorting breaks out with true and changes nothing; any
        // other id falls through to the inner switch. For example, choosing alphabetical while
        // most followed is current stores the new id and reloads the same category alphabetically
        // if a request has already run. Items that are not sorting choices go to the superclass.
        switch (item.getItemId()) {
            case R.menu.communities_sort_most_followed_first:
            case R.menu.communities_sort_alphabetically:
                if (item.getItemId() == currentSortingMenuItemId) break;
            default:
                switch (item.getItemId()) {
                    case R.menu.communities_sort_alphabetically:
                        currentSortingMenuItemId = R.menu.communities_sort_alphabetically;
                        CommunityService.Sorting sorting = CommunityService.Sorting.alphabetically();
                        // With no earlier request only the stored id changes; the first request
                        // picks it up later in getLoadCommunitiesRunnable(int).
                        if (lastFilter != null) {
                            getLoadCommunitiesRunnable(lastFilter.newSorting(sorting)).run();
                        }
                        break;
                    case R.menu.communities_sort_most_followed_first:
                        currentSortingMenuItemId = R.menu.communities_sort_most_followed_first;
                        sorting = CommunityService.Sorting.mostFollowedFirst();
                        if (lastFilter != null) {
                            getLoadCommunitiesRunnable(lastFilter.newSorting(sorting)).run();
                        }
                        break;
                    default:
                        res = super.onOptionsItemSelected(item);
                }
        }
        return res;
    }

    private void onSubscribeClick(CommunityService.Community community, final ToggleButton button) {
        final int userId = community.profile.id;
        // Tapping a subscribed toggle switches it off, so it is set back to checked and the tag
        // editor opens instead; unsubscribing happens from that dialog.
        if (subscriptions.contains(userId)) {
            button.setChecked(true);
            final ProgressFragment dialog = ProgressFragment.display(getChildFragmentManager());
            // Tags are fetched once and kept; later taps reuse availableTags and go straight to
            // the subscription lookup.
            if (availableTags == null) {
                tagService.list(new ToastCallback<List<Tag>>(getActivity(), R.string.request_error) {
                    @Override
                    protected void complete() {
                        // On success the progress dialog stays up for loadConnectedTags to
                        // dismiss; when jSend is null or not a success it is dismissed here.
                        if (jSend == null || !jSend.isSuccess()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    protected void success(List<Tag> listOfTags) {
                        availableTags = listOfTags;
                        loadConnectedTags(dialog, userId);
                    }
                });
            } else {
                loadConnectedTags(dialog, userId);
            }

        } else {
            // Shown as subscribed and disabled while the connect request runs; complete enables it
            // again and fail unchecks it.
            button.setChecked(true);
            button.setEnabled(false);

            people.connect(new Connection(userId, "~community"),
                    new ToastCallback<Object>(getActivity(), R.string.failed_to_subscribe) {
                        @Override
                        protected void complete() {
                            button.setEnabled(true);
                        }

                        @Override
                        protected void success(Object data) {
                            // The id is recorded only on success, so rows drawn later show this
                            // toggle checked.
                            subscriptions.add(userId);
                        }

                        @Override
                        protected void fail() {
                            super.fail();
                            button.setChecked(false);
                        }

                        @Override
                        protected void error() {
                            // error reuses fail, so both run the base failure handling and uncheck
                            // the toggle.
                            fail();
                        }
                    });
        }
    }

    private void loadConnectedTags(final ProgressFragment dialog, final int userId) {
        // Reads all subscriptions again to find the tags for this user. A user not found
        // there gets an empty tag list, and if the user appears more than once, the last match
        // wins.
        SubscriptionPages.list(subscriptionService, new ToastCallback<List<Subscription>>(getActivity(), R.string.request_error) {
            @Override
            protected void complete() {
                dialog.dismiss();
            }

            @Override
            protected void success(List<Subscription> data) {
                List<String> userTags = Collections.emptyList();

                for (Subscription subscription : data) {
                    if (subscription.user.id == userId) {
                        userTags = Arrays.asList(subscription.tags);
                    }
                }

                // This fragment tag must match the one onCreate dismisses and onTextChanged looks
                // up.
                new SubscriptionEditDialog(availableTags, userTags).show(getChildFragmentManager(), "subscriptionEditDialog");
            }
        });
    }

    @Override
    public void onAddTagClick() {
        TextInputDialog dialog = new TextInputDialog(getString(R.string.add_tag));
        // Shown under the tag that onCreate dismisses after the screen is recreated; the entered
        // text comes back through onTextChanged.
        dialog.show(getChildFragmentManager(), "addTag");
    }

    private CommunitiesAdapter getAdapter() {
        return (CommunitiesAdapter) listView.getAdapter();
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onSaveClick(List<Tag> tags) {
        // Uses the row recorded by the toggle click that opened the tag editor.
        CommunityService.Community community = getAdapter().getItem(lastPosition);
        int userId = community.profile.id;

        List<String> stringTags = new ArrayList<String>();

        for (Tag tag : tags) {
            stringTags.add(tag.tag);
        }

        // Sends the user's whole chosen tag set as plain strings; nothing changes locally on
        // success, because the tags are read again each time the editor opens.
        tagService.set(new TagService.TagAssignment(userId, stringTags), new ToastCallback<Object>(getActivity(), R.string.failed_to_update_subscription) {
            @Override
            protected void success(Object data) {
            }
        });
    }

    @Override
    public void onUnsubscribeClick() {
        CommunityService.Community community = getAdapter().getItem(lastPosition);
        final int userId = community.profile.id;

        // Converts the adapter position into a child index of the list, since ListView children
        // start at the first visible position and headers shift positions. Example: lastPosition
        // 7, no headers, first visible 5 gives child 2.
        int viewPosition = lastPosition + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        final ToggleButton button = Views.findById(listView.getChildAt(viewPosition), R.id.subscribe);

        // Shown as unsubscribed and disabled during the request; fail checks the toggle again and
        // complete enables it.
        button.setChecked(false);
        button.setEnabled(false);

        people.disconnect(new ProfileIdParam(userId), new ToastCallback<Object>(getActivity(), R.string.failed_to_unsubscribe) {
            @Override
            protected void complete() {
                button.setEnabled(true);
            }

            @Override
            protected void success(Object data) {
                // Boxing the id removes it by value; a plain int would call remove by index
                // instead.
                subscriptions.remove(Integer.valueOf(userId));
            }

            @Override
            protected void fail() {
                super.fail();
                button.setChecked(true);
            }

            @Override
            protected void error() {
                fail();
            }
        });
    }

    @Override
    public void onTextChanged(String id, final String before, final String after) {
        // Rejects a name exactly equal to an existing tag (the comparison is case-sensitive) with
        // a toast, and sends no request.
        for (Tag tag : availableTags) {
            if (tag.tag.equals(after)) {
                Toast.makeText(getActivity(), R.string.tag_already_exists, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        final ProgressFragment dialog = ProgressFragment.display(getChildFragmentManager());
        final Tag tag = new Tag(after);
        tagService.create(tag, new ToastCallback<Object>(getActivity(), R.string.could_not_create_tag) {
            @Override
            protected void complete() {
                dialog.dismiss();
            }

            @Override
            protected void success(Object data) {
                // Adds the tag locally and passes the longer list to the open tag editor, found by
                // its fragment tag.
                availableTags.add(tag);
                SubscriptionEditDialog subscriptionEditDialog = (SubscriptionEditDialog) getChildFragmentManager().findFragmentByTag("subscriptionEditDialog");
                subscriptionEditDialog.update(availableTags);
            }
        });
    }

    /**
     * Item ids are profile ids, which the row click sends as USER_ID and the subscription
     * callbacks compare against.
     */
    private class CommunitiesAdapter extends ArrayAdapter<CommunityService.Community> {
        public CommunitiesAdapter(Context context, List<CommunityService.Community> communities) {
            // Resource 0 is never inflated, because getView inflates each row itself.
            super(context, 0, communities);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).profile.id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows carry their ViewHolder as the view tag, so views are looked up by id
            // only once per inflated row.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.community_list_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            final CommunityService.Community community = getItem(position);
            if (community != null) {
                String avatarUrl = community.profile.getAvatarUrl();
                if (avatarUrl != null) {
                    // Requests the avatar resized with 192; a row without an avatar URL keeps
                    // whatever image its recycled view last showed.
                    avatarUrl = TimelineItemTypes.PostViewHolder.getResizedImageUrl(avatarUrl, 192);
                    Picasso.with(getActivity()).load(avatarUrl).into(viewHolder.avatar);
                }

                viewHolder.title.setText(community.name);
                // The subscriber count both picks the plural form and fills its placeholder.
                viewHolder.subscribers.setText(getResources().getQuantityString(R.plurals.x_subscribers, community.subscriberCount, community.subscriberCount));
                // Listeners are set again on every bind because a recycled row moves between
                // positions; the click records this position for the edit dialog callbacks.
                viewHolder.subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lastPosition = position;
                        onSubscribeClick(community, (ToggleButton) v);
                    }
                });
                viewHolder.subscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        ViewHelper.setRightDrawable(compoundButton, isChecked ? R.drawable.tick : R.drawable.checkbox);
                    }
                });
                viewHolder.subscribe.setChecked(subscriptions.contains(community.profile.id));
                // The drawable is set directly as well, because setChecked does not fire the
                // listener when the checked state does not change.
                ViewHelper.setRightDrawable(viewHolder.subscribe, viewHolder.subscribe.isChecked() ? R.drawable.tick : R.drawable.checkbox);
            }

            return convertView;

        }
    }

    /**
     * Holds one row's four views, which the constructor binds all at once; the class is static and
     * its fields package-visible so its view binder can set them.
     */
    public static class ViewHolder {
        @InjectView(R.id.avatar)
        ImageView avatar;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.subscribers)
        TextView subscribers;
        @InjectView(R.id.subscribe)
        ToggleButton subscribe;

        public ViewHolder(View view) {
            Views.inject(this, view);
        }
    }


}
