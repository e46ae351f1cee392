/*
 * Immutable counts of likes and comments for a picture, plus a per-user like flag and a per-user
 * comment count.
 */
package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

public class AlbumPictureMeta {

    private final int likes;
    private final int comments;
    /**
     * Gson maps this field to the JSON key user_like instead of its Java name.
     */
    @SerializedName("user_like")
    private final boolean likedByUser;
    /**
     * Gson maps this field to the JSON key user_comments instead of its Java name.
     */
    @SerializedName("user_comments")
    private final int userComments;

    public AlbumPictureMeta(int likes,
                            int comments,
                            boolean likedByUser,
                            int userComments) {
        this.likes = likes;
        this.comments = comments;
        this.likedByUser = likedByUser;
        this.userComments = userComments;
    }

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public int getUserComments() {
        return userComments;
    }

}
