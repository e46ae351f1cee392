/*
 * Holds a tag string and its creation time. Tags starting with "~" count as system tags. Five of
 * them map to string resources, so their display name is localized, while any other tag is shown
 * as stored.
 */
package uz.muloqot.app.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import uz.muloqot.app.R;

public class Tag {

    public static final String TAG_FRIEND = "~friend";
    private static final String SYSTEM_TAG_PREFIX = "~";
    private static final Map<String, Integer> systemTagDisplayNames = new HashMap<>();

    public String tag;
    public long created;

    static {
        systemTagDisplayNames.put(TAG_FRIEND, R.string.friends);
        systemTagDisplayNames.put("~schoolfellow", R.string.classmates);
        systemTagDisplayNames.put("~classmate", R.string.collegemates);
        systemTagDisplayNames.put("~community", R.string.communities);
        systemTagDisplayNames.put("~addressbook", R.string.addressbook);
    }

    public Tag() {

    }

    public Tag(String tag) {
        this.tag = tag;
    }

    /**
     * `tag` must not be null, or `startsWith` throws.
     */
    public boolean isSystem() {
        return tag.startsWith(SYSTEM_TAG_PREFIX);
    }

    public static boolean isSystem(String tag) {
        return tag.startsWith(SYSTEM_TAG_PREFIX);
    }

    /**
     * "~friend" returns the text of `R.string.friends`. "~work", a system tag with no mapping, is
     * returned as "~work".
     */
    public String getDisplayName(Context context) {
        return systemTagDisplayNames.containsKey(tag) ? context.getString(systemTagDisplayNames.get(tag)) : tag;
    }

    public static String getDisplayName(String tag, Context context) {
        return systemTagDisplayNames.containsKey(tag) ? context.getString(systemTagDisplayNames.get(tag)) : tag;
    }
}
