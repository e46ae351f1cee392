/*
 * Wraps friends API calls so that each success also posts a FriendEvent on the default EventBus
 * before the caller's callback hears of it. Both methods wrap the given BaseCallback in a
 * BaseApiCallback. That wrapper forwards networkError, error, apiError and complete unchanged, and
 * only success adds the bus post. No state is kept beyond the API and the inherited settings.
 */
package uz.muloqot.app.manager;

import android.support.annotation.NonNull;

import de.greenrobot.event.EventBus;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.body.FriendRequestBody;
import uz.muloqot.app.data.callback.BaseApiCallback;
import uz.muloqot.app.data.model.FriendRequest;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.event.FriendEvent;
import uz.muloqot.app.manager.callback.BaseCallback;

public class FriendManager extends BaseManager {
    private FriendsApi api;

    public FriendManager(@NonNull Settings settings, @NonNull FriendsApi api) {
        super(settings);

        this.api = api;
    }

    /**
     * The callback is dereferenced in every forwarded method, so a null callback throws once the
     * API answers.
     */
    public void sendFriendRequest(@NonNull final Integer targetProfileId, final BaseCallback<Object> callback) {
        api.sendFriendRequest(new FriendRequestBody(targetProfileId), new BaseApiCallback<Object>() {
            @Override
            public void success(Object data) {
                // Posted before callback.success, so bus subscribers already know of the sent
                // request when the caller reacts. The id comes from the final parameter captured
                // by the anonymous class.
                EventBus.getDefault().post(FriendEvent.requestSent(targetProfileId));
                callback.success(data);
            }

            @Override
            public void networkError() {
                callback.networkError();
            }

            @Override
            public void error(Exception error) {
                callback.error(error);
            }

            @Override
            public void complete() {
                callback.complete();
            }

            @Override
            public void apiError(Exception error) {
                callback.apiError(error);
            }
        });
    }

    /**
     * Only the request's id goes to the API, but the whole FriendRequest is kept so the accepted
     * event can carry it.
     */
    public void acceptRequest(@NonNull final FriendRequest friendRequest, final BaseCallback<Object> callback) {
        api.acceptRequest(friendRequest.getId(), new BaseApiCallback<Object>() {
            @Override
            public void success(Object data) {
                EventBus.getDefault().post(FriendEvent.requestAccepted(friendRequest));
                callback.success(data);
            }

            @Override
            public void networkError() {
                callback.networkError();
            }

            @Override
            public void error(Exception error) {
                callback.error(error);
            }

            @Override
            public void complete() {
                callback.complete();
            }

            @Override
            public void apiError(Exception error) {
                callback.apiError(error);
            }
        });
    }
}
