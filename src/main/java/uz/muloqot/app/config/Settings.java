/*
 * Exposes one `SharedPreferences` store as typed getters and setters for the session token, the
 * signed-in user, language, phone, cached timelines, competition flags, a push-registration flag,
 * a test server URL and friend-tab counts. Lists and the user are stored as JSON strings through
 * `Gson`. The user is also kept in memory after the first read or save, so later `getUser` calls
 * skip parsing. Writes use `apply`, which updates the in-memory preferences at once and persists
 * to disk in the background.
 */
package uz.muloqot.app.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.model.User;

@Singleton
public class Settings {

    /**
     * These strings are the stored keys; renaming one makes previously saved values unreachable,
     * and reads fall back to their defaults.
     */
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_TOKEN_EXPIRATION = "access_token_expiration";
    private static final String KEY_USER = "user";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_TIMELINE_CACHE = "timeline-cache";
    private static final String KEY_MYPROFILE_CACHE = "my-posts-cache";
    /**
     * Changing this key string makes every install read the default `false` again, so the intro
     * counts as not shown.
     */
    private static final String KEY_COMPETITION_INTRO_SHOWED = "is-competition-intro-showed_v3";
    private static final String KEY_COMPETITION_ENABLED = "is-competition-enabled";
    private static final String KEY_COMPETITION_STATUS = "competition-status";
    private static final String KEY_GCM_REG_ID_SENT = "gcm-reg-id-sent";
    private static final String KEY_TEST_SERVER_API_URL = "TEST_SERVER_API_URL";

    private final SharedPreferences preferences;
    private final Gson gson;
    /**
     * Cached copy of the stored user; it stays null until `getUser` parses one or `saveUser` sets
     * it.
     */
    private User user;

    @Inject
    public Settings(SharedPreferences preferences, Gson gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    /**
     * Returns null if no token is stored or its expiration has passed. Expiration is compared in
     * epoch seconds: with `expiration` 1000 and now 1001 s the result is null, while an expiration
     * equal to now still returns the token. A missing expiration reads as 0, so the token counts
     * as expired.
     */
    public String getToken() {
        String token = this.preferences.getString(KEY_TOKEN, null);
        long expiration = this.preferences.getLong(KEY_TOKEN_EXPIRATION, 0);
        long currentTimestamp = System.currentTimeMillis() / 1000L;
        if (token == null || expiration < currentTimestamp) {
            return null;
        }
        return token;
    }

    /**
     * `expiration` must be in epoch seconds for `getToken`'s comparison to hold.
     */
    public void saveToken(String token, long expiration) {
        this.preferences.edit()
                .putString(KEY_TOKEN, token)
                .putLong(KEY_TOKEN_EXPIRATION, expiration)
                .apply();
    }

    /**
     * A missing key gives a null string, which `Gson` turns into null. Malformed JSON is swallowed
     * and `user` stays null, so the next call tries to parse again.
     */
    public User getUser() {
        if (this.user == null) {
            try {
                this.user = gson.fromJson(this.preferences.getString(KEY_USER, null), User.class);
            } catch (JsonSyntaxException e) {
                // ignore
            }
        }
        return this.user;
    }

    /**
     * Fills `displayName` before saving. First "Ali" and last "Vali" give "Ali Vali"; only a last
     * name gives "Vali"; neither gives "". The passed object is modified and kept as the in-memory
     * cache, and `user` must not be null.
     */
    public void saveUser(User user) {
        user.displayName = "";
        if (!TextUtils.isEmpty(user.firstName)) {
            user.displayName = user.firstName;
            if (!TextUtils.isEmpty(user.lastName)) {
                user.displayName += " " + user.lastName;
            }
        } else if (!TextUtils.isEmpty(user.lastName)) {
            user.displayName = user.lastName;
        }

        this.user = user;
        this.preferences.edit()
                .putString(KEY_USER, gson.toJson(user))
                .apply();
    }

    public String getLanguage() {
        return this.preferences.getString(KEY_LANGUAGE, null);
    }

    /**
     * Returns the part of the language before the first underscore, e.g. "uz_UZ" gives "uz". A
     * stored value must contain an underscore, since `indexOf` returns -1 otherwise and
     * `substring` then throws.
     */
    public String getDomain() {
        String lang = getLanguage();
        return lang == null ? null : lang.substring(0, lang.indexOf("_"));
    }

    public void savePhone(String phone) {
        this.preferences.edit()
                .putString(KEY_PHONE, phone)
                .apply();
    }

    public String getPhone() {
        return this.preferences.getString(KEY_PHONE, null);
    }

    /**
     * A null list is ignored and the old cache is kept; an empty list overwrites it with "[]".
     */
    public void saveTimeline(List<TimelinePost> posts) {
        if (posts != null) {
            // The anonymous `TypeToken` captures the generic element type so `Gson` writes
            // `TimelinePost` elements.
            String json = gson.toJson(posts, new TypeToken<List<TimelinePost>>() {
            }.getType());
            this.preferences.edit()
                    .putString(KEY_TIMELINE_CACHE, json)
                    .apply();
        }
    }

    public void saveMyProfileTimeline(List<TimelinePost> posts) {
        if (posts != null) {
            String json = gson.toJson(posts, new TypeToken<List<TimelinePost>>() {
            }.getType());
            this.preferences.edit()
                    .putString(KEY_MYPROFILE_CACHE, json)
                    .apply();
        }
    }

    /**
     * With nothing cached, the default "[]" parses to an empty list rather than null.
     */
    public List<TimelinePost> getTimeline() {
        String json = this.preferences.getString(KEY_TIMELINE_CACHE, "[]");
        return gson.fromJson(json, new TypeToken<List<TimelinePost>>() {
        }.getType());
    }


    public List<TimelinePost> getMyProfileTimeline() {
        String json = this.preferences.getString(KEY_MYPROFILE_CACHE, "[]");
        return gson.fromJson(json, new TypeToken<List<TimelinePost>>() {
        }.getType());
    }

    public boolean isCompetitionIntroShowed() {
        return this.preferences.getBoolean(KEY_COMPETITION_INTRO_SHOWED, false);
    }

    public void setCompetitionIntroShowed() {
        this.preferences.edit()
                .putBoolean(KEY_COMPETITION_INTRO_SHOWED, true)
                .apply();
    }

    public boolean isCompetitionEnabled() {
        return this.preferences.getBoolean(KEY_COMPETITION_ENABLED, false);
    }

    public void setCompetitionEnabled(boolean val) {
        this.preferences.edit()
                .putBoolean(KEY_COMPETITION_ENABLED, val)
                .apply();
    }

    /**
     * Defaults to an empty string rather than null when no status has been stored.
     */
    public String getCompetitionStatus() {
        return this.preferences.getString(KEY_COMPETITION_STATUS, "");
    }

    public void setCompetitionStatus(String status) {
        this.preferences.edit()
                .putString(KEY_COMPETITION_STATUS, status)
                .apply();
    }

    public void setGcmRegIdSent(boolean val) {
        this.preferences.edit()
                .putBoolean(KEY_GCM_REG_ID_SENT, val)
                .apply();
    }

    public boolean isGcmRegIdSent() {
        return this.preferences.getBoolean(KEY_GCM_REG_ID_SENT, false);
    }

    /**
     * This default URL is returned until `setTestServerApiUrl` stores another.
     */
    public String getTestServerApiUrl() {
        return this.preferences.getString(KEY_TEST_SERVER_API_URL,
                "http://test-server.example");
    }

    public void setTestServerApiUrl(String apiUrl) {
        this.preferences.edit()
                .putString(KEY_TEST_SERVER_API_URL, apiUrl)
                .apply();
    }

    private static final String KEY_COUNT_FRIEND_REQUESTS = "COUNT_FRIEND_REQUESTS";
    private static final String KEY_COUNT_SUGGESTIONS = "COUNT_SUGGESTIONS";
    private static final String KEY_COUNT_FRIENDS = "COUNT_FRIENDS";
    private static final String KEY_COUNT_MULOQOT_CONTACTS = "COUNT_MULOQOT_CONTACTS";
    private static final String KEY_COUNT_OTHER_CONTACTS = "COUNT_OTHER_CONTACTS";

    /**
     * All five counts go through one editor, so they are applied together.
     */
    public void setFriendTabCounts(int friendRequestCount,
                                   int suggestedProfilesCount,
                                   int friendsCount,
                                   int muloqotCountactsCount,
                                   int otherContactsCount) {
        this.preferences.edit()
                .putInt(KEY_COUNT_FRIEND_REQUESTS, friendRequestCount)
                .putInt(KEY_COUNT_SUGGESTIONS, suggestedProfilesCount)
                .putInt(KEY_COUNT_FRIENDS, friendsCount)
                .putInt(KEY_COUNT_MULOQOT_CONTACTS, muloqotCountactsCount)
                .putInt(KEY_COUNT_OTHER_CONTACTS, otherContactsCount)
                .apply();
    }

    /**
     * Returns the counts in the same order `setFriendTabCounts` takes them: requests, suggestions,
     * friends, then the two contact counts. Each count defaults to 0.
     */
    public List<Integer> getFriendTabCounts() {
        List<Integer> list = new ArrayList<>(5);
        list.add(this.preferences.getInt(KEY_COUNT_FRIEND_REQUESTS, 0));
        list.add(this.preferences.getInt(KEY_COUNT_SUGGESTIONS, 0));
        list.add(this.preferences.getInt(KEY_COUNT_FRIENDS, 0));
        list.add(this.preferences.getInt(KEY_COUNT_MULOQOT_CONTACTS, 0));
        list.add(this.preferences.getInt(KEY_COUNT_OTHER_CONTACTS, 0));
        return list;
    }
}
