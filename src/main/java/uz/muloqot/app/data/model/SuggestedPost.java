package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import uz.muloqot.app.data.service.CommunityService;

public class SuggestedPost extends TimelinePost {

    /**
     * Keeps the original "DAILY" or "WEEKLY" value once getType() has replaced type.
     */
    private String postType;
    private Integer position;
    private CommunityService.Community community;
    @SerializedName("users")
    private List<SuggestedProfile> suggestedProfiles;
    @SerializedName("post")
    private List<TimelinePost> posts;
    private String type;

    /**
     * A missing position is reported as 0.
     */
    public Integer getPosition() {
        return position != null ? position : 0;
    }

    public List<SuggestedProfile> getSuggestedProfiles() {
        return suggestedProfiles;
    }

    public void setSuggestedProfiles(List<SuggestedProfile> suggestedProfiles) {
        this.suggestedProfiles = suggestedProfiles;
    }

    /**
     * This getter changes state. The first call that sees "DAILY" or "WEEKLY" moves that value
     * into postType and replaces type with TYPE_SUGGESTED_POST. Every later call returns
     * TYPE_SUGGESTED_POST.
     */
    @Override
    public String getType() {
        if ("DAILY".equals(type) || "WEEKLY".equals(type)) {
            postType = type;
            type = TYPE_SUGGESTED_POST;
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns only the first wrapped post and marks it as suggested. The suggestion type it
     * receives is the original "DAILY" or "WEEKLY" value when getType() has already replaced it,
     * otherwise the current type field. Returns null when the list is null, empty, or starts with null.
     */
    public TimelinePost getPost() {
        if (posts != null && !posts.isEmpty()) {
            TimelinePost p = posts.get(0);
            if (p != null) {
                p.setIsSuggested(true);
                p.setSuggestionType(TYPE_SUGGESTED_POST.equals(type) && postType != null ? postType : type);
                return p;
            }
        }
        return null;
    }

    /**
     * Always true for this subclass, whatever isSuggested holds.
     */
    @Override
    public boolean isSuggested() {
        return true;
    }

    public CommunityService.Community getCommunity() {
        return community;
    }
}
