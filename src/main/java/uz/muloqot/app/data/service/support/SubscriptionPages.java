package uz.muloqot.app.data.service.support;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.Subscription;
import uz.muloqot.app.data.service.SubscriptionService;

/**
 * Reads a subscription list page by page, newest first, asking for the next page at the count
 * received while a page comes back full. The caller's callback then gets one answer: the whole
 * list, or the first page that failed, as it came.
 */
public class SubscriptionPages implements Callback<JSend<List<Subscription>>> {

    private static final int PAGE_SIZE = 20;

    private final SubscriptionService service;
    /**
     * 0 reads the signed-in user's own subscriptions.
     */
    private final int profileId;
    private final ApiCallback<List<Subscription>> callback;
    private final List<Subscription> received = new ArrayList<>();

    private SubscriptionPages(SubscriptionService service, int profileId, ApiCallback<List<Subscription>> callback) {
        this.service = service;
        this.profileId = profileId;
        this.callback = callback;
    }

    /**
     * All subscriptions of the signed-in user.
     */
    public static void list(SubscriptionService service, ApiCallback<List<Subscription>> callback) {
        new SubscriptionPages(service, 0, callback).next();
    }

    /**
     * All subscriptions of the given profile.
     */
    public static void list(SubscriptionService service, int profileId, ApiCallback<List<Subscription>> callback) {
        new SubscriptionPages(service, profileId, callback).next();
    }

    private void next() {
        if (profileId == 0) {
            service.list(PAGE_SIZE, received.size(), this);
        } else {
            service.list(profileId, PAGE_SIZE, received.size(), this);
        }
    }

    @Override
    public void success(JSend<List<Subscription>> page, Response response) {
        if (page != null && page.isSuccess()) {
            received.addAll(page.data);
            if (page.data.size() == PAGE_SIZE) {
                next();
                return;
            }
            page.data = received;
        }

        callback.success(page, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        callback.failure(retrofitError);
    }

}
