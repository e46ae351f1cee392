/*
 * Shows a list of users fetched page by page from a subclass-supplied source, in a view that is
 * inflated once and reused across view re-creation. Fragment arguments are read in init, the
 * layout and views are bound in onCreateView, and updateList calls fetch with a shared Pagination
 * cursor. The first response builds the UsersAdapter or shows the empty view, and later responses
 * are appended to that adapter. Subclasses decide whether scrolling near the end triggers more
 * loads by returning true from supportsPagination.
 */
package uz.muloqot.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.InjectView;
import butterknife.Views;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.EndlessScrollerListener;
import uz.muloqot.app.data.UsersAdapter;
import uz.muloqot.app.data.model.HasUser;
import uz.muloqot.app.data.model.Pagination;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.util.ViewHelper;

public abstract class UsersFragment<T extends HasUser> extends BaseFragment {

    public static final String RESOURCE = "RESOURCE";

    public static final String SUBSCRIPTIONS = "SUBSCRIPTIONS";

    public static final String TAG = "TAG";

    /**
     * Page size handed both to each Pagination and to the scroll listener.
     */
    private static final int FETCH_SIZE = 10;

    @Inject
    People people;

    @Inject
    Settings settings;

    @InjectView(R.id.list)
    ListView list;

    @InjectView(R.id.empty)
    View emptyView;

    @InjectView(R.id.progress)
    ProgressBar progress;

    /**
     * Null until the first updateList call; updateList treats null as meaning that no page has
     * been requested yet.
     */
    private Pagination pagination;

    private EndlessScrollerListener scrollListener;

    private View root;

    private int resource;

    private Collection<Integer> subscriptions;

    private String tag;

    /**
     * Implementations must deliver results through apiCallback, since success, fail and error
     * drive the list, spinner and scroll listener.
     */
    protected abstract void fetch(Pagination pagination, ApiCallback<List<T>> apiCallback);

    protected abstract boolean supportsPagination();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Requires non-null arguments; resource, subscriptions and tag are only passed through to
     * UsersAdapter. Resetting pagination makes the next updateList a first load.
     */
    public void init() {
        Bundle arguments = getArguments();
        this.resource = arguments.getInt(RESOURCE);
        this.subscriptions = arguments.getIntegerArrayList(SUBSCRIPTIONS);
        this.tag = arguments.getString(TAG);
        this.pagination = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is built once; later calls reuse it so the list, adapter and cursor survive,
        // and the first fetch is not repeated.
        if (root == null) {
            root = inflater.inflate(R.layout.users, container, false);
            Views.inject(this, root);
            // The footer is inflated against list only for layout parameters and is handed to the
            // scroll listener, which owns showing it.
            View progressFooter = inflater.inflate(R.layout.footer_loader, list, false);

            if (supportsPagination()) {
                // Each time the listener asks for more, updateList fetches the next page using the
                // offset left by the previous response.
                scrollListener = new EndlessScrollerListener(3, FETCH_SIZE,
                        progressFooter) {
                    @Override
                    public void doLoad() {
                        updateList();
                    }
                };
                list.setOnScrollListener(scrollListener);
            }

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                    Intent intent = new Intent(getActivity(), ProfileInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The adapter row id is narrowed to int for the profile screen.
                    intent.putExtra("USER_ID", (int) id);
                    startActivity(intent);
                }
            });

            // The first fetch runs here because onCreateView needs the bound views, while init
            // runs earlier.
            updateList();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    private void updateList() {
        // Captured before pagination is assigned, so the callback still knows whether this
        // response is the first page.
        final boolean firstTime = pagination == null;

        if (firstTime) {
            pagination = new Pagination(null, FETCH_SIZE);
            progress.setVisibility(View.VISIBLE);
        }
        // Errors show a toast with request_error via ToastCallback, and the overrides below add
        // list-specific handling.
        fetch(pagination, new ToastCallback<List<T>>(getActivity(), R.string.request_error) {
            @Override
            protected void success(List<T> usersResponse) {
                if (scrollListener != null) {
                    // The raw size, before the signed-in user is removed, is reported so the
                    // listener can compare it with FETCH_SIZE.
                    scrollListener.loadFinished(usersResponse.size());
                }

                if (usersResponse.size() > 0) {
                    // The cursor is taken from the last unfiltered item, so dropping the signed-in
                    // user never moves it. For example, ids 42, 17 and 9 set offset to 9.
                    pagination.offset = (long) usersResponse.get(usersResponse.size() - 1).getUser().id;
                }
                final int currentUserId = settings.getUser().id;
                // the signed-in user is not listed
                Iterables.removeIf(usersResponse, new Predicate<T>() {
                    @Override
                    public boolean apply(T item) {
                        return item.getUser().id == currentUserId;
                    }
                });
                if (firstTime) {
                    if (usersResponse.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    } else {
                        // The fragment may be detached when the response arrives; then no adapter
                        // is set.
                        if (getActivity() != null) {
                            UsersAdapter<T> adapter = new UsersAdapter<>(getActivity(), resource, usersResponse,
                                    subscriptions, people, tag,
                                    currentUserId);
                            list.setAdapter(adapter);
                            emptyView.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Later pages are added to the adapter created on the first load, and the
                    // empty view is hidden once that adapter has items.
                    UsersAdapter<T> adapter = ViewHelper.getAdapter(list);
                    adapter.append(usersResponse);
                    adapter.notifyDataSetChanged();
                    if (!adapter.isEmpty()) {
                        emptyView.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void complete() {
                progress.setVisibility(View.GONE);
            }

            @Override
            protected void fail() {
                super.fail();
                if (scrollListener != null) {
                    // Reports -1 instead of an item count, on failure as in error below.
                    scrollListener.loadFinished(-1);
                }
            }

            @Override
            protected void error() {
                super.error();
                if (scrollListener != null) {
                    scrollListener.loadFinished(-1);
                }
            }
        });
    }

}
