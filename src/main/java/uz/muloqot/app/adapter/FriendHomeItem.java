package uz.muloqot.app.adapter;

import uz.muloqot.app.data.model.FriendRequest;
import uz.muloqot.app.data.model.SuggestedProfile;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.FriendsApi;

/**
 * One entry of the friends tab: a section header or a row. The constructor used decides the view
 * type, and only the matching fields are set.
 */
public class FriendHomeItem {

    static final int HEADER = 0;
    static final int REQUEST = 1;
    static final int SUGGESTION = 2;
    static final int USER = 3;
    static final int CONTACT = 4;

    final int viewType;

    // header
    int titleRes;
    /**
     * 0 means the header has no subtitle.
     */
    int subtitleRes;
    /**
     * Handed to ItemListener.showAll by the header's "view all" button.
     */
    int type;
    boolean showViewAll;

    FriendRequest request;
    SuggestedProfile suggestion;
    User user;
    FriendsApi.Contact contact;

    public FriendHomeItem(int titleRes, int subtitleRes, int type, boolean showViewAll) {
        this.viewType = HEADER;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.type = type;
        this.showViewAll = showViewAll;
    }

    public FriendHomeItem(FriendRequest request) {
        this.viewType = REQUEST;
        this.request = request;
    }

    public FriendHomeItem(SuggestedProfile suggestion) {
        this.viewType = SUGGESTION;
        this.suggestion = suggestion;
    }

    public FriendHomeItem(User user, int type) {
        this.viewType = USER;
        this.user = user;
        this.type = type;
    }

    public FriendHomeItem(FriendsApi.Contact contact) {
        this.viewType = CONTACT;
        this.contact = contact;
    }
}
