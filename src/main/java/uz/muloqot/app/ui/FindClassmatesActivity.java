/*
 * Lets the user review their schools or, when the IS_SCHOOL extra is false, their colleges and
 * universities, then search for people who studied there and subscribe or unsubscribe to each one
 * found. onCreate loads the user's educations, keeps only the matching kind and calls updateList,
 * which rebuilds a MergeAdapter from the educations, an add button, a search button and any
 * classmate results. findClassmates requests classmates for every loaded education id, then
 * fetches subscriptions before it stores the results and rebuilds the list. Subscribe buttons in
 * the ClassmatesAdapter rows lead to handleSubscribeClick, which keeps subscribedIds current so
 * that rebound rows show the right state. onAdd appends an education from the dialog and rebuilds
 * the list.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Classmate;
import uz.muloqot.app.data.model.Connection;
import uz.muloqot.app.data.model.Education;
import uz.muloqot.app.data.model.ProfileIdParam;
import uz.muloqot.app.data.model.Subscription;
import uz.muloqot.app.data.service.EducationService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.TimelineService;
import uz.muloqot.app.data.service.support.SubscriptionPages;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.fragment.AddClassDialogFragment;
import uz.muloqot.app.ui.fragment.ProgressFragment;
import uz.muloqot.app.ui.layout.UserItem;

/**
 * Activity to find classmates.
 *
 */
public class FindClassmatesActivity extends BaseActivity implements AddClassDialogFragment.EducationControlListener {
  /**
   * Flag to indicate whether school or college.
   */
  public static final String IS_SCHOOL = "IS_SCHOOL";

  @Inject EducationService educationService;
  @Inject People people;
  @Inject SubscriptionService subscriptionService;

  @InjectView(R.id.list) ListView schoolsList;
  @InjectView(R.id.progress) ProgressBar progressBar;

  /**
   * Set once in onCreate, this flag picks titles, messages and which institution types are kept
   * throughout the screen.
   */
  private boolean isSchool;
  /**
   * This stays null until a search finishes, and while it is null updateList shows no results
   * section at all.
   */
  private List<Classmate> classmates;
  /**
   * The educations field is null until the first list request succeeds, and updateList and onAdd
   * depend on it being set by then.
   */
  private List<Education> educations;
  /**
   * These ids are filled together with classmates and then mutated in place by
   * handleSubscribeClick, so the adapter's contains check reflects each toggle.
   */
  private List<Integer> subscribedIds;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.classmates);

    Intent intent = getIntent();
    // When the extra is missing, the screen defaults to school mode.
    isSchool = intent.getBooleanExtra(IS_SCHOOL, true);
    getSupportActionBar().setTitle(isSchool ? R.string.find_schoolmates : R.string.find_collegemates);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Only UserItem rows open a profile. The id passed in is the ClassmatesAdapter item id, which
    // is the user id, narrowed to int for the USER_ID extra.
    schoolsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof UserItem) {
          Intent intent = new Intent(FindClassmatesActivity.this, ProfileInfoActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          intent.putExtra("USER_ID", (int)id);
          startActivity(intent);
        }
      }
    });
    educationService.list(new ToastCallback<List<Education>>(this, R.string.request_error) {
      @Override protected void complete() {
        progressBar.setVisibility(View.GONE);
        schoolsList.setVisibility(View.VISIBLE);
      }

      @Override protected void success(List<Education> es) {
        // This removes entries in place. In school mode it keeps the SCHOOL, COLLAGE and LYCEUM
        // types, and otherwise it keeps INSTITUTION and UNIVERSITY. A null type never matches, so
        // such an entry is always removed.
        Iterables.removeIf(es, new Predicate<Education>() {
          @Override public boolean apply(Education edu) {
            String type = edu.institutionType;
            return !isSchool ? !"INSTITUTION".equals(type) && !"UNIVERSITY".equals(type)
                : !"SCHOOL".equals(type) && !"COLLAGE".equals(type) && !"LYCEUM".equals(type);
          }
        });
        educations = es;
        updateList();
      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false keeps any options menu from being shown on this screen.
    return false;
  }

  /**
   * Returns readable string of education.
   */
  private String educationToReadableString(Education education) {
    // If an entry has startYear 2001 and finishYear 2005, the result reads "Name, 2001-2005". A
    // finishYear of 0 or below drops the range, giving "Name, 2001".
    return education.finishYear > 0 ? String.format("%s, %d-%d", education.institutionName,
        education.startYear, education.finishYear)
        : String.format("%s, %d", education.institutionName, education.startYear);
  }

  /**
   * Updates list.
   */
  private void updateList() {
    // The whole adapter is rebuilt on each call, so the order of the addView and addAdapter calls
    // below is the top-to-bottom order of the list.
    MergeAdapter listAdapter = new MergeAdapter();
    LayoutInflater layoutInflater = getLayoutInflater();

    // add top padding
    listAdapter.addView(layoutInflater.inflate(R.layout.footer_with_feed_item_background_top, schoolsList, false));
    // add info about entities
    View headerView = layoutInflater.inflate(R.layout.classmates_header_text, schoolsList, false);
    headerView.setBackgroundResource(R.drawable.list_non_item_view_background_sides);
    TextView headerText = Views.findById(headerView, R.id.text);

    int noItemsMessage = isSchool ? R.string.ctx_no_schools_message : R.string.ctx_no_colleges_message;
    int searchMatesMessage = isSchool ? R.string.searching_classmates_in_schools
        : R.string.searching_collegemates_in_colleges;

    // An empty educations list switches the header to the no-schools or no-colleges message. The
    // same check also hides the search button further down.
    headerText.setText(!educations.isEmpty() ? searchMatesMessage : noItemsMessage);
    listAdapter.addView(headerView);

    // add entities themselves
    Iterable<String> readableEducationNames = Iterables.transform(educations,
        new Function<Education, String>() {
          @Override public String apply(Education education) {
            return educationToReadableString(education);
          }
        });
    listAdapter.addAdapter(new ArrayAdapter<String>(this, R.layout.my_simple_list_item_1,
        Lists.newArrayList(readableEducationNames)) {
      @Override public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The padding is saved first because setBackgroundResource can replace a view's padding
        // with the drawable's own padding. The saved values are restored after the background is
        // set.
        int paddingLeft = row.getPaddingLeft();
        int paddingTop = row.getPaddingTop();
        int paddingRight = row.getPaddingRight();
        int paddingBottom = row.getPaddingBottom();
        // Every row except the last uses the side background, and the last row closes the block.
        // For example, with three educations, positions 0 and 1 get the sides and position 2 gets
        // the non-item background.
        if (position < getCount() - 1) {
          row.setBackgroundResource(R.drawable.feed_item_background_sides);
        } else {
          row.setBackgroundResource(R.drawable.list_non_item_view_background_sides);
        }
        row.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return row;
      }
    });

    // add 'New school' button
    View newSchoolView = layoutInflater.inflate(R.layout.new_school_button, schoolsList, false);
    newSchoolView.setBackgroundResource(R.drawable.list_non_item_view_background_sides);
    Button newSchoolButton = Views.findById(newSchoolView, R.id.button1);
    newSchoolButton.setText(isSchool ? R.string.add_school : R.string.add_college);
    newSchoolButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The dialog reports a newly added education back through onAdd.
        new AddClassDialogFragment(isSchool).show(getSupportFragmentManager(),
            "addClassDialog");
      }
    });
    listAdapter.addView(newSchoolView);
    listAdapter.addView(layoutInflater.inflate(R.layout.footer_with_feed_item_background_bottom,
        schoolsList, false));

    // add 'Search for schoolmates' button
    if (!educations.isEmpty()) {
      View classmatesActionView = layoutInflater.inflate(R.layout.classmates_button,
          schoolsList, false);
      Button findSchoolmatesButton = Views.findById(classmatesActionView, R.id.button1);
      findSchoolmatesButton.setText(isSchool ? R.string.find_schoolmates : R.string.find_collegemates);
      findSchoolmatesButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          findClassmates();
        }
      });
      listAdapter.addView(classmatesActionView);
    }

    // add classmates
    if (classmates != null) {
      // A finished search with no matches shows a centered not-found text, unlike the null case,
      // which adds nothing.
      if (!classmates.isEmpty()) {
        schoolsList.setBackgroundResource(R.drawable.feed_item_background_bottom);
        // add padding top
        listAdapter.addView(layoutInflater.inflate(R.layout.footer_with_feed_item_background_top, schoolsList, false));
        // add entities themselves
        listAdapter.addAdapter(new ClassmatesAdapter(this, R.layout.subscribe_list_item,
            classmates, subscribedIds, new View.OnClickListener() {
          @Override public void onClick(View v) {
            handleSubscribeClick(v);
          }
        }));
      } else {
        TextView notFoundText = new TextView(this);
        notFoundText.setGravity(Gravity.CENTER);
        notFoundText.setText(R.string.not_found);
        listAdapter.addView(notFoundText);
      }
    }

    schoolsList.setAdapter(listAdapter);
  }

  /**
   * Starts process of finding classmates.
   */
  private void findClassmates() {
    // Every loaded education id goes into one search, including any entries added through onAdd.
    EducationService.Search search = new EducationService.Search();
    Iterable<Integer> educationIds = Iterables.transform(educations, new Function<Education, Integer>() {
      @Override public Integer apply(Education education) {
        return education.id;
      }
    });
    search.educations = Lists.newArrayList(educationIds);
    search.pagination = TimelineService.Navigation.navigation(100).pagination;

    // The progress dialog is dismissed in fail or error here. On success it is dismissed by the
    // subscription callback's complete instead.
    final ProgressFragment dialog = new ProgressFragment();
    dialog.show(getSupportFragmentManager(), "progressDialog");

    educationService.classmates(search, new ToastCallback<List<Classmate>>(this, R.string.request_error) {
      @Override protected void fail() {
        super.fail();
        dialog.dismiss();
      }

      @Override protected void error() {
        super.error();
        dialog.dismiss();
      }

      @Override protected void success(final List<Classmate> cs) {
        // Results are kept and the list rebuilt only after the subscription ids arrive, since
        // ClassmatesAdapter reads subscribedIds.
        SubscriptionPages.list(subscriptionService, new ToastCallback<List<Subscription>>(FindClassmatesActivity.this,
            R.string.request_error) {
          @Override protected void success(List<Subscription> result) {
            // A mutable list is built here so that handleSubscribeClick can later add ids to it
            // and remove ids from it.
            subscribedIds = Lists.newArrayList(Iterables.transform(result,
                new Function<Subscription, Integer>() {
                  @Override public Integer apply(Subscription subscription) {
                    return subscription.user.id;
                  }
                }));
            classmates = cs;
            updateList();
          }

          @Override protected void complete() {
            dialog.dismiss();
          }
        });
      }
    });
  }

  /**
   * Handles click on 'Subscribe/Unsubscribe' button.
   *
   * @param view button
   */
  private void handleSubscribeClick(final View view) {
    // The clicked button's parent is taken to be the UserItem row built by ClassmatesAdapter.
    final UserItem item = (UserItem) view.getParent();
    final long id = item.getStableId();
    item.markAsInProgress();
    if (!item.isSubscribed()) {
      people.connect(new Connection(id, "~friend"), new ToastCallback<Object>(this, R.string.request_error) {
        @Override protected void success(Object result) {
          // Rows are recycled, so by the time the response arrives this UserItem may show another
          // user. The stable-id check stops the wrong row from being changed.
          if (item.getStableId() == id) {
            item.markAsSubscribed();
          }
          // The id is recorded even if the row was recycled, so the next bind of this user shows
          // the subscribed state.
          subscribedIds.add((int) id);
        }

        @Override protected void complete() {
          if (item.getStableId() == id) {
            item.markAsNotSubscribed();
          }
        }
      });
    } else {
      people.disconnect(new ProfileIdParam(id), new ToastCallback<Object>(this, R.string.request_error) {
        @Override protected void success(Object result) {
          if (item.getStableId() == id) {
            item.markAsNotSubscribed();
          }
          // Integer.valueOf makes this call remove(Object) to drop the id value. Passing a plain
          // int would instead remove by list index.
          subscribedIds.remove(Integer.valueOf((int) id));
        }

        @Override protected void complete() {
          if (item.getStableId() == id) {
            item.markAsSubscribed();
          }
        }
      });
    }
  }

  /**
   * Implementation of adapter to show classmates.
   *
   */
  static class ClassmatesAdapter extends ArrayAdapter<Classmate> {
    /**
     * Gives access to system resources.
     */
    private final Context context;

    /**
     * Identifier of layout describing list item.
     */
    private final int resourceId;

    /**
     * List of classmates.
     */
    private final List<Classmate> classmates;

    /**
     * List of ids of subscribed users.
     */
    private final List<Integer> subscribedIds;

    /**
     * Click listener for 'Subscribe/Unsubscribe' button.
     */
    private final View.OnClickListener onClickListener;

    /**
     * Constructor.
     *
     * @param context application/activity context to load resources
     * @param textViewResourceId ID of layout describing list item
     * @param classmates classmates to show
     * @param subscribedIds list of ids of subscribed users
     * @param onClickListener click listener for 'Subscribe/Unsubscribe' button
     */
    public ClassmatesAdapter(Context context, int textViewResourceId, List<Classmate> classmates,
        List<Integer> subscribedIds, View.OnClickListener onClickListener) {
      super(context, textViewResourceId, classmates);
      this.context = context;
      this.resourceId = textViewResourceId;
      this.classmates = classmates;
      this.subscribedIds = subscribedIds;
      this.onClickListener = onClickListener;
    }

    /**
     * Item ids are user ids, so they stay tied to the same person across adapter rebuilds.
     */
    @Override public boolean hasStableIds() {
      return true;
    }

    @Override public long getItemId(int position) {
      return getItem(position).user.id;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      /* We're trying to re-use view as most as possible. */
      UserItem view;
      if (convertView == null) {
        // A new row is created only when there is no recycled view, and the code expects any
        // convertView here to be a UserItem.
        view = new UserItem(context, resourceId);
      } else {
        view = (UserItem) convertView;
      }

      // Every bind resets the background, the click listener and the subscribe state, because a
      // recycled row may still carry values from another user.
      view.setBackgroundResource(R.drawable.feed_item_background_sides);
      view.button.setOnClickListener(onClickListener);

      Classmate classmate = classmates.get(position);
      if (classmate != null) {
        view.setStableId(classmate.user.id);
        String displayName = !TextUtils.isEmpty(classmate.user.displayName) ? classmate.user.displayName
            : context.getString(R.string.name_not_specified);
        view.setTitle(displayName);
        if (subscribedIds.contains(classmate.user.id)) {
          view.markAsSubscribed();
        } else {
          view.markAsNotSubscribed();
        }
        String avatarUrl = classmate.user.getAvatarUrl();
        // Without an avatar, the row cancels any pending image load first, so that a late download
        // for the previous user cannot overwrite the placeholder.
        if (avatarUrl != null) {
          Picasso.with(context).load(TimelineItemTypes.PostViewHolder.getThumbUrl(avatarUrl)).into(view.avatar);
        } else {
          Picasso.with(context).cancelRequest(view.avatar);
          view.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_no_avatar));
        }
      }

      return view;
    }
  }

  @Override public void onAdd(Education education) {
    // Any classmate results already shown stay in place, because only educations changes before
    // the list is rebuilt.
    educations.add(education);
    updateList();
  }
}
