/*
 * Robolectric tests for the user's own tags in the list that TagsFragment shows on the profile
 * screen. openMyTags signs up, opens the profile and waits for the starting rows. create and menu
 * then drive the add, rename and remove dialogs. saved reads the server's list without system
 * tags, and name reads a row's tag. The tests check how duplicates and names refused by the server
 * leave the list.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.muloqot.app.data.Tag;
import uz.muloqot.app.ui.ProfileActivity;

/** My tags, managed on the profile screen that hosts TagsFragment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TagsTest {

    @Rule public Host host = new Host();

    private ListView tags;
    private String token;

    @Before
    public void openMyTags() {
        host.signUp("+998 90 123-45-67", "Ali", "Valiyev");
        host.launch(new Intent(host.app, ProfileActivity.class));
        tags = ((ViewGroup) host.find(R.id.tags)).findViewById(R.id.list);
        // A new user starts with five tags. The counts below start from there.
        host.waitFor(() -> tags.getAdapter() != null && tags.getCount() == 5);
        // A server token for the same phone lets saved read the tags directly.
        token = host.server.signIn("+998901234567");
    }

    /** My tags as the server keeps them, system ones left out. */
    private String saved() {
        // Strips every entry whose tag is ~ followed by word characters, along with its trailing
        // comma. For example, [{"tag":"~friend","created":1},{"tag":"Oila","created":2}] becomes
        // [{"tag":"Oila","created":2}].
        return host.server.call(token, "GET", "/api/profile/tags/list", null).get("data").toString().replaceAll("\\{\"tag\":\"~\\w+\",\"created\":\\d+},?", "");
    }

    private void create(String tag) {
        host.menu(R.id.action_add);
        host.type(android.R.id.text1, tag);
        host.answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the row at this position and picks an item (0 edit, 1 remove) of the menu it opens. */
    private void menu(int position, int item) {
        // setSelection brings the row into view and idle lays it out. ListView children are only
        // the visible rows, so the child index is the position minus the first visible position.
        tags.setSelection(position);
        host.idle();
        View row = tags.getChildAt(position - tags.getFirstVisiblePosition());
        tags.performItemClick(row, position, position);
        host.idle();
        host.choose(item);
    }

    private String name(int position) {
        return ((Tag) tags.getItemAtPosition(position)).tag;
    }

    @Test
    public void myTagsAreCreatedRenamedAndDeleted() {
        create("Oila");
        create("Ish");
        host.waitFor(() -> saved().matches(".*\"Oila\".*\"Ish\".*"));
        // A second Oila is refused with a toast, leaving the five starting rows plus Oila and Ish:
        // 7 in all.
        create("Oila");
        assertEquals(host.app.getString(R.string.tag_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(7, tags.getCount());

        // Row 6 is Ish. It is renamed to Hamkasblar and keeps its place after Oila.
        menu(6, 0);
        host.type(android.R.id.text1, "Hamkasblar");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> saved().matches(".*\"Oila\".*\"Hamkasblar\".*"));

        // Row 5 is Oila. Removing it asks for confirmation with the name in an HTML message,
        // compared here as plain text.
        menu(5, 1);
        assertNotNull(host.text(Html.fromHtml(host.app.getString(R.string.delete_tag_confirmation, "Oila")).toString()));
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> tags.getCount() == 6 && !saved().contains("Oila"));
        assertEquals("Hamkasblar", name(5));

        // a system tag opens no menu
        AlertDialog last = (AlertDialog) ShadowDialog.getLatestDialog();
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        host.idle();
        assertFalse(ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changesTheServerRefusesAreUndone() {
        create("Oila");
        create("Ish");
        host.waitFor(() -> saved().contains("Ish"));

        // The server refuses a name starting with ~. After the toast the row count is back to 7.
        create("~maxfiy");
        host.waitFor(() -> host.app.getString(R.string.could_not_create_tag).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, tags.getCount());

        menu(6, 0);
        host.type(android.R.id.text1, "~ish");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(() -> host.app.getString(R.string.could_not_update_tag).equals(ShadowToast.getTextOfLatestToast()));
        // The refused rename leaves row 6 with its old name.
        assertEquals("Ish", name(6));
    }
}
