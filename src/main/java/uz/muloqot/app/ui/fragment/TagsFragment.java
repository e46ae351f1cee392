/*
 * Shows the user's tags in a list and lets the user add, rename and delete them through
 * TagService. The list is requested once and kept in tags, so a recreated view reuses it. The same
 * list object also backs the adapter, so the code changes it in place and then calls
 * notifyDataSetChanged. New names come back from TextInputDialog through onTextChanged: a null old
 * text means a new tag, anything else means a rename. Create and rename change the list at once
 * and are undone on failure, while delete waits for the server. currentTagIdx carries the
 * context-menu position to the edit dialog, the delete confirmation and onTagDelete.
 */
package uz.muloqot.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Views;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.data.Tag;
import uz.muloqot.app.data.service.TagService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.BaseFragment;
import uz.muloqot.app.ui.dialog.ConfirmationDialog;
import uz.muloqot.app.util.ViewHelper;

public class TagsFragment extends BaseFragment implements TextInputDialog.TextChangeListener {

    /**
     * Public dialog id for the delete confirmation created in showDeleteConfirmation.
     */
    public static final int DELETE_CONFIRMATION_DIALOG_ID = 1;
    private static final int EDIT_TAG_ITEM_ID = 1;
    private static final int DELETE_TAG_ITEM_ID = 2;

    /**
     * Filled by TagsFragment$$InjectAdapter, which runs before onCreateView uses it.
     */
    @Inject TagService tagService;
    private ListView tagsList;
    /**
     * Null until the first list request succeeds, and the same instance as the adapter's backing
     * list.
     */
    private List<Tag> tags;
    /**
     * Position from the last context-menu selection, read later when a dialog acts on that tag.
     */
    private int currentTagIdx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the add action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.listview, container, false);

        tagsList = Views.findById(layout, R.id.list);
        tagsList.setEmptyView(layout.findViewById(android.R.id.empty));
        tagsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap opens the same context menu as a long press, so the menu is
                // reachable without long-pressing.
                tagsList.showContextMenuForChild(view);
            }
        });
        registerForContextMenu(tagsList);

        // After a view recreation the list already loaded is reused and no new request is made.
        if (tags != null) {
            updateListOfTags(tags);
        }
        else {
            tagService.list(new ToastCallback<List<Tag>>(context, R.string.request_error) {
                @Override
                protected void complete() {
                    tags = new ArrayList<Tag>();
                }

                @Override
                protected void success(List<Tag> response) {
                    tags = response;
                    // The response list becomes both the field and the adapter's backing list, so
                    // later in-place changes show in the view.
                    updateListOfTags(response);
                }
            });
        }

        return layout;
    }

    private void updateListOfTags(List<Tag> tags) {
        // ArrayAdapter keeps the list it is given rather than a copy, so this adapter shares tags
        // with the fragment.
        tagsList.setAdapter(new TagsAdapter(getActivity(), R.layout.tag_list_item, tags));
    }

    @Override
    public void onTextChanged(String dialogId, String oldText, final String text) {
        final TagsAdapter adapter = (TagsAdapter) tagsList.getAdapter();
        // A null oldText is the create path; the add dialog is built without starting text, while
        // the edit dialog gets the current name.
        if (oldText == null) {
            // The duplicate check compares with equals, so it is case-sensitive: "Work" and "work"
            // may both exist.
            for (Tag tag : tags) {
                if (tag.tag.equals(text)) {
                    Toast.makeText(getActivity(), R.string.tag_already_exists, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            final Tag tag = new Tag(text);

            // The tag is added before the request so it shows at once; fail() takes it out again
            // if the server refuses.
            tags.add(tag);
            tagService.create(tag, new ApiCallback() {
                @Override
                protected void success(Object object) {
                    //nothing
                }

                @Override
                protected void fail() {
                    tags.remove(tag);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), R.string.could_not_create_tag, Toast.LENGTH_LONG).show();
                }

                @Override
                protected void error() {
                    // Transport errors are handled the same way as refused requests, by rolling
                    // back.
                    fail();
                }
            });
            adapter.notifyDataSetChanged();
        }
        else if (!text.equals(oldText)) {
            for (Tag tag : tags) {
                if (tag.tag.equals(oldText)) {
                    // Only the first tag with the old name is renamed locally, and the loop
                    // returns right after sending the request.
                    tag.tag = text;

                    tagService.update(new TagService.UpdateTag(oldText, text), new ApiCallback() {
                        @Override
                        protected void success(Object object) {
                            //nothing
                        }

                        @Override
                        protected void fail() {
                            // The rollback searches by the new name instead of holding the tag,
                            // then sets the old name back on the first match.
                            for (Tag tag : tags) {
                                if (tag.tag.equals(text)) {
                                    tag.tag = oldText;
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), R.string.could_not_update_tag, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        protected void error() {
                            fail();
                        }
                    });
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            // When no tag had the old name, no request is sent and the view is just refreshed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tags_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add action is handled here, and every item still goes on to the superclass,
        // whose result is returned.
        switch (item.getItemId()) {
            case R.id.action_add:
                TextInputDialog dialog = new TextInputDialog(getString(R.string.create_tag));
                // Targets this fragment, which implements TextChangeListener, so the entered text
                // can come back to onTextChanged.
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), "inputDialog");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // System tags get no items, so their menu stays empty and they cannot be renamed or
        // deleted.
        if (!tags.get(info.position).isSystem()) {
            menu.add(0, EDIT_TAG_ITEM_ID, 1, R.string.edit);
            menu.add(0, DELETE_TAG_ITEM_ID, 2, R.string.remove);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position is stored before branching because both dialogs finish later and read it
        // back from the field.
        currentTagIdx = info.position;
        switch (item.getItemId()) {
            case EDIT_TAG_ITEM_ID:
                showEditDialog();
                return true;
            case DELETE_TAG_ITEM_ID:
                showDeleteConfirmation();
                return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Removes the tag at currentTagIdx from the local list only after the server confirms.
     * The tag is taken before the request, so a later change of currentTagIdx does not matter.
     */
    public void onTagDelete(Bundle args) {
        final Tag tag = tags.get(currentTagIdx);
        tagService.delete(tag, new ToastCallback<Tag>(getActivity(), R.string.failed_tag_delete) {
            @Override
            protected void success(Tag object) {
                // The captured object is removed, not the index, so the list may have been
                // reordered in between.
                tags.remove(tag);
                ((TagsAdapter) tagsList.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    private void showEditDialog() {
        // List.get throws on an index out of range; the null check covers only a null entry.
        Tag tag = tags.get(currentTagIdx);
        if (tag != null) {
            // The current name becomes the dialog's starting text, so onTextChanged receives it as
            // oldText and takes the rename path.
            TextInputDialog dialog = new TextInputDialog(getString(R.string.edit_tag), tag.tag);
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), "inputDialog");
        }
    }

    private void showDeleteConfirmation() {
        Tag tag = tags.get(currentTagIdx);
        // The tag's name is put into the confirmation message through the format string.
        ConfirmationDialog confirmation = new ConfirmationDialog(DELETE_CONFIRMATION_DIALOG_ID, getString(R.string.delete_tag_confirmation, tag.tag));
        confirmation.show(getFragmentManager(), "deleteConfirmation");
    }

    /**
     * Passes 0 as the resource to ArrayAdapter because getView inflates resourceId itself instead
     * of using the default view.
     */
    private class TagsAdapter extends ArrayAdapter<Tag> {
        private final Context context;
        private final int resourceId;
        private final List<Tag> tags;

        public TagsAdapter(Context context, int resourceId, List<Tag> tags) {
            super(context, 0, tags);
            this.context = context;
            this.resourceId = resourceId;
            this.tags = tags;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            TagViewHolder holder;

            // Recycled rows already carry their holder in the view tag, so findById runs only for
            // newly inflated rows.
            if (contentView != null) {
                holder = (TagViewHolder) contentView.getTag();
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                contentView = inflater.inflate(resourceId, parent, false);
                TextView tag = Views.findById(contentView, R.id.tag);
                holder = new TagViewHolder(tag);

                contentView.setTag(holder);
            }

            Tag tag = tags.get(position);
            if (tag != null) {
                holder.tag.setText(tag.getDisplayName(context));
                // The drawable is cleared for system tags on purpose, since a recycled row may
                // still show the edit icon of an editable tag.
                if (tag.isSystem()) {
                    ViewHelper.removeDrawables(holder.tag);
                }
                else {
                    ViewHelper.setRightDrawable(holder.tag, R.drawable.ic_edit);
                }
            }

            return contentView;
        }

        private class TagViewHolder {
            final TextView tag;

            private TagViewHolder(TextView tag) {
                this.tag = tag;
            }
        }
    }
}
