/*
 * Holds the timeline suggestion blocks: a profiles block read from the JSON key friends, a popular
 * community block, and a list of popular posts. Each getter sets the block's type every time it is
 * called.
 */
package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimelineSuggestions {

    @SerializedName("friends")
    private SuggestedPost suggestedProfiles;
    private SuggestedPost popularCommunity;
    private List<SuggestedPost> popularPosts;

    public SuggestedPost getSuggestedProfiles() {
        if (suggestedProfiles != null) {
            suggestedProfiles.setType(TimelinePost.TYPE_SUGGESTED_PROFILES);
        }
        return suggestedProfiles;
    }

    public SuggestedPost getPopularCommunity() {
        if (popularCommunity != null) {
            popularCommunity.setType(TimelinePost.TYPE_SUGGESTED_COMMUNITY);
        }
        return popularCommunity;
    }

    public SuggestedPost getPopularPost() {
        if (popularPosts != null && !popularPosts.isEmpty()) {
            SuggestedPost suggestion = popularPosts.get(0);
            // Only the first popular post is used. Calling getPost also marks its wrapped post as
            // suggested, and an entry with no usable wrapped post gives null.
            return suggestion.getPost() == null ? null : suggestion;
        }
        return null;
    }
}
