/*
 * Models a server notification and turns it into localized, HTML-styled text. Each notification
 * has a Type, an acting user (subject), an array of ObjectData entries and an optional aggregate
 * count. getMessage switches on the type, reads the first data entry, and picks a female or other
 * string form from subject.isFemale(). It also chooses plural resources when several actors or
 * items are folded together. Every user-supplied piece passes through escape before Html.fromHtml
 * parses the result. Any exception is logged and turns into a null message.
 */
package uz.muloqot.app.data.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import uz.muloqot.app.R;

public class Notification {

    /**
     * Only some constants have a case in getMessage. SIMPLE, NEW_URL and NEW_USER fall through the
     * switch and give a null message.
     */
    public enum Type {
        NEW_FRIEND_REQUEST,
        FRIEND_REQUEST_ACCEPTED,
        SIMPLE,
        LIKE,
        COMMENT,
        BIRTHDAY,
        NEW_TEXT,
        NEW_PHOTOS,
        NEW_URL,
        NEW_RE,
        SUBSCRIBER,
        MAYBE_FRIEND,
        MAYBE_CLASSMATE,
        NEW_USER,
        NEW_ALBUM_PHOTOS
    }

    public int id;
    public String hash;
    public boolean read;
    /**
     * A null type makes the switch in getMessage throw, which the catch turns into a null result.
     */
    public Type type;
    public User subject;
    public ObjectData[] data;
    public long dateCreated;
    public long dateUpdated;
    /**
     * Boxed, so it may be absent. getMessage treats null as 0, which selects the singular COMMENT
     * texts.
     */
    public Integer count;
    public String objectType;
    public int objectId;

    /**
     * One flat shape for every notification kind, where each type fills only the fields it needs.
     * getMessage reads modelType, content, owner, originUser and album from the first entry.
     */
    public static class ObjectData {

        public String modelType;
        public int modelId;

        public User.Avatar avatarData;

        public User owner;
        public String content;

        public String name;
        public String url;

        public String urlTitle;
        public String urlIcon;
        public String urlContent;

        public TimelinePost.Data origin;

        public Photo[] photos;

        // NEW_ALBUM_PHOTOS
        public Album album;

        public int contactId;
        public String lastName;
        public String birthdayDate;

        public int id;
        public String phone;
        public String email;

        public User originUser;

        public int institutionId;
        public String institutionName;
        public String institutionType;
        public short startYear;
        public short finishYear;
    }

    /**
     * Builds the message by matching type and, for LIKE and COMMENT, data[0].modelType ("PHOTO",
     * "POST" or "PROFILE_CHANGE"). Another modelType leaves the result null. The viewer is
     * compared by id to decide between "your" and someone else's wording.
     */
    public Spanned getMessage(Context context, User viewer) {
        // Stays null when no branch matches, when a case guard such as a missing album fails, or
        // when an exception is thrown.
        Spanned ret = null;

        // The catch covers everything: an empty data array, a null subject or a null modelType
        // each end in a logged stack trace and a null return rather than a crash.
        try {
            Resources res = context.getResources();
            switch (type) {
                case LIKE:
                    // Escaped content is only passed to the multi-actor POST string. The other
                    // LIKE strings take just the actor's name.
                    String text = data[0].content != null ? escape(data[0].content) : "";
                    // One data entry means a single liker. With more entries, each extra entry
                    // counts as another person.
                    if (data.length == 1) {
                        if (data[0].modelType.equals("PHOTO")) {
                            // isFemale picks the female text. Any other gender value, including
                            // unknown, picks the default form.
                            int id = subject.isFemale()
                                    ? R.string.ann_starred_your_photo :
                                    R.string.bob_starred_your_photo;
                            ret = Html.fromHtml(res.getString(id, escape(subject.displayName)));
                        } else if (data[0].modelType.equals("POST")) {
                            int id = subject.isFemale()
                                    ? R.string.ann_starred_your_post :
                                    R.string.bob_starred_your_post;
                            ret = Html.fromHtml(res.getString(id, escape(subject.displayName)));
                        } else if (data[0].modelType.equals("PROFILE_CHANGE")) {
                            int id = subject.isFemale()
                                    ? R.string.ann_starred_your_profile_change :
                                    R.string.bob_starred_your_profile_change;
                            ret = Html.fromHtml(res.getString(id, escape(subject.displayName)));
                        }
                    } else {
                        if (data[0].modelType.equals("PHOTO")) {
                            int id = R.plurals.bob_and_x_more_persons_starred_your_photo;
                            int count = data.length - 1;
                            ret = Html.fromHtml(res.getQuantityString(id, count, escape(subject.displayName), count));
                        } else if (data[0].modelType.equals("POST")) {
                            int id = R.plurals.bob_and_x_more_persons_starred_your_post;
                            int count = data.length - 1;
                            ret = Html.fromHtml(res.getQuantityString(id, count, escape(subject.displayName), count, text));
                        } else if (data[0].modelType.equals("PROFILE_CHANGE")) {
                            int id = R.plurals.bob_and_x_more_persons_starred_your_profile_change;
                            int count = data.length - 1;
                            ret = Html.fromHtml(res.getQuantityString(id, count, escape(subject.displayName), count));
                        }
                    }
                    break;

                case COMMENT:
                    User commentOwner = data[0].owner;
                    String comment = data[0].content != null ? data[0].content : "";
                    // Comments longer than 36 characters are cut to their first 32 and end in an
                    // ellipsis entity. A 40-character comment shows 32 characters, while a
                    // 36-character one is shown whole. The cut happens before escaping, and the
                    // entity is appended after, so it is not itself encoded.
                    if (comment.length() > 36) {
                        comment = escape(comment.substring(0, 32)) + "&hellip;";
                    } else {
                        comment = escape(comment);
                    }
                    // Unlike LIKE, COMMENT takes its "more persons" number from the count field
                    // rather than from data.length.
                    int oCount = count != null ? count : 0;
                    if (oCount == 0) {
                        if (data[0].modelType.equals("PHOTO")) {
                            // Three wordings in order: the commenter owns the item (own), the
                            // viewer owns it (your), or a third person owns it (that person's
                            // name). The subject check comes first, so a subject who is also the
                            // viewer gets the "own" text.
                            if (commentOwner != null && commentOwner.id == subject.id) {
                                ret = subject.isFemale()
                                        ? Html.fromHtml(res.getString(
                                                R.string.ann_added_comment_to_own_photo,
                                                escape(subject.displayName), comment))
                                        : Html.fromHtml(res.getString(
                                                R.string.bob_added_comment_to_own_photo,
                                                escape(subject.displayName), comment));
                            } else if (commentOwner != null && commentOwner.id == viewer.id) {
                                ret = subject.isFemale()
                                        ? Html.fromHtml(res.getString(
                                        R.string.ann_added_comment_to_your_photo,
                                        escape(subject.displayName), comment))
                                        : Html.fromHtml(res.getString(
                                        R.string.bob_added_comment_to_your_photo,
                                        escape(subject.displayName), comment));
                            } else {
                                ret = subject.isFemale()
                                        ? Html.fromHtml(res.getString(
                                                R.string.ann_added_comment_to_teds_photo,
                                                escape(subject.displayName), escape(commentOwner.displayName), comment))
                                        : Html.fromHtml(res.getString(
                                                R.string.bob_added_comment_to_teds_photo,
                                                escape(subject.displayName), escape(commentOwner.displayName), comment));
                            }
                        } else if (data[0].modelType.equals("POST")) {
                            // Same three-way choice as for photos, applied to posts: subject, then
                            // viewer, then a named other owner.
                            if (commentOwner.id == subject.id) {
                                int id = subject.isFemale()
                                        ? R.string.ann_added_comment_to_own_post :
                                        R.string.bob_added_comment_to_own_post;
                                ret = Html.fromHtml(res.getString(id, escape(subject.displayName), comment));
                            } else if (commentOwner.id == viewer.id) {
                                int id = subject.isFemale()
                                        ? R.string.ann_added_comment_to_your_post :
                                        R.string.bob_added_comment_to_your_post;
                                ret = Html.fromHtml(res.getString(id, escape(subject.displayName), comment));
                            } else {
                                int id = subject.isFemale()
                                        ? R.string.ann_added_comment_to_teds_post :
                                        R.string.bob_added_comment_to_teds_post;
                                ret = Html.fromHtml(res.getString(id, escape(subject.displayName), escape(commentOwner.displayName), comment));
                            }
                        } else if (data[0].modelType.equals("PROFILE_CHANGE")) {
                            // Profile-change texts take no comment excerpt, only names.
                            if (commentOwner.id == subject.id) {
                                ret = subject.isFemale()
                                        ? Html.fromHtml(res.getString(
                                        R.string.ann_added_comment_to_own_profile_change,
                                        escape(subject.displayName)))
                                        : Html.fromHtml(res.getString(
                                        R.string.bob_added_comment_to_own_profile_change,
                                        escape(subject.displayName)));
                            } else if (commentOwner.id == viewer.id) {
                                ret = subject.isFemale()
                                        ? Html.fromHtml(res.getString(
                                        R.string.ann_added_comment_to_your_profile_change,
                                        escape(subject.displayName)))
                                        : Html.fromHtml(res.getString(
                                        R.string.bob_added_comment_to_your_profile_change,
                                        escape(subject.displayName)));
                            } else {
                                ret = subject.isFemale()
                                        ? Html.fromHtml(res.getString(
                                        R.string.ann_added_comment_to_teds_profile_change,
                                        escape(subject.displayName), escape(commentOwner.displayName)))
                                        : Html.fromHtml(res.getString(
                                        R.string.bob_added_comment_to_teds_profile_change,
                                        escape(subject.displayName), escape(commentOwner.displayName)));
                            }
                        }
                    } else {
                        // Here oCount goes straight into the string as the number of others. With
                        // count 2, the text names the subject plus 2 more, and oCount also selects
                        // the plural form.
                        if (data[0].modelType.equals("PHOTO")) {
                            if (commentOwner.id == viewer.id) {
                                ret = Html.fromHtml(res.getQuantityString(R.plurals.bob_and_x_more_persons_commented_your_photo,
                                        oCount, escape(subject.displayName), oCount));
                            } else {
                                // Subject's name fills the actor placeholder and the owner's name
                                // fills the owner placeholder.
                                ret = Html.fromHtml(res.getQuantityString(R.plurals.bob_and_x_more_persons_commented_bobs_photo,
                                        oCount, escape(subject.displayName), oCount, escape(commentOwner.displayName)));
                            }
                        } else if (data[0].modelType.equals("POST")) {
                            // Post variants also append the shortened comment, with the owner's
                            // name inserted before it when the owner is not the viewer.
                            if (commentOwner.id == viewer.id) {
                                ret = Html.fromHtml(res.getQuantityString(R.plurals.bob_and_x_more_persons_commented_your_post,
                                        oCount, escape(subject.displayName), oCount, comment));
                            } else {
                                ret = Html.fromHtml(res.getQuantityString(R.plurals.bob_and_x_more_persons_commented_bobs_post,
                                        oCount, escape(subject.displayName), oCount, escape(commentOwner.displayName), comment));
                            }
                        } else if (data[0].modelType.equals("PROFILE_CHANGE")) {
                            if (commentOwner.id == viewer.id) {
                                ret = Html.fromHtml(res.getQuantityString(R.plurals.bob_and_x_more_persons_commented_your_profile_change,
                                        oCount, escape(subject.displayName), oCount));
                            } else {
                                ret = Html.fromHtml(res.getQuantityString(R.plurals.bob_and_x_more_persons_commented_bobs_profile_change,
                                        oCount, escape(subject.displayName), oCount, escape(commentOwner.displayName)));
                            }
                        }
                    }
                    break;

                // The local id declared here lives in the switch block's single scope. The later
                // cases assign it without redeclaring it.
                case NEW_TEXT:
                    // Gendered string for a new text post, filled with the escaped name and the
                    // escaped post content.
                    int id = subject.isFemale()
                            ? R.string.ann_added_new_post :
                            R.string.bob_added_new_post;
                    ret = Html.fromHtml(res.getString(id, escape(subject.displayName), escape(data[0].content)));
                    break;

                // NEW_RE names whose post was shared. originUser comes from the first entry and is
                // compared to the subject, then to the viewer.
                case NEW_RE:
                    User originUser = data[0].originUser;
                    if (data.length == 1) {
                        if (originUser.id == subject.id) {
                            ret = subject.isFemale()
                                    ? Html.fromHtml(res.getString(R.string.ann_shared_own_post,
                                            escape(subject.displayName)))
                                    : Html.fromHtml(res.getString(R.string.bob_shared_own_post,
                                            escape(subject.displayName)));
                        } else if (originUser.id == viewer.id) {
                            ret = subject.isFemale()
                                    ? Html.fromHtml(res.getString(R.string.ann_shared_your_post,
                                            escape(subject.displayName)))
                                    : Html.fromHtml(res.getString(R.string.bob_shared_your_post,
                                            escape(subject.displayName)));
                        } else {
                            ret = subject.isFemale()
                                    ? Html.fromHtml(res.getString(R.string.ann_shared_teds_post,
                                            escape(subject.displayName), escape(originUser.displayName)))
                                    : Html.fromHtml(res.getString(R.string.bob_shared_teds_post,
                                            escape(subject.displayName), escape(originUser.displayName)));
                        }
                    } else {
                        // Extra sharers are counted as data.length - 1. Three entries render as
                        // the subject plus 2 more sharing the origin user's post.
                        int count = data.length - 1;
                        ret = Html.fromHtml(res.getQuantityString(R.plurals.bob_and_x_more_persons_shared_teds_post,
                                count, escape(subject.displayName), count, escape(originUser.displayName)));
                    }
                    break;

                case NEW_PHOTOS:
                    // Reuses the id declared under NEW_TEXT.
                    id = subject.isFemale()
                            ? R.string.ann_added_new_photo :
                            R.string.bob_added_new_photo;
                    ret = Html.fromHtml(res.getString(id, escape(subject.displayName)));
                    break;

                case NEW_ALBUM_PHOTOS:
                    // Without an album object, no message is built and null is returned.
                    if (data[0].album != null) {
                        id = subject.isFemale()
                                ? R.string.ann_added_new_photo_to_album :
                                R.string.bob_added_new_photo_to_album;
                        // The album title comes from album.getI18nTitle(context) and is escaped
                        // like user text.
                        ret = Html.fromHtml(res.getString(id, escape(subject.displayName), escape(data[0].album.getI18nTitle(context))));
                    }
                    break;

                case BIRTHDAY:
                    // Birthday, maybe-friend and maybe-classmate texts each use one string with no
                    // gendered variant.
                    ret = Html.fromHtml(res.getString(R.string.sam_celebrating_birthday, escape(subject.displayName)));
                    break;

                case SUBSCRIBER:
                    id = subject.isFemale()
                            ? R.string.ann_has_subscribed_to_you :
                            R.string.bob_has_subscribed_to_you;
                    ret = Html.fromHtml(res.getString(id, escape(subject.displayName)));
                    break;

                case NEW_FRIEND_REQUEST:
                    id = subject.isFemale()
                            ? R.string.ann_has_offered_friendship :
                            R.string.bob_has_offered_friendship;
                    ret = Html.fromHtml(res.getString(id, escape(subject.displayName)));
                    break;

                case FRIEND_REQUEST_ACCEPTED:
                    id = subject.isFemale()
                            ? R.string.ann_accepted_friendship :
                            R.string.bob_accepted_friendship;
                    ret = Html.fromHtml(res.getString(id, escape(subject.displayName)));
                    break;

                case MAYBE_FRIEND:
                    ret = Html.fromHtml(res.getString(R.string.maybe_friend, escape(subject.displayName)));
                    break;

                case MAYBE_CLASSMATE:
                    ret = Html.fromHtml(res.getString(R.string.maybe_classmate, escape(subject.displayName)));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * HTML-encodes text with TextUtils.htmlEncode, so characters such as < and & in names or
     * comments show as text instead of being parsed as markup by Html.fromHtml. Null passes
     * through unchanged.
     */
    private static String escape(String value) {
        return value != null ? TextUtils.htmlEncode(value) : null;
    }

}
