/*
 * List callback for SuggestedPost items, so null data arrives as empty.
 */
package uz.muloqot.app.data.callback;

import uz.muloqot.app.data.model.SuggestedPost;

public abstract class SuggestionListApiCallback extends ListApiCallback<SuggestedPost> {
}
