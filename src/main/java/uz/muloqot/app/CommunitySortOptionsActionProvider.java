package uz.muloqot.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;

/**
 * Sort action whose submenu offers the community sortings. The items' ids are the
 * R.menu.communities_sort_* values, which the selecting fragment switches on; the current one is
 * checked.
 */
public class CommunitySortOptionsActionProvider extends ActionProvider {

    private final int selectedItemId;

    public CommunitySortOptionsActionProvider(Context context, int selectedItemId) {
        super(context);
        this.selectedItemId = selectedItemId;
    }

    /**
     * No custom view: the menu item shows as given and opens the submenu.
     */
    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    /**
     * Called each time the submenu opens, so it is refilled from scratch.
     */
    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        subMenu.clear();
        subMenu.add(Menu.NONE, R.menu.communities_sort_most_followed_first, 0,
                R.string.communities_sort_most_followed_first);
        subMenu.add(Menu.NONE, R.menu.communities_sort_alphabetically, 1,
                R.string.communities_sort_alphabetically);
        subMenu.setGroupCheckable(Menu.NONE, true, true);
        subMenu.findItem(selectedItemId).setChecked(true);
    }
}
