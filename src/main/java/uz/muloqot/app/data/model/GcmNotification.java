/*
 * Shape of one push notification: id, owner, subject, type, object id, creation time and a payload
 * of type-specific details. All fields are private, with getters only and no constructor or
 * setters, so this code never assigns them.
 */
package uz.muloqot.app.data.model;

public class GcmNotification {

    public enum Type {

        NEW_FRIEND_REQUEST,

        FRIEND_REQUEST_ACCEPTED,

        BIRTHDAY,
        LIKE,
        COMMENT,
        SUBSCRIPTION,
        PROFILE_CHANGE,
        NEW_TEXT,
        NEW_RE,
        NEW_PHOTOS,
        NEW_ALBUM_PHOTOS,

        NEW_TIMELINE_UPDATES,

        NEW_USER_FROM_CONTACTS

    }

    /**
     * Optional extras whose fields each apply to some notification types. Any of them may be null,
     * and only the two Boolean getters turn null into false.
     */
    public static class ObjectData {

        private Object content;
        private String modelType;
        private Integer likesCount;
        private User owner;
        private Boolean selfCommented;
        private Boolean commentForMe;
        private String albumName;
        private Integer photosCount;
        private User originUser;
        private Integer count;

        public Object getContent() {
            return this.content;
        }

        public String getModelType() {
            return this.modelType;
        }

        /**
         * Integer getters pass null through, so auto-unboxing an absent value throws
         * NullPointerException.
         */
        public Integer getLikesCount() {
            return this.likesCount;
        }

        /**
         * Reads the selfCommented field and returns false rather than null when it is absent.
         */
        public Boolean getSelfComment() {
            return this.selfCommented != null && this.selfCommented;
        }

        /**
         * Returns false rather than null when commentForMe is absent.
         */
        public Boolean getCommentForMe() {
            return this.commentForMe != null && this.commentForMe;
        }

        public User getOwner() {
            return this.owner;
        }

        public String getAlbumName() {
            return this.albumName;
        }

        public Integer getPhotosCount() {
            return this.photosCount;
        }

        public Integer getCount() {
            return this.count;
        }

        public User getOriginUser() {
            return this.originUser;
        }

    }

    /**
     * The boxed fields stay null when absent, so getId, getObjectId and getDateCreated can return
     * null.
     */
    private Long id;
    private User owner;
    private User subject;
    private Type type;
    private Integer objectId;
    private Long dateCreated;

    private ObjectData data;

    public Long getId() {
        return id;
    }

    public User getOwner() {
        return owner;
    }

    public User getSubject() {
        return subject;
    }

    public Type getType() {
        return type;
    }

    public Integer getObjectId() {
        return objectId;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public ObjectData getData() {
        return data;
    }

}
