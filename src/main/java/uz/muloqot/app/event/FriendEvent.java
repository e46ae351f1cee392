/*
 * Value object posted to announce a friend-request outcome. Each of the two static factories sets
 * the type and only the payload that matches it, so the other payload stays null. Readers should
 * check getType before choosing a getter.
 */
package uz.muloqot.app.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import uz.muloqot.app.data.model.FriendRequest;

public class FriendEvent {
    public enum Type {
        REQUEST_SENT,
        REQUEST_ACCEPTED
    }

    private Integer targetProfileId;
    private FriendRequest friendRequest;
    private Type type;

    public static FriendEvent requestSent(@NonNull Integer targetProfileId) {
        FriendEvent e = new FriendEvent();
        e.targetProfileId = targetProfileId;
        e.type = Type.REQUEST_SENT;

        return e;
    }

    public static FriendEvent requestAccepted(@NonNull FriendRequest friendRequest) {
        FriendEvent e = new FriendEvent();
        e.friendRequest = friendRequest;
        e.type = Type.REQUEST_ACCEPTED;

        return e;
    }

    /**
     * Null for REQUEST_ACCEPTED events, which carry the FriendRequest instead.
     */
    @Nullable
    public Integer getTargetProfileId() {
        return targetProfileId;
    }

    public Type getType() {
        return type;
    }

    public FriendRequest getFriendRequest() {
        return friendRequest;
    }
}
