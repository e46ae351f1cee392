/*
 * Replacement backend for tests: the in-memory state of MuloqotServer, which stands in for the
 * app's backend (it can't be had). Tests and the start command run it with MuloqotServer.start().
 */
package uz.muloqot.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Domain state, the relations between users and the JSON each object shows to a viewer. */
final class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final List<String> SYSTEM_TAGS = Arrays.asList("~friend", "~schoolfellow", "~classmate", "~community", "~addressbook");
    static final int PUBLIC = 0, FRIENDS_AND_SUBSCRIBERS = 1;

    static final class User {
        int id;
        String phone, firstName, lastName, gender, dateOfBirth, primaryPhone, primaryEmail;
        boolean hiddenDateOfBirth, verified;
        Integer avatar;
        long created;
        final Map<String, Long> tags = new LinkedHashMap<>();
        final Set<String> gcm = new LinkedHashSet<>();
        final Map<String, Contact> contacts = new LinkedHashMap<>();
        /** Own phones (digits) and e-mails, each with whether it is confirmed. */
        final Map<String, Boolean> phones = new LinkedHashMap<>(), emails = new LinkedHashMap<>();
    }

    static final class Contact {
        String name;
        List<String> phones = new ArrayList<>();
    }

    static final class Community {
        int id, categoryId;
        User profile;
        String name, web, description;
        long created;
    }

    static final class Post {
        int id, author, level;
        String type, content, url, urlTitle, urlContent, urlIcon;
        List<Integer> photos = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        Integer album, origin, avatar;
        boolean fromAlbum;
        long created;
    }

    static final class Photo {
        int id, owner, album, post, width, height, level;
        String file, description, status;
        List<String> tags = new ArrayList<>();
        long created;
    }

    static final class Album {
        int id, owner, level;
        String title, type;
        List<String> tags = new ArrayList<>();
        long created;
    }

    static final class Comment {
        int id, user, modelId;
        String modelType, text;
        long created;
    }

    static final class Notif {
        int id, user, subject, objectId;
        String type, objectType;
        JsonObject data;
        Integer count;
        boolean read;
        long created;
    }

    static final class Request {
        int id, from, to;
        String message;
        long created;
    }

    static final class Sub {
        int from, to;
        List<String> tags = new ArrayList<>();
        long created;
    }

    static final class Edu {
        int id, user, start, finish;
        JsonObject institution;
    }

    static final class Loc {
        int id, user;
        JsonObject location;
        String address;
        Long dateStay;
    }

    static final class Dating {
        int id, point, user;
        boolean on;
        String message;
        long created, updated;
    }

    static final class StoredFile {
        String id, mime;
        byte[] bytes;
        int width, height, user;
    }

    /** A business outcome the app answers with status "fail" and this code. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code) {
            super(code);
            this.code = code;
        }
    }

    final String url;
    private int seq;
    private long clock;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Object[]> tokens = new HashMap<>();
    final Map<String, Object[]> codes = new HashMap<>();
    final Map<String, Integer> fileAccess = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<Integer, Album> albums = new LinkedHashMap<>();
    final Map<Integer, Photo> photos = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<String, Set<Integer>> likes = new HashMap<>();
    final List<Request> requests = new ArrayList<>();
    final Map<Integer, Map<Integer, Long>> friends = new HashMap<>();
    final List<Sub> subs = new ArrayList<>();
    final Map<Integer, Edu> edus = new LinkedHashMap<>();
    final Map<Integer, Loc> locs = new LinkedHashMap<>();
    final List<Notif> notifs = new ArrayList<>();
    final Map<String, Dating> dating = new LinkedHashMap<>();
    final List<Community> communities = new ArrayList<>();
    final JsonObject meta;

    final List<MuloqotServer.Sms> sms = new CopyOnWriteArrayList<>();
    final List<MuloqotServer.Push> pushes = new CopyOnWriteArrayList<>();

    Store(String url) {
        this.url = url;
        meta = new JsonParser().parse(new InputStreamReader(Store.class.getResourceAsStream("meta.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : meta.getAsJsonArray("institutions")) {
            JsonObject i = e.getAsJsonObject();
            i.addProperty("locationName", location(i.get("locationId").getAsInt()).get("name").getAsString());
        }
        int id = 0;
        for (JsonElement e : meta.getAsJsonArray("communities")) {
            JsonObject j = e.getAsJsonObject();
            Community c = new Community();
            c.id = ++id;
            c.categoryId = j.get("categoryId").getAsInt();
            c.name = j.get("name").getAsString();
            c.web = j.get("web").getAsString();
            c.description = j.get("description").getAsString();
            c.created = now();
            c.profile = newUser(null);
            c.profile.firstName = c.name;
            c.profile.lastName = "";
            c.profile.verified = true;
            communities.add(c);
            // what the community has posted
            if (j.has("posts")) {
                for (JsonElement text : j.getAsJsonArray("posts")) newPost(c.profile, "TEXT", PUBLIC, new ArrayList<String>()).content = text.getAsString();
            }
        }
    }

    int nextId() {
        return ++seq;
    }

    /** Milliseconds, strictly increasing, so that no two objects share a paging cursor. */
    long now() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    // ---- reference data

    JsonObject find(String list, int id) {
        for (JsonElement e : meta.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Fail("not_found");
    }

    JsonObject location(int id) {
        return find("locations", id);
    }

    // ---- users and relations

    User newUser(String phone) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        if (phone != null) {
            u.primaryPhone = phone;
            u.phones.put(phone, true);
        }
        u.created = now();
        users.put(u.id, u);
        for (String type : new String[]{"SYSTEM_TIMELINE", "SYSTEM_AVATAR", "SYSTEM_GENERAL"}) {
            newAlbum(u, type, type, PUBLIC, new ArrayList<String>());
        }
        return u;
    }

    User user(int id) {
        User u = users.get(id);
        if (u == null) throw new Fail("not_found");
        return u;
    }

    User byPhone(String digits) {
        for (User u : users.values()) {
            if (digits.equals(u.phone)) return u;
        }
        return null;
    }

    boolean isCommunity(User u) {
        return u.phone == null;
    }

    static String digits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return d.length() == 9 ? "998" + d : d;
    }

    boolean isFriend(int a, int b) {
        Map<Integer, Long> f = friends.get(a);
        return f != null && f.containsKey(b);
    }

    List<Integer> friendIds(int u) {
        Map<Integer, Long> f = friends.get(u);
        List<Integer> ids = f == null ? new ArrayList<Integer>() : new ArrayList<>(f.keySet());
        ids.sort((x, y) -> Long.compare(friends.get(u).get(y), friends.get(u).get(x)));
        return ids;
    }

    void befriend(int a, int b) {
        long t = now();
        friends.computeIfAbsent(a, k -> new HashMap<>()).put(b, t);
        friends.computeIfAbsent(b, k -> new HashMap<>()).put(a, t);
    }

    int mutualFriends(int a, int b) {
        if (a == b) return 0;
        int n = 0;
        for (int f : friendIds(a)) {
            if (isFriend(b, f)) n++;
        }
        return n;
    }

    Request request(int from, int to) {
        for (Request r : requests) {
            if (r.from == from && r.to == to) return r;
        }
        return null;
    }

    Sub sub(int from, int to) {
        for (Sub s : subs) {
            if (s.from == from && s.to == to) return s;
        }
        return null;
    }

    int subscriberCount(int u) {
        int n = 0;
        for (Sub s : subs) {
            if (s.to == u) n++;
        }
        return n;
    }

    /** 0: everyone; 1: friends, subscribers and whom the owner tagged with one of the tags; else the owner only. */
    boolean canSee(int owner, int level, List<String> tags, int viewer) {
        if (owner == viewer || level == PUBLIC) return true;
        if (level != FRIENDS_AND_SUBSCRIBERS) return false;
        if (isFriend(owner, viewer) || sub(viewer, owner) != null) return true;
        Sub tagged = sub(owner, viewer);
        if (tagged != null) {
            for (String t : tagged.tags) {
                if (tags.contains(t)) return true;
            }
        }
        return false;
    }

    boolean canSee(Post p, int viewer) {
        return canSee(p.author, p.level, p.tags, viewer);
    }

    boolean canSee(Album a, int viewer) {
        return canSee(a.owner, a.level, a.tags, viewer);
    }

    boolean canSee(Photo p, int viewer) {
        return canSee(albums.get(p.album), viewer) && canSee(p.owner, p.level, p.tags, viewer);
    }

    /** The viewer's feed: own posts, friends' and subscribed profiles' posts that the viewer may see. */
    boolean inFeed(Post p, int viewer) {
        return (p.author == viewer || isFriend(p.author, viewer) || sub(viewer, p.author) != null) && canSee(p, viewer);
    }

    // ---- albums, photos and posts

    Album newAlbum(User owner, String title, String type, int level, List<String> tags) {
        Album a = new Album();
        a.id = nextId();
        a.owner = owner.id;
        a.title = title;
        a.type = type;
        a.level = level;
        a.tags = tags;
        a.created = now();
        albums.put(a.id, a);
        return a;
    }

    Album systemAlbum(int owner, String type) {
        for (Album a : albums.values()) {
            if (a.owner == owner && a.type.equals(type)) return a;
        }
        throw new Fail("not_found");
    }

    Photo newPhoto(User owner, String fileId, Album album, int level, List<String> tags, String description) {
        StoredFile f = files.get(fileId);
        if (f == null || f.user != owner.id) throw new Fail("file_not_found");
        if (album.owner != owner.id) throw new Fail("access_denied");
        Photo p = new Photo();
        p.id = nextId();
        p.owner = owner.id;
        p.album = album.id;
        p.file = fileId;
        p.width = f.width;
        p.height = f.height;
        p.level = level;
        p.tags = tags;
        p.description = description;
        p.created = now();
        photos.put(p.id, p);
        return p;
    }

    Post newPost(User author, String type, int level, List<String> tags) {
        Post p = new Post();
        p.id = nextId();
        p.author = author.id;
        p.type = type;
        p.level = level;
        p.tags = tags;
        p.created = now();
        posts.put(p.id, p);
        return p;
    }

    void attach(Post post, Photo photo) {
        post.photos.add(photo.id);
        photo.post = post.id;
    }

    /** Deletes a photo; its post goes too once it holds no photo. */
    void deletePhoto(Photo ph) {
        photos.remove(ph.id);
        likes.remove("PHOTO:" + ph.id);
        comments.values().removeIf(c -> c.modelType.equals("PHOTO") && c.modelId == ph.id);
        User owner = users.get(ph.owner);
        if (owner.avatar != null && owner.avatar == ph.id) owner.avatar = null;
        Post p = posts.get(ph.post);
        if (p != null) {
            p.photos.remove((Integer) ph.id);
            if (p.photos.isEmpty() && !"TEXT".equals(p.type)) deletePost(p);
        }
    }

    /** Deletes a post with its likes, comments, photos and reposts. */
    void deletePost(Post p) {
        if (posts.remove(p.id) == null) return;
        likes.remove("POST:" + p.id);
        comments.values().removeIf(c -> c.modelType.equals("POST") && c.modelId == p.id);
        for (Integer ph : new ArrayList<>(p.photos)) {
            Photo photo = photos.get(ph);
            if (photo != null && photo.post == p.id) deletePhoto(photo);
        }
        for (Post re : new ArrayList<>(posts.values())) {
            if (re.origin != null && re.origin == p.id) deletePost(re);
        }
    }

    String fileUrl(String fileId) {
        return url + "/files/" + fileId;
    }

    /** POST and PROFILE_CHANGE name posts; PHOTO names photos. */
    static String kind(String modelType) {
        return "PHOTO".equals(modelType) ? "PHOTO" : "POST";
    }

    int ownerOf(String kind, int id) {
        if (kind.equals("PHOTO")) {
            Photo p = photos.get(id);
            if (p == null) throw new Fail("not_found");
            return p.owner;
        }
        Post p = posts.get(id);
        if (p == null) throw new Fail("not_found");
        return p.author;
    }

    // ---- notifications and push

    /** Stores a notification for the recipient and puts its push in the outbox for each GCM id. */
    void notify(User to, String type, User subject, String objectType, int objectId, JsonObject data, Integer count, Object... gcmExtra) {
        if (to.id == subject.id || isCommunity(to)) return;
        Notif n = new Notif();
        n.id = nextId();
        n.user = to.id;
        n.subject = subject.id;
        n.type = type;
        n.objectType = objectType;
        n.objectId = objectId;
        n.data = data;
        n.count = count;
        n.created = now();
        notifs.add(n);
        if (to.gcm.isEmpty()) return;
        JsonObject gcmData = o(gcmExtra);
        for (Map.Entry<String, JsonElement> e : data.entrySet()) gcmData.add(e.getKey(), e.getValue());
        String gcmType = type.equals("SUBSCRIBER") ? "SUBSCRIPTION" : type.equals("NEW_USER") ? "NEW_USER_FROM_CONTACTS" : type;
        String json = GSON.toJson(o("notifications", arr(o("id", n.id, "owner", user(to, to), "subject", user(subject, to),
                "type", gcmType, "objectId", objectId, "dateCreated", n.created, "data", gcmData))));
        for (String regId : to.gcm) pushes.add(new MuloqotServer.Push(regId, json));
    }

    // ---- JSON views, always as the viewer sees them

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                : v instanceof Collection ? arr((Collection<?>) v) : GSON.toJsonTree(v);
    }

    static JsonArray arr(Object... items) {
        return arr(Arrays.asList(items));
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(json(i));
        return a;
    }

    static String displayName(User u) {
        return ((u.firstName == null ? "" : u.firstName) + " " + (u.lastName == null ? "" : u.lastName)).trim();
    }

    JsonObject avatar(User u) {
        Photo p = u.avatar == null ? null : photos.get(u.avatar);
        return p == null ? null : o("id", p.id, "url", fileUrl(p.file));
    }

    JsonObject user(User u, User me) {
        JsonObject avatar = avatar(u);
        Request forMe = request(u.id, me.id);
        return o("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "displayName", displayName(u),
                "avatar", avatar, "avatarData", avatar, "avatarId", u.avatar, "gender", u.gender,
                "dateOfBirth", u.hiddenDateOfBirth && u != me ? null : u.dateOfBirth,
                "hiddenDateOfBirth", u.hiddenDateOfBirth, "verified", u.verified,
                "subscriberCount", subscriberCount(u.id), "mutualFriendsCount", mutualFriends(u.id, me.id),
                "isFriend", isFriend(u.id, me.id), "isRequestSent", request(me.id, u.id) != null,
                "requestForMe", forMe == null ? null : o("id", forMe.id, "dateCreated", forMe.created, "message", forMe.message));
    }

    /** Phones or Emails: the primary one and the others split by whether they are confirmed. */
    static JsonObject contacts(String primary, Map<String, Boolean> all) {
        List<String> confirmed = new ArrayList<>(), unconfirmed = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : all.entrySet()) (e.getValue() ? confirmed : unconfirmed).add(e.getKey());
        return o("primary", primary, "confirmed", confirmed, "unconfirmed", unconfirmed);
    }

    JsonObject user(int id, User me) {
        return user(user(id), me);
    }

    JsonObject stats(String kind, int id, User me) {
        Set<Integer> likers = likes.get(kind + ":" + id);
        int all = 0, mine = 0, shares = 0, myShares = 0;
        for (Comment c : comments.values()) {
            if (c.modelType.equals(kind) && c.modelId == id) {
                all++;
                if (c.user == me.id) mine++;
            }
        }
        if (kind.equals("POST")) {
            for (Post p : posts.values()) {
                if ("RE".equals(p.type) && p.origin == id) {
                    shares++;
                    if (p.author == me.id) myShares++;
                }
            }
        }
        boolean liked = likers != null && likers.contains(me.id);
        return o("likes", likers == null ? 0 : likers.size(), "comments", all, "shares", shares, "likers", new JsonArray(),
                "userComments", mine, "userShares", myShares, "userLike", liked, "user_like", liked, "user_comments", mine);
    }

    JsonObject image(Photo p) {
        return o("id", p.id, "remoteId", p.file, "url", fileUrl(p.file), "userId", p.owner, "width", p.width, "height", p.height);
    }

    JsonObject album(Album a, User me) {
        Photo main = null;
        int count = 0;
        for (Photo p : photos.values()) {
            if (p.album == a.id && canSee(p, me.id)) {
                count++;
                main = p;
            }
        }
        return o("id", a.id, "title", a.title, "type", a.type, "photoCount", count,
                "mainPhoto", main == null ? null : o("id", main.id, "url", fileUrl(main.file)));
    }

    /** The photo in one object that serves AlbumPhoto, AlbumPicture and Image alike. */
    JsonObject photo(Photo p, User me) {
        User owner = user(p.owner);
        JsonObject stats = stats("PHOTO", p.id, me);
        return o("id", p.id, "url", fileUrl(p.file), "width", p.width, "height", p.height, "description", p.description,
                "status", p.status, "accessLevel", p.level, "accessTags", p.tags, "album", album(albums.get(p.album), me),
                "user", o("id", owner.id, "displayName", displayName(owner), "avatar", avatar(owner)),
                "stats", stats, "likeCount", stats.get("likes"), "commentCount", stats.get("comments"));
    }

    JsonObject data(Post p, User me) {
        List<JsonObject> images = new ArrayList<>();
        for (int id : p.photos) images.add(image(photos.get(id)));
        Photo avatar = p.avatar == null ? null : photos.get(p.avatar);
        JsonObject avatarData = avatar == null ? null : o("id", avatar.id, "url", fileUrl(avatar.file));
        JsonObject d = o("id", p.id, "contentType", p.type, "dateCreated", p.created, "content", p.content, "url", p.url,
                "urlTitle", p.urlTitle, "urlContent", p.urlContent, "urlIcon", p.urlIcon, "photos", images,
                "album", p.album == null || !albums.containsKey(p.album) ? null : album(albums.get(p.album), me),
                "avatarData", avatarData, "changes", avatarData == null ? null : o("avatarData", avatarData),
                "isGeneratedFromAlbum", p.fromAlbum);
        if (p.origin != null) {
            Post origin = posts.get(p.origin);
            d.add("origin", data(origin, me));
            d.add("originUser", user(origin.author, me));
            d.add("originStats", stats("POST", origin.id, me));
        }
        return d;
    }

    JsonObject post(Post p, User me) {
        JsonObject d = data(p, me);
        d.add("stats", stats("POST", p.id, me));
        d.add("user", user(p.author, me));
        d.addProperty("accessLevel", p.level);
        d.add("accessTags", arr(p.tags));
        return d;
    }

    JsonObject item(Post p, User me) {
        return o("id", p.id, "objectType", "POST", "objectId", p.id, "dateCreated", p.created, "dateUpdated", p.created,
                "accessLevel", p.level, "accessTags", p.tags, "user", user(p.author, me), "data", post(p, me),
                "stats", stats("POST", p.id, me));
    }

    JsonObject notification(Notif n) {
        User me = user(n.user);
        return o("id", n.id, "hash", n.type + ":" + n.objectType + ":" + n.objectId, "read", n.read, "type", n.type,
                "subject", user(n.subject, me), "data", arr(n.data), "dateCreated", n.created, "dateUpdated", n.created,
                "count", n.count, "objectType", n.objectType, "objectId", n.objectId);
    }

    JsonObject community(Community c, User me) {
        int photosCount = 0;
        for (Photo p : photos.values()) {
            if (p.owner == c.profile.id) photosCount++;
        }
        return o("id", c.id, "profile", user(c.profile, me), "name", c.name, "web", c.web, "description", c.description,
                "isSubscribed", sub(me.id, c.profile.id) != null, "subscriberCount", subscriberCount(c.profile.id),
                "photosCount", photosCount);
    }

    JsonObject education(Edu e) {
        JsonObject i = e.institution;
        JsonObject l = location(i.get("locationId").getAsInt());
        return o("id", e.id, "institutionId", i.get("id"), "institutionName", i.get("name"), "institutionType", i.get("type"),
                "institutionAddress", i.get("address"), "locationId", l.get("id"), "locationName", l.get("name"),
                "locationType", l.get("type"), "startYear", e.start, "finishYear", e.finish);
    }

    JsonObject location(Loc l) {
        JsonObject region = find("regions", l.location.get("regionId").getAsInt());
        return o("id", l.id, "regionId", region.get("id"), "regionName", region.get("name"), "locationId", l.location.get("id"),
                "locationName", l.location.get("name"), "address", l.address);
    }

    /** Friend candidates for me: everyone but me, my friends and pending requests, best ranked first. */
    List<JsonObject> suggestions(User me) {
        List<Object[]> ranked = new ArrayList<>();
        Set<Integer> myInstitutions = new HashSet<>(), myLocations = new HashSet<>();
        for (Edu e : edus.values()) if (e.user == me.id) myInstitutions.add(e.institution.get("id").getAsInt());
        for (Loc l : locs.values()) if (l.user == me.id) myLocations.add(l.location.get("id").getAsInt());
        for (User u : users.values()) {
            if (u == me || isCommunity(u) || isFriend(u.id, me.id) || request(u.id, me.id) != null || request(me.id, u.id) != null) continue;
            boolean classmate = false, college = false, institute = false, location = false;
            for (Edu e : edus.values()) {
                if (e.user == u.id && myInstitutions.contains(e.institution.get("id").getAsInt())) {
                    String type = e.institution.get("type").getAsString();
                    classmate |= type.equals("SCHOOL") || type.equals("LYCEUM");
                    college |= type.equals("COLLAGE");
                    institute |= type.equals("INSTITUTION") || type.equals("UNIVERSITY");
                }
            }
            for (Loc l : locs.values()) location |= l.user == u.id && myLocations.contains(l.location.get("id").getAsInt());
            int mutual = mutualFriends(u.id, me.id);
            int score = mutual * 4 + (classmate ? 3 : 0) + (college || institute ? 2 : 0) + (location ? 1 : 0);
            ranked.add(new Object[]{score, o("profile", user(u, me), "mutualFriendsCount", mutual, "isClassmate", classmate,
                    "sameCollege", college, "sameInstitute", institute, "sameLocation", location)});
        }
        ranked.sort((a, b) -> (Integer) b[0] - (Integer) a[0]);
        List<JsonObject> out = new ArrayList<>();
        for (Object[] r : ranked) out.add((JsonObject) r[1]);
        return out;
    }
}
