/*
 * Models one timeline feed entry: ids, object type, timestamps, access settings, author, content
 * data, counters and suggestion flags. Nested classes split the payload. Data holds a post's
 * content and media, Post extends it with its own author, stats and access, and NewPost is the
 * outgoing shape, built only through the static factories here. postAsTimelinePost wraps a Post as
 * a feed entry, and getType reads the content type from data.
 */
package uz.muloqot.app.data.model;

import java.util.List;

public class TimelinePost {

    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_IMAGE = "PHOTOS";
    public static final String TYPE_LINK = "URL";
    public static final String TYPE_REPOST = "RE";
    public static final String TYPE_ALBUM = "ALBUM";
    public static final String TYPE_SUGGESTED_POST = "SUGGESTED_POST";
    public static final String TYPE_SUGGESTED_COMMUNITY = "SUGGESTED_COMMUNITY";
    public static final String TYPE_SUGGESTED_PROFILES = "SUGGESTED_PROFILES";

    public int id;
    public int objectId;
    public String objectType;
    public long dateCreated;
    public long dateUpdated;
    public int accessLevel;
    public String[] accessTags;

    public User user;
    public Data data;
    public Stats stats;

    /**
     * Copies the post's author, stats and access settings onto a new entry and uses the post
     * itself as data, so getType then returns the post's contentType. Both date fields take the
     * post's creation time, because Post and Data hold no update time.
     */
    public static TimelinePost postAsTimelinePost(Post post) {
        TimelinePost postObj = new TimelinePost();
        postObj.objectType = "POST";
        postObj.objectId = post.id;
        postObj.user = post.user;
        postObj.stats = post.stats;
        postObj.data = post;

        postObj.dateCreated = post.dateCreated;
        postObj.dateUpdated = post.dateCreated;
        postObj.accessLevel = post.accessLevel;
        postObj.accessTags = post.accessTags;
        return postObj;
    }

    public static class Post extends Data {

        public Stats stats;
        public User user;

        public int accessLevel;
        public String[] accessTags;
    }

    public static class Stats {

        public int likes;
        public int comments;
        public int shares;
        public String[] likers;
        public int userComments;
        public int userShares;
        public boolean userLike = false;

    }

    public static class Data extends CommonData {

        public int id;
        public String contentType;
        public long dateCreated;
        public Image[] photos;
        public Album album;
        public User.Avatar avatarData;
        public Data origin;
        public User originUser;
        public Stats originStats;
        public Changes changes;
        public boolean isGeneratedFromAlbum = false;
    }

    public static class Image {

        public int id;
        public String remoteId;
        public String url;
        public int userId;
        public int width;
        public int height;
    }

    public static class CommonData {

        public String content;
        public String url;
        public String urlTitle;
        public String urlContent;
        public String urlIcon;
    }

    public static class NewPost extends CommonData {

        public final String type;
        public int accessLevel = 0;
        public Integer originId;
        public List<String> accessTags;
        public List<String> photos;

        /**
         * Private, so NewPost objects come only from the newRepost, newText, newImage and newLink
         * factories below.
         */
        private NewPost(String type) {
            this.type = type;
        }
    }

    /**
     * Set by suggestion wrappers: SuggestedPost.getPost marks its wrapped post this way and copies
     * the suggestion type into the field below.
     */
    public boolean isSuggested;
    public String suggestionType;

    public String getType() {
        // Returns null when no data is attached.
        return data != null ? data.contentType : null;
    }

    public boolean isSuggested() {
        return isSuggested;
    }

    public void setIsSuggested(boolean isSuggested) {
        this.isSuggested = isSuggested;
    }

    public String getSuggestionType() {
        return suggestionType;
    }

    public void setSuggestionType(String suggestionType) {
        this.suggestionType = suggestionType;
    }

    public static boolean isValidContent(String content) {
        // Whitespace-only text counts as empty. For example, "  " trims to "" and gives false, and
        // null gives false without trimming.
        return (content != null) && (!content.trim().isEmpty());
    }

    public static NewPost newRepost(int postId) {
        return TimelinePost.newRepost(postId, null);
    }

    /**
     * Null or blank content is dropped rather than rejected, which leaves a plain repost of
     * postId.
     */
    public static NewPost newRepost(int postId, String content) {
        NewPost post = new NewPost(TYPE_REPOST);
        post.originId = postId;
        if (isValidContent(content)) {
            post.content = content;
        }
        return post;
    }

    public static NewPost newText(String content) {
        // Unlike the other factories, a text post requires content, so blank input throws instead
        // of producing an empty post.
        if (!isValidContent(content)) {
            throw new RuntimeException("Invalid content");
        }
        NewPost post = new NewPost(TYPE_TEXT);
        post.content = content;
        return post;
    }

    public static NewPost newImage(String content, List<String> files) {
        // The file list is stored as passed, and the caption is kept only when it has non-blank
        // text.
        NewPost post = new NewPost(TYPE_IMAGE);
        post.photos = files;
        if (isValidContent(content)) {
            post.content = content;
        }
        return post;
    }

    public static NewPost newLink(String link) {
        return TimelinePost.newLink(link, null);
    }

    public static NewPost newLink(String link, String comment) {
        // The link is stored as given, and only the optional comment is checked for blank text.
        NewPost post = new NewPost(TYPE_LINK);
        post.url = link;
        if (isValidContent(comment)) {
            post.content = comment;
        }
        return post;
    }

    public static class Changes {

        public AvatarData avatarData;
    }
}
