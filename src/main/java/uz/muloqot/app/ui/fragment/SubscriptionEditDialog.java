package uz.muloqot.app.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Views;

import java.util.ArrayList;
import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.data.Tag;

/**
 * This dialog allows the user to choose tags for a subscription.
 * <p/>
 * Also this dialog adds "unsubscribe" and "add tag" buttons.
 */
public class SubscriptionEditDialog extends DialogFragment {

  /**
   * All tags which can be chosen. Their names are kept in the arguments too.
   */
  private List<Tag> tags;

  /**
   * Current tags list. User may change it. Kept in the arguments too.
   */
  private List<String> currentTags;

  /**
   * Null after onDetach. The host activity must implement SubscriptionEdit, because onAttach casts
   * the activity to it.
   */
  private SubscriptionEdit listener;
  private ListView list;

  public SubscriptionEditDialog() {
  }

  /**
   * The order of tags fixes the list positions. currentTags holds values that are compared with
   * Tag.tag.
   */
  public SubscriptionEditDialog(List<Tag> tags, List<String> currentTags) {
    super();
    this.tags = tags;
    this.currentTags = currentTags;
    ArrayList<String> tagNames = new ArrayList<String>();
    for (Tag tag : tags) {
      tagNames.add(tag.tag);
    }
    Bundle args = new Bundle();
    args.putStringArrayList("tags", tagNames);
    args.putStringArrayList("currentTags", new ArrayList<String>(currentTags));
    setArguments(args);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    listener = (SubscriptionEdit) activity;
  }

  @Override
  public void onDetach() {
    listener = null;
    super.onDetach();
  }

  /**
   * The tags that the rows show, in their order.
   */
  public List<Tag> getTags() {
    return tags;
  }

  /**
   * Updates the view with a given list of tags.
   *
   * @param tags the list of tags.
   */
  public void update(List<Tag> tags) {
    // Row i shows tags.get(i), so list positions match indexes in the given list.
    List<String> stringTags = new ArrayList<String>();
    for (Tag tag : tags) {
      stringTags.add(tag.getDisplayName(getActivity()));
    }
    list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, stringTags));

    // Only tags whose Tag.tag value is in currentTags start out checked.
    for (int i = 0; i < tags.size(); i++) {
      if (currentTags.contains(tags.get(i).tag)) {
        list.setItemChecked(i, true);
      }
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(getActivity());

    // the custom view has "unsubscribe" button.
    View customTitle = inflater.inflate(R.layout.subscription_edit_dialog_title, null);

    // tags adding/subtracting.
    View v = inflater.inflate(R.layout.subscription_edit_dialog_content, null);

    list = Views.findById(v, R.id.list);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positive button should be enabled only if at least one tag is selected.
        Button positive = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // Stops at the first checked item it finds. Any single checked tag is enough to enable
        // Save.
        for (int i = list.getCount() - 1; i >= 0; i--) {
          if (list.isItemChecked(i)) {
            positive.setEnabled(true);
            return;
          }
        }
        positive.setEnabled(false);
      }
    });
    // A dialog made anew by the system has only its arguments: the tags come back from their names.
    if (tags == null) {
      tags = new ArrayList<Tag>();
      for (String tag : getArguments().getStringArrayList("tags")) {
        tags.add(new Tag(tag));
      }
      currentTags = getArguments().getStringArrayList("currentTags");
    }
    // Must come after list is assigned, because update writes to the list.
    update(tags);
    v.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // adds tag.
        listener.onAddTagClick();
      }
    });

    // unsubscribe button.
    customTitle.findViewById(R.id.unsubscribe).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // unsubscribe subscription.
        listener.onUnsubscribeClick();

        // Closes the dialog without onSaveClick or onCancelClick being called.
        dismiss();
      }
    });
    return new AlertDialog.Builder(getActivity())
        .setCustomTitle(customTitle)
        .setView(v)
        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            // save changes.
            List<Tag> checkedTags = new ArrayList<Tag>();
            // Checked positions map back to tags by index, so the list rows must follow the order
            // of tags.
            for (int i = 0; i < tags.size(); i++) {
              if (list.isItemChecked(i)) {
                checkedTags.add(tags.get(i));
              }
            }
            // listener handles it.
            listener.onSaveClick(checkedTags);
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            listener.onCancelClick();
          }
        })
        .create();
  }

  /**
   * Callbacks the host activity receives from this dialog.
   */
  public interface SubscriptionEdit {
    void onSaveClick(List<Tag> checkedTags);

    void onCancelClick();

    void onAddTagClick();

    void onUnsubscribeClick();
  }
}
