/*
 * Replacement backend for tests: the endpoints of MuloqotServer, which stands in for the app's
 * backend (it can't be had). Tests and the start command run it with MuloqotServer.start().
 */
package uz.muloqot.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import uz.muloqot.server.Store.Album;
import uz.muloqot.server.Store.Comment;
import uz.muloqot.server.Store.Community;
import uz.muloqot.server.Store.Contact;
import uz.muloqot.server.Store.Dating;
import uz.muloqot.server.Store.Edu;
import uz.muloqot.server.Store.Fail;
import uz.muloqot.server.Store.Loc;
import uz.muloqot.server.Store.Notif;
import uz.muloqot.server.Store.Photo;
import uz.muloqot.server.Store.Post;
import uz.muloqot.server.Store.Request;
import uz.muloqot.server.Store.Sub;
import uz.muloqot.server.Store.User;

import static uz.muloqot.server.Store.arr;
import static uz.muloqot.server.Store.o;

/** Every endpoint the app calls, answered from the Store and the request. */
final class Api {

    /** No such endpoint. */
    static final class Unknown extends RuntimeException {
    }

    private static final long TOKEN_TTL = 30L * 24 * 3600, CODE_TTL = 10 * 60 * 1000;
    private final SecureRandom random = new SecureRandom();
    private final Store s;

    Api(Store s) {
        this.s = s;
    }

    /** Paths with their numeric segments as "*", those numbers in ids. */
    Object handle(String method, String path, Map<String, String> q, JsonElement body, User me) {
        List<Integer> ids = new ArrayList<>();
        StringBuilder route = new StringBuilder(method).append(' ');
        for (String seg : path.substring(1).split("/", -1)) {
            boolean number = seg.matches("\\d+");
            if (number) ids.add(Integer.parseInt(seg));
            route.append('/').append(number ? "*" : seg);
        }
        JsonObject b = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (route.toString()) {
            // ---- account
            case "POST /mobile/account/code": {
                String phone = str(b, "phone_number");
                String digits = Store.digits(phone);
                if (!digits.matches("998\\d{9}")) throw new Fail("invalid_phone");
                String code = String.valueOf(1000 + random.nextInt(9000));
                s.codes.put(digits, new Object[]{code, System.currentTimeMillis() + CODE_TTL});
                s.sms.add(new MuloqotServer.Sms(phone, "480", code));
                return null;
            }
            case "POST /mobile/account/auth": {
                String digits = Store.digits(str(b, "phone_number"));
                Object[] code = s.codes.get(digits);
                if (code == null || !code[0].equals(str(b, "code")) || (Long) code[1] < System.currentTimeMillis()) {
                    throw new Fail("invalid_code");
                }
                s.codes.remove(digits);
                User u = s.byPhone(digits);
                if (u == null) {
                    u = s.newUser(digits);
                    for (User other : new ArrayList<>(s.users.values())) {
                        if (contactPhones(other).contains(digits)) s.notify(other, "NEW_USER", u, "PROFILE", u.id, o("id", u.id, "phone", digits), null);
                    }
                }
                String token = UUID.randomUUID().toString();
                long expires = System.currentTimeMillis() / 1000 + TOKEN_TTL;
                s.tokens.put(token, new Object[]{u.id, expires});
                return o("accessToken", token, "expiresIn", expires, "user", s.user(u, u));
            }

            // ---- profile
            case "GET /api/profile/get":
                return s.user(me, me);
            case "POST /api/profile/update": {
                if (b.has("firstName")) me.firstName = str(b, "firstName");
                if (b.has("lastName")) me.lastName = str(b, "lastName");
                if (b.has("gender")) me.gender = str(b, "gender");
                if (b.has("dateOfBirth")) me.dateOfBirth = str(b, "dateOfBirth");
                me.hiddenDateOfBirth = bool(b, "hiddenDateOfBirth");
                if (bool(b, "deleteAvatar")) {
                    me.avatar = null;
                } else if (str(b, "avatarId") != null) {
                    Photo p = s.photos.get((int) num(b, "avatarId", 0));
                    if (p == null || p.owner != me.id) throw new Fail("not_found");
                    me.avatar = p.id;
                }
                return s.user(me, me);
            }
            case "GET /api/other/profile/get/*": {
                User u = s.user(ids.get(0));
                String scope = q.get("scope") == null ? "" : q.get("scope");
                List<JsonObject> educations = new ArrayList<>(), locations = new ArrayList<>();
                for (Edu e : s.edus.values()) if (e.user == u.id && scope.contains("education")) educations.add(s.education(e));
                for (Loc l : s.locs.values()) if (l.user == u.id && scope.contains("location")) locations.add(s.location(l));
                int photos = 0;
                for (Photo p : s.photos.values()) if (p.owner == u.id && s.canSee(p, me.id)) photos++;
                return o("general", s.user(u, me), "educations", educations, "locations", locations,
                        "statistics", o("photosCount", photos, "friendsCount", s.friendIds(u.id).size()));
            }
            case "GET /api/other/profile/search/by/location": {
                Set<Integer> found = new LinkedHashSet<>();
                for (Loc l : s.locs.values()) if (l.location.get("id").getAsInt() == Integer.parseInt(q.get("id"))) found.add(l.user);
                return users(found, me);
            }
            case "POST /api/profile/locations/create": {
                Loc l = new Loc();
                l.id = s.nextId();
                l.user = me.id;
                l.location = s.location((int) num(b, "locationId", 0));
                l.address = str(b, "address");
                l.dateStay = b.has("dateStay") && !b.get("dateStay").isJsonNull() ? num(b, "dateStay", 0) : null;
                s.locs.put(l.id, l);
                return s.location(l);
            }
            case "POST /api/profile/locations/delete": {
                Loc l = s.locs.get((int) num(b, "id", 0));
                if (l == null || l.user != me.id) throw new Fail("not_found");
                s.locs.remove(l.id);
                return null;
            }
            case "POST /api/profile/locations/update": {
                Loc l = s.locs.get((int) num(b, "id", 0));
                if (l == null || l.user != me.id) throw new Fail("not_found");
                l.location = s.location((int) num(b, "locationId", 0));
                l.address = str(b, "address");
                return s.location(l);
            }
            case "GET /api/profile/locations/list": {
                List<JsonObject> l = new ArrayList<>();
                for (Loc x : s.locs.values()) if (x.user == me.id) l.add(s.location(x));
                return l;
            }
            case "GET /api/profile/phones/list":
                return Store.contacts(me.primaryPhone, me.phones);
            case "GET /api/profile/emails/list":
                return Store.contacts(me.primaryEmail, me.emails);
            case "POST /api/profile/phones/add": {
                // only the number signed in with is confirmed; an added one waits unconfirmed
                String phone = Store.digits(str(b, "phone"));
                if (!phone.matches("998\\d{9}")) throw new Fail("invalid_phone");
                me.phones.putIfAbsent(phone, false);
                if (bool(b, "primary")) me.primaryPhone = phone;
                return null;
            }
            case "POST /api/profile/emails/add": {
                String email = str(b, "email") == null ? "" : str(b, "email").trim();
                if (!email.contains("@")) throw new Fail("invalid_email");
                me.emails.putIfAbsent(email, false);
                if (bool(b, "primary")) me.primaryEmail = email;
                return null;
            }
            case "GET /api/profile/files/access": {
                String id = UUID.randomUUID().toString();
                s.fileAccess.put(id, me.id);
                return o("id", id, "provider", s.url, "expiresIn", System.currentTimeMillis() / 1000 + 3600);
            }
            case "POST /api/gcm/register":
                me.gcm.add(str(b, "gcmRegId"));
                return null;

            // ---- educations and reference data
            case "POST /api/profile/educations/add": {
                JsonObject institution = s.find("institutions", (int) num(b, "institutionId", 0));
                for (Edu e : s.edus.values()) {
                    if (e.user == me.id && e.institution == institution) throw new Fail("education_already_exists");
                }
                Edu e = new Edu();
                e.id = s.nextId();
                e.user = me.id;
                e.institution = institution;
                e.start = (int) num(b, "startYear", 0);
                e.finish = (int) num(b, "finishYear", 0);
                s.edus.put(e.id, e);
                return s.education(e);
            }
            case "GET /api/profile/educations/list": {
                List<JsonObject> l = new ArrayList<>();
                for (Edu e : s.edus.values()) if (e.user == me.id) l.add(s.education(e));
                return l;
            }
            case "POST /api/profile/educations/delete": {
                Edu e = s.edus.get((int) num(b, "id", 0));
                if (e == null || e.user != me.id) throw new Fail("not_found");
                s.edus.remove(e.id);
                return null;
            }
            case "POST /api/other/profile/search/classmates": {
                List<JsonObject> l = new ArrayList<>();
                for (int id : ints(b, "educations")) {
                    Edu mine = s.edus.get(id);
                    if (mine == null || mine.user != me.id) continue;
                    for (Edu e : s.edus.values()) {
                        if (e.user != me.id && e.institution == mine.institution && overlap(mine, e)) {
                            l.add(o("id", e.id, "user", s.user(e.user, me), "education", s.education(e)));
                        }
                    }
                }
                return page(l, 0, num(obj(b, "pagination"), "limit", 0));
            }
            case "GET /api/meta/regions":
                return s.meta.get("regions");
            case "GET /api/meta/regions/*/locations": {
                List<String> types = split(q.get("institution_type"));
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement e : s.meta.getAsJsonArray("locations")) {
                    JsonObject loc = e.getAsJsonObject();
                    if (loc.get("regionId").getAsInt() == ids.get(0) && (types.isEmpty() || !institutions(loc.get("id").getAsInt(), types).isEmpty())) l.add(loc);
                }
                return l;
            }
            case "GET /api/meta/institutions":
                return institutions(Integer.parseInt(q.get("location_id")), split(q.get("type")));

            // ---- posts and the timeline
            case "POST /api/profile/posts/create":
                return s.post(createPost(b, me), me);
            case "POST /api/profile/posts/get":
                return s.post(visiblePost((int) num(b, "id", 0), me), me);
            case "POST /api/profile/get-change":
                return s.item(visiblePost((int) num(b, "id", 0), me), me);
            case "POST /api/profile/posts/get-by-photoId": {
                Photo p = visiblePhoto((int) num(b, "id", 0), me);
                return s.post(visiblePost(p.post, me), me);
            }
            case "POST /api/profile/posts/delete": {
                Post p = s.posts.get((int) num(b, "id", 0));
                if (p == null) throw new Fail("not_found");
                if (p.author != me.id) throw new Fail("access_denied");
                s.deletePost(p);
                return null;
            }
            case "POST /api/profile/posts/list": {
                int profile = (int) num(b, "profileId", me.id);
                List<JsonObject> l = new ArrayList<>();
                for (Post p : older(b, p -> p.author == profile && s.canSee(p, me.id))) l.add(s.post(p, me));
                return l;
            }
            case "POST /api/profile/posts/tanlov": {
                List<JsonObject> l = new ArrayList<>();
                for (Post p : older(b, p -> p.content != null && p.content.toLowerCase().contains("#tanlov") && s.canSee(p, me.id))) l.add(s.post(p, me));
                return l;
            }
            case "GET /public/tanlov.json": {
                JsonObject t = s.meta.getAsJsonObject("tanlov");
                String today = LocalDate.now().toString();
                String status = today.compareTo(t.get("from").getAsString()) < 0 ? "closed"
                        : today.compareTo(t.get("until").getAsString()) <= 0 ? "is_going"
                        : today.compareTo(t.get("results").getAsString()) < 0 ? "finished" : "results";
                return o("from", t.get("from"), "until", t.get("until"), "status", status, "uz", t.get("uz"), "ru", t.get("ru"));
            }
            case "POST /api/profile/timeline/list": {
                List<JsonObject> l = new ArrayList<>();
                for (Post p : older(b, p -> s.inFeed(p, me.id))) l.add(s.item(p, me));
                return l;
            }
            case "POST /api/profile/timeline/updates": {
                JsonObject pagination = obj(b, "pagination");
                long after = num(pagination, "offset", 0);
                List<Post> l = new ArrayList<>();
                for (Post p : s.posts.values()) if (p.created > after && s.inFeed(p, me.id)) l.add(p);
                List<JsonObject> out = new ArrayList<>();
                for (Post p : page(newestFirst(l), 0, num(pagination, "limit", 0))) out.add(s.item(p, me));
                return out;
            }
            case "POST /api/suggestion/timelineSuggestion/": {
                List<JsonObject> users = s.suggestions(me);
                JsonObject r = o("friends", o("type", "SUGGESTED_PROFILES", "position", 2, "users", page(users, 0, 10)));
                if (!"FEED".equals(str(b, "type"))) return r;
                Community popular = null;
                for (Community c : s.communities) {
                    if (s.sub(me.id, c.profile.id) == null && (popular == null || s.subscriberCount(c.profile.id) > s.subscriberCount(popular.profile.id))) popular = c;
                }
                if (popular != null) r.add("popularCommunity", o("type", "SUGGESTED_COMMUNITY", "position", 5, "community", s.community(popular, me)));
                Post best = null;
                int bestLikes = 0;
                for (Post p : s.posts.values()) {
                    Set<Integer> likers = s.likes.get("POST:" + p.id);
                    if (likers != null && likers.size() > bestLikes && p.level == Store.PUBLIC && !"RE".equals(p.type) && !s.inFeed(p, me.id)) {
                        best = p;
                        bestLikes = likers.size();
                    }
                }
                if (best != null) r.add("popularPosts", arr(o("type", "DAILY", "position", 8, "post", arr(s.item(best, me)))));
                return r;
            }
            case "POST /api/suggestion/listFriend/": {
                List<JsonObject> l = s.suggestions(me);
                JsonObject pagination = obj(b, "pagination");
                return o("count", l.size(), "friends", page(l, num(pagination, "offset", 0), num(pagination, "limit", 0)));
            }

            // ---- likes and comments
            case "POST /api/other/likes/add":
            case "POST /api/other/likes/delete": {
                String kind = Store.kind(str(b, "modelType"));
                int id = (int) num(b, "modelId", 0);
                checkVisible(kind, id, me);
                Set<Integer> likers = s.likes.computeIfAbsent(kind + ":" + id, k -> new LinkedHashSet<>());
                if (path.endsWith("/delete")) {
                    likers.remove(me.id);
                } else if (likers.add(me.id)) {
                    s.notify(s.user(s.ownerOf(kind, id)), "LIKE", me, kind, id, model(kind, id), null, "likesCount", likers.size());
                }
                return s.stats(kind, id, me);
            }
            case "POST /api/other/comments/list": {
                String kind = Store.kind(str(b, "modelType"));
                int id = (int) num(b, "modelId", 0);
                checkVisible(kind, id, me);
                JsonObject pagination = obj(b, "pagination");
                long before = num(pagination, "offset", 0);
                List<JsonObject> l = new ArrayList<>();
                List<Comment> all = new ArrayList<>(s.comments.values());
                Collections.reverse(all);
                for (Comment c : all) {
                    if (c.modelType.equals(kind) && c.modelId == id && (before <= 0 || c.id < before)) l.add(comment(c, me));
                }
                return page(l, 0, num(pagination, "limit", 0));
            }
            case "POST /api/other/comments/add": {
                String kind = Store.kind(str(b, "modelType"));
                int id = (int) num(b, "modelId", 0);
                checkVisible(kind, id, me);
                Comment c = new Comment();
                c.id = s.nextId();
                c.user = me.id;
                c.modelType = kind;
                c.modelId = id;
                c.text = str(b, "text");
                c.created = s.now();
                s.comments.put(c.id, c);
                User owner = s.user(s.ownerOf(kind, id));
                Set<Integer> others = new LinkedHashSet<>();
                for (Comment x : s.comments.values()) {
                    if (x.modelType.equals(kind) && x.modelId == id && x.user != me.id && x.user != owner.id) others.add(x.user);
                }
                JsonObject data = model(kind, id);
                data.addProperty("content", c.text);
                data.add("owner", s.user(owner, owner));
                s.notify(owner, "COMMENT", me, kind, id, data, others.size(),
                        "count", others.size(), "selfCommented", false, "commentForMe", true);
                return comment(c, me);
            }

            // ---- albums and photos
            case "POST /api/profile/albums/list": {
                int profile = (int) num(b, "profile_id", 0);
                List<JsonObject> l = new ArrayList<>();
                for (Album a : s.albums.values()) {
                    if (a.owner == (profile == 0 ? me.id : profile) && s.canSee(a, me.id)) l.add(s.album(a, me));
                }
                return l;
            }
            case "POST /api/profile/albums/create": {
                String title = str(b, "title");
                if (title == null || title.trim().isEmpty()) throw new Fail("title_required");
                return s.album(s.newAlbum(me, title, "USER", (int) num(b, "access_level", 0), strs(b, "access_tags")), me);
            }
            case "POST /api/profile/albums/get": {
                Album a = s.albums.get((int) num(b, "id", 0));
                // its title shows to anyone; its photos only to those who may see it (photos/list)
                if (a == null) throw new Fail("not_found");
                return s.album(a, me);
            }
            case "POST /api/profile/albums/update": {
                Album a = ownAlbum((int) num(b, "id", 0), me);
                if (str(b, "title") != null) a.title = str(b, "title");
                return s.album(a, me);
            }
            case "POST /api/profile/albums/delete": {
                Album a = ownAlbum((int) num(b, "id", 0), me);
                if (a.type.startsWith("SYSTEM_")) throw new Fail("system_album");
                JsonObject deleted = s.album(a, me);
                Album target = str(b, "newAlbumType") != null ? s.systemAlbum(me.id, str(b, "newAlbumType"))
                        : str(b, "newAlbumId") != null ? ownAlbum((int) num(b, "newAlbumId", 0), me) : null;
                for (Photo p : new ArrayList<>(s.photos.values())) {
                    if (p.album != a.id) continue;
                    if (target == null) s.deletePhoto(p);
                    else p.album = target.id;
                }
                for (Post p : s.posts.values()) {
                    if (target != null && p.album != null && p.album == a.id) p.album = target.id;
                }
                s.albums.remove(a.id);
                return deleted;
            }
            case "POST /api/profile/photos/list": {
                List<JsonObject> l = new ArrayList<>();
                if (b.has("albumId")) {
                    Album a = s.albums.get((int) num(b, "albumId", 0));
                    if (a == null) throw new Fail("not_found");
                    if (!s.canSee(a, me.id)) throw new Fail("access_denied");
                    List<Photo> photos = new ArrayList<>(s.photos.values());
                    Collections.reverse(photos);
                    for (Photo p : photos) if (p.album == a.id && s.canSee(p, me.id)) l.add(s.photo(p, me));
                } else {
                    int profile = (int) num(b, "profile_id", 0);
                    for (Photo p : s.photos.values()) if (p.owner == (profile == 0 ? me.id : profile) && s.canSee(p, me.id)) l.add(s.photo(p, me));
                }
                return l;
            }
            case "GET /api/profile/photos/get/*":
                return s.photo(visiblePhoto(ids.get(0), me), me);
            case "POST /api/profile/photos/add": {
                if (b.has("remoteFileId")) {
                    // an avatar: a PROFILE_CHANGE post, shown to others only when it announces the change
                    Photo p = s.newPhoto(me, str(b, "remoteFileId"), s.systemAlbum(me.id, "SYSTEM_AVATAR"), Store.PUBLIC, new ArrayList<String>(), null);
                    Post post = s.newPost(me, "PROFILE_CHANGE", bool(b, "profileChange") ? Store.PUBLIC : 255, new ArrayList<String>());
                    post.avatar = p.id;
                    s.attach(post, p);
                    return s.photo(p, me);
                }
                Album a = ownAlbum((int) num(b, "album_id", 0), me);
                Photo p = s.newPhoto(me, str(b, "remote_file_id"), a, (int) num(b, "access_level", 0), strs(b, "access_tags"), str(b, "description"));
                Post latest = null;
                for (Post x : s.posts.values()) if (x.author == me.id) latest = x;
                if (latest != null && "ALBUM".equals(latest.type) && latest.album == a.id && latest.level == p.level) {
                    s.attach(latest, p);
                } else {
                    albumPost(me, a, Collections.singletonList(p));
                }
                return s.photo(p, me);
            }
            case "POST /api/profile/photos/add-list": {
                Album a = ownAlbum((int) num(b, "albumId", 0), me);
                List<String> files = strs(b, "remoteFileIds");
                for (String f : files) checkFile(f, me);
                List<Photo> added = new ArrayList<>();
                for (String f : files) added.add(s.newPhoto(me, f, a, (int) num(b, "accessLevel", 0), strs(b, "accessTags"), null));
                if (!added.isEmpty()) albumPost(me, a, added);
                List<JsonObject> l = new ArrayList<>();
                for (Photo p : added) l.add(s.photo(p, me));
                return l;
            }
            case "POST /api/profile/photos/update": {
                Photo p = ownPhoto((int) num(b, "id", 0), me);
                p.album = ownAlbum((int) num(b, "album_id", p.album), me).id;
                p.level = (int) num(b, "access_level", p.level);
                p.tags = strs(b, "access_tags");
                if (b.has("status")) p.status = str(b, "status");
                if (b.has("description")) p.description = str(b, "description");
                return s.photo(p, me);
            }
            case "POST /api/profile/photos/delete":
                s.deletePhoto(ownPhoto((int) num(b, "id", 0), me));
                return null;

            // ---- friends and the address book
            case "POST /api/profile/friend/list": {
                int profile = (int) num(b, "profileId", me.id);
                List<JsonObject> l = friends(profile, me);
                return o("count", l.size(), "friends", page(l, num(b, "offset", 0), num(b, "limit", 0)));
            }
            case "POST /api/profile/nonFriendContact/list": {
                List<JsonObject> l = users(contactProfiles(me, false), me);
                return o("count", l.size(), "profiles", page(l, num(b, "offset", 0), num(b, "limit", 0)));
            }
            case "POST /api/profile/addressbook/contact/list/nonProfile":
                return page(nonProfileContacts(me), num(b, "offset", 0), num(b, "limit", 0));
            case "POST /api/profile/friend/home": {
                long limit = num(b, "limit", 0);
                List<JsonObject> friends = friends(me.id, me), requests = requests(me),
                        contacts = users(contactProfiles(me, false), me), others = nonProfileContacts(me), suggestions = s.suggestions(me);
                return o("friendsCount", friends.size(), "friends", page(friends, 0, limit),
                        "requestsCount", requests.size(), "requests", page(requests, 0, limit),
                        "nonFriendContactsCount", contacts.size(), "nonFriendContactProfiles", page(contacts, 0, limit),
                        "nonProfileContactsCount", others.size(), "otherContacts", page(others, 0, limit),
                        "suggestionsCount", suggestions.size(), "suggestions", page(suggestions, 0, limit));
            }
            case "POST /api/profile/friend/request/new": {
                User target = s.user((int) num(b, "targetProfileId", 0));
                if (target == me) throw new Fail("self_request");
                if (s.isFriend(me.id, target.id)) throw new Fail("already_friends");
                if (s.request(me.id, target.id) != null || s.request(target.id, me.id) != null) throw new Fail("request_exists");
                Request r = new Request();
                r.id = s.nextId();
                r.from = me.id;
                r.to = target.id;
                r.message = str(b, "message");
                r.created = s.now();
                s.requests.add(r);
                s.notify(target, "NEW_FRIEND_REQUEST", me, "PROFILE", me.id, o("id", r.id), null);
                return null;
            }
            case "POST /api/profile/friend/request/accept/*": {
                Request r = requestToMe(ids.get(0), me);
                s.requests.remove(r);
                s.befriend(r.from, r.to);
                s.notify(s.user(r.from), "FRIEND_REQUEST_ACCEPTED", me, "PROFILE", me.id, o("id", r.id), null);
                return null;
            }
            case "POST /api/profile/friend/request/ignore/*":
                s.requests.remove(requestToMe(ids.get(0), me));
                return null;
            case "POST /api/profile/friend/unfriend/*": {
                int other = ids.get(0);
                if (!s.isFriend(me.id, other)) throw new Fail("not_friends");
                s.friends.get(me.id).remove(other);
                s.friends.get(other).remove(me.id);
                return null;
            }
            case "POST /api/profile/friend/request/list": {
                List<JsonObject> l = requests(me);
                return o("count", l.size(), "friendRequests", page(l, num(b, "offset", 0), num(b, "limit", 0)));
            }
            case "POST /api/profile/addressbook/contacts/update": {
                for (JsonElement e : body.getAsJsonArray()) {
                    Contact c = new Contact();
                    c.name = str(e.getAsJsonObject(), "name");
                    for (String phone : strs(e.getAsJsonObject(), "phones")) {
                        if (!c.phones.contains(Store.digits(phone))) c.phones.add(Store.digits(phone));
                    }
                    me.contacts.put(c.name + c.phones, c);
                }
                return null;
            }
            case "GET /api/profile/addressbook/find-profiles":
                return page(users(contactProfiles(me, true), me), 0, Long.parseLong(q.get("limit")));

            // ---- subscriptions, tags and communities
            case "GET /api/profile/subscriptions/list": {
                int profile = q.containsKey("profile_id") ? Integer.parseInt(q.get("profile_id")) : me.id;
                List<JsonObject> l = new ArrayList<>();
                for (Sub x : newestSubs()) {
                    if (x.from == profile) l.add(o("user", s.user(x.to, me), "isMe", x.to == me.id, "tags", x.tags));
                }
                return page(l, q.containsKey("offset") ? Long.parseLong(q.get("offset")) : 0, q.containsKey("limit") ? Long.parseLong(q.get("limit")) : 0);
            }
            case "POST /api/profile/subscriptions/community/subscribers": {
                int profile = (int) num(b, "profileId", 0);
                List<JsonObject> l = new ArrayList<>();
                for (Sub x : newestSubs()) if (x.to == profile) l.add(s.user(x.from, me));
                return page(l, num(b, "offset", 0), num(b, "limit", 0));
            }
            case "POST /api/profile/subscriptions/is-subscriber":
                return s.sub((int) num(b, "profileId", 0), me.id) != null;
            case "POST /api/profile/subscriptions/delete":
                s.subs.remove(s.sub(me.id, (int) num(b, "profileId", 0)));
                return null;
            case "POST /api/profile/tags/set": {
                List<String> tags = strs(b, "tags");
                for (int profile : ints(b, "profiles")) {
                    User target = s.user(profile);
                    if (target == me) continue;
                    Sub x = s.sub(me.id, profile);
                    if (x == null) {
                        x = new Sub();
                        x.from = me.id;
                        x.to = profile;
                        x.created = s.now();
                        s.subs.add(x);
                        s.notify(target, "SUBSCRIBER", me, "PROFILE", me.id, o("id", me.id), null);
                    }
                    if (bool(b, "reset")) x.tags.clear();
                    for (String t : tags) if (!x.tags.contains(t)) x.tags.add(t);
                }
                for (String t : tags) {
                    if (!Store.SYSTEM_TAGS.contains(t) && !me.tags.containsKey(t)) me.tags.put(t, s.now());
                }
                return null;
            }
            case "GET /api/profile/tags/list": {
                List<JsonObject> l = new ArrayList<>();
                for (String t : Store.SYSTEM_TAGS) l.add(o("tag", t, "created", me.created));
                for (Map.Entry<String, Long> t : me.tags.entrySet()) l.add(o("tag", t.getKey(), "created", t.getValue()));
                return l;
            }
            case "POST /api/profile/tags/create": {
                String tag = str(b, "tag");
                if (tag == null || tag.trim().isEmpty() || tag.startsWith("~")) throw new Fail("invalid_tag");
                if (me.tags.containsKey(tag)) throw new Fail("tag_exists");
                me.tags.put(tag, s.now());
                return null;
            }
            case "POST /api/profile/tags/delete": {
                String tag = str(b, "tag");
                Long created = me.tags.remove(tag);
                if (created == null) throw new Fail("not_found");
                for (Sub x : s.subs) if (x.from == me.id) x.tags.remove(tag);
                return o("tag", tag, "created", created);
            }
            case "POST /api/profile/tags/update": {
                String tag = str(b, "tag"), newTag = str(b, "newTag");
                if (!me.tags.containsKey(tag)) throw new Fail("not_found");
                if (newTag == null || newTag.trim().isEmpty() || newTag.startsWith("~")) throw new Fail("invalid_tag");
                if (me.tags.containsKey(newTag)) throw new Fail("tag_exists");
                me.tags.put(newTag, me.tags.remove(tag));
                for (Sub x : s.subs) if (x.from == me.id) x.tags.replaceAll(t -> t.equals(tag) ? newTag : t);
                return null;
            }
            case "POST /api/community/categories":
                return s.meta.get("categories");
            case "POST /api/community/list": {
                List<Community> l = new ArrayList<>();
                for (Community c : s.communities) if (str(b, "categoryId") == null || c.categoryId == num(b, "categoryId", 0)) l.add(c);
                JsonObject sorting = obj(b, "sorting");
                String field = str(sorting, "field");
                Comparator<Community> order = "name".equals(field) ? Comparator.comparing((Community c) -> c.name)
                        : "subscriberCount".equals(field) ? Comparator.comparingInt((Community c) -> s.subscriberCount(c.profile.id))
                        : Comparator.comparingLong((Community c) -> c.created);
                l.sort("DESC".equals(str(sorting, "type")) ? order.reversed() : order);
                List<JsonObject> out = new ArrayList<>();
                for (Community c : l) out.add(s.community(c, me));
                return out;
            }
            case "POST /api/community/get-by-profile":
                for (Community c : s.communities) if (c.profile.id == num(b, "id", 0)) return s.community(c, me);
                throw new Fail("not_found");

            // ---- notifications
            case "POST /api/profile/notifications/list":
                return notifications(me, obj(b, "pagination"), true);
            case "POST /api/profile/notifications/updates":
                return notifications(me, obj(b, "pagination"), false);
            case "POST /api/profile/notifications/set-read":
                for (Notif n : s.notifs) if (n.user == me.id && (!b.has("id") || n.id == num(b, "id", 0))) n.read = true;
                return null;
            case "POST /api/profile/notifications/get-read": {
                int unread = 0;
                for (Notif n : s.notifs) if (n.user == me.id && !n.read) unread++;
                return o("unread", String.valueOf(unread));
            }

            // ---- dating at access points
            case "POST /api/profile/dating/points": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : s.meta.getAsJsonArray("points")) {
                    JsonObject p = e.getAsJsonObject();
                    Dating d = s.dating.get(p.get("id").getAsInt() + ":" + me.id);
                    l.add(o("id", p.get("id"), "name", p.get("name"), "description", p.get("description"), "dating", d != null && d.on,
                            "icon", null, "auth", p.get("auth"), "certified", p.get("certified"),
                            "dateCreated", d == null ? 0 : d.created, "dateUpdated", d == null ? 0 : d.updated));
                }
                return l;
            }
            case "POST /api/profile/dating/set-flag": {
                int point = s.find("points", (int) num(b, "point_id", 0)).get("id").getAsInt();
                Dating d = s.dating.get(point + ":" + me.id);
                if (d == null) {
                    d = new Dating();
                    d.id = s.nextId();
                    d.point = point;
                    d.user = me.id;
                    d.created = s.now();
                    s.dating.put(point + ":" + me.id, d);
                }
                d.on = bool(b, "value");
                d.message = str(b, "message");
                d.updated = s.now();
                return null;
            }
            case "POST /api/profile/dating/list": {
                int point = (int) num(b, "pointId", 0);
                String gender = str(b, "gender");
                JsonObject pagination = obj(b, "pagination");
                long after = num(pagination, "offset", 0);
                List<Dating> l = new ArrayList<>();
                for (Dating d : s.dating.values()) {
                    if (d.point == point && d.on && d.user > after && (gender == null || gender.equals(s.user(d.user).gender))) l.add(d);
                }
                l.sort(Comparator.comparingInt(d -> d.user));
                List<JsonObject> out = new ArrayList<>();
                for (Dating d : page(l, 0, num(pagination, "limit", 0))) {
                    out.add(o("id", d.id, "pointId", d.point, "dateCreated", d.created, "dateUpdated", d.updated,
                            "user", s.user(d.user, me), "message", d.message));
                }
                return out;
            }
        }
        throw new Unknown();
    }

    // ---- posts

    private Post createPost(JsonObject b, User me) {
        String type = String.valueOf(str(b, "type"));
        String content = str(b, "content");
        List<String> files = strs(b, "photos");
        Post origin = null;
        switch (type) {
            case "TEXT":
                if (content == null || content.trim().isEmpty()) throw new Fail("empty_post");
                break;
            case "PHOTOS":
                if (files.isEmpty()) throw new Fail("no_photos");
                for (String f : files) checkFile(f, me);
                break;
            case "URL":
                if (str(b, "url") == null) throw new Fail("no_url");
                break;
            case "RE":
                origin = visiblePost((int) num(b, "originId", 0), me);
                while (origin.origin != null) origin = s.posts.get(origin.origin);
                break;
            default:
                throw new Fail("invalid_type");
        }
        Post p = s.newPost(me, type, (int) num(b, "accessLevel", 0), strs(b, "accessTags"));
        p.content = content;
        p.url = str(b, "url");
        p.urlTitle = str(b, "urlTitle");
        p.urlContent = str(b, "urlContent");
        p.urlIcon = str(b, "urlIcon");
        p.origin = origin == null ? null : origin.id;
        for (String f : files) {
            if (type.equals("PHOTOS")) s.attach(p, s.newPhoto(me, f, s.systemAlbum(me.id, "SYSTEM_TIMELINE"), p.level, p.tags, null));
        }
        Set<User> to = followers(me);
        if (origin != null) to.add(s.user(origin.author));
        User originUser = origin == null ? null : s.user(origin.author);
        for (User u : to) {
            if (!s.canSee(p, u.id)) continue;
            JsonObject data = model("POST", p.id);
            if (originUser != null) data.add("originUser", s.user(originUser, u));
            s.notify(u, "NEW_" + (type.equals("PHOTOS") ? "PHOTOS" : type), me, "POST", p.id, data, null,
                    "photosCount", p.photos.size(), "originUser", data.get("originUser"));
        }
        return p;
    }

    /** An ALBUM post for photos just added to an album, announced to friends and subscribers. */
    private void albumPost(User me, Album a, List<Photo> added) {
        Post p = s.newPost(me, "ALBUM", added.get(0).level, added.get(0).tags);
        p.album = a.id;
        for (Photo photo : added) s.attach(p, photo);
        for (User u : followers(me)) {
            if (!s.canSee(p, u.id)) continue;
            JsonObject data = model("POST", p.id);
            data.add("album", o("id", a.id, "title", a.title, "type", a.type));
            s.notify(u, "NEW_ALBUM_PHOTOS", me, "ALBUM", a.id, data, null, "albumName", a.title, "photosCount", added.size());
        }
    }

    /** Friends and subscribers of a user. */
    private Set<User> followers(User u) {
        Set<User> l = new LinkedHashSet<>();
        for (int f : s.friendIds(u.id)) l.add(s.user(f));
        for (Sub x : s.subs) if (x.to == u.id) l.add(s.user(x.from));
        return l;
    }

    /** What a notification says about a post or photo: its text and a thumbnail. */
    private JsonObject model(String kind, int id) {
        List<JsonObject> thumbs = new ArrayList<>();
        String content;
        if (kind.equals("PHOTO")) {
            Photo p = s.photos.get(id);
            content = p.description;
            thumbs.add(o("id", p.id, "url", s.fileUrl(p.file)));
        } else {
            Post p = s.posts.get(id);
            content = p.content;
            for (int ph : p.photos) thumbs.add(o("id", ph, "url", s.fileUrl(s.photos.get(ph).file)));
        }
        return o("modelType", kind, "modelId", id, "content", content, "photos", page(thumbs, 0, 1));
    }

    /** Paging by dateCreated, newest first: older than the offset when one is given. */
    private List<Post> older(JsonObject b, Predicate<Post> filter) {
        JsonObject pagination = obj(b, "pagination");
        long before = num(pagination, "offset", 0);
        List<Post> l = new ArrayList<>();
        for (Post p : s.posts.values()) if ((before <= 0 || p.created < before) && filter.test(p)) l.add(p);
        return page(newestFirst(l), 0, num(pagination, "limit", 0));
    }

    private static List<Post> newestFirst(List<Post> l) {
        l.sort((x, y) -> Long.compare(y.created, x.created));
        return l;
    }

    private Post visiblePost(int id, User me) {
        Post p = s.posts.get(id);
        if (p == null) throw new Fail("not_found");
        if (!s.canSee(p, me.id)) throw new Fail("access_denied");
        return p;
    }

    private Photo visiblePhoto(int id, User me) {
        Photo p = s.photos.get(id);
        if (p == null) throw new Fail("not_found");
        if (!s.canSee(p, me.id)) throw new Fail("access_denied");
        return p;
    }

    private void checkVisible(String kind, int id, User me) {
        if (kind.equals("PHOTO")) visiblePhoto(id, me);
        else visiblePost(id, me);
    }

    private Photo ownPhoto(int id, User me) {
        Photo p = s.photos.get(id);
        if (p == null) throw new Fail("not_found");
        if (p.owner != me.id) throw new Fail("access_denied");
        return p;
    }

    private Album ownAlbum(int id, User me) {
        Album a = s.albums.get(id);
        if (a == null) throw new Fail("not_found");
        if (a.owner != me.id) throw new Fail("access_denied");
        return a;
    }

    private void checkFile(String id, User me) {
        Store.StoredFile f = s.files.get(id);
        if (f == null || f.user != me.id) throw new Fail("file_not_found");
    }

    private JsonObject comment(Comment c, User me) {
        return o("id", c.id, "dateCreated", c.created, "text", c.text, "user", s.user(c.user, me), "modelType", c.modelType, "modelId", c.modelId);
    }

    // ---- people

    private List<JsonObject> users(Iterable<Integer> ids, User me) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : ids) l.add(s.user(id, me));
        return l;
    }

    private List<JsonObject> friends(int profile, User me) {
        List<JsonObject> l = new ArrayList<>();
        for (int f : s.friendIds(profile)) l.add(o("dateCreated", s.friends.get(profile).get(f), "profile", s.user(f, me)));
        return l;
    }

    private List<JsonObject> requests(User me) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = s.requests.size() - 1; i >= 0; i--) {
            Request r = s.requests.get(i);
            if (r.to == me.id) l.add(o("id", r.id, "dateCreated", r.created, "message", r.message, "profile", s.user(r.from, me)));
        }
        return l;
    }

    private Request requestToMe(int id, User me) {
        for (Request r : s.requests) if (r.id == id && r.to == me.id) return r;
        throw new Fail("not_found");
    }

    private Set<String> contactPhones(User u) {
        Set<String> phones = new LinkedHashSet<>();
        for (Contact c : u.contacts.values()) phones.addAll(c.phones);
        return phones;
    }

    /** Users found in my address book, my friends among them or not. */
    private Set<Integer> contactProfiles(User me, boolean friendsToo) {
        Set<Integer> found = new LinkedHashSet<>();
        for (String phone : contactPhones(me)) {
            User u = s.byPhone(phone);
            if (u != null && u != me && (friendsToo || !s.isFriend(me.id, u.id))) found.add(u.id);
        }
        return found;
    }

    /** Contacts in my address book with no profile behind any of their phones. */
    private List<JsonObject> nonProfileContacts(User me) {
        List<JsonObject> l = new ArrayList<>();
        outer:
        for (Contact c : me.contacts.values()) {
            for (String phone : c.phones) if (s.byPhone(phone) != null) continue outer;
            l.add(o("name", c.name, "phones", c.phones));
        }
        return l;
    }

    private List<Sub> newestSubs() {
        List<Sub> l = new ArrayList<>(s.subs);
        Collections.reverse(l);
        return l;
    }

    private static boolean overlap(Edu a, Edu b) {
        int aEnd = a.finish == 0 ? Integer.MAX_VALUE : a.finish, bEnd = b.finish == 0 ? Integer.MAX_VALUE : b.finish;
        return a.start <= bEnd && b.start <= aEnd;
    }

    private List<JsonObject> institutions(int location, List<String> types) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : s.meta.getAsJsonArray("institutions")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("locationId").getAsInt() == location && (types.isEmpty() || types.contains(i.get("type").getAsString()))) l.add(i);
        }
        return l;
    }

    private List<JsonObject> notifications(User me, JsonObject pagination, boolean older) {
        long offset = num(pagination, "offset", 0);
        List<JsonObject> l = new ArrayList<>();
        for (int i = s.notifs.size() - 1; i >= 0; i--) {
            Notif n = s.notifs.get(i);
            if (n.user == me.id && (older ? offset <= 0 || n.created < offset : n.created > offset)) l.add(s.notification(n));
        }
        return page(l, 0, num(pagination, "limit", 0));
    }

    // ---- reading requests

    static <T> List<T> page(List<T> l, long offset, long limit) {
        int from = (int) Math.min(Math.max(offset, 0), l.size());
        int to = limit <= 0 ? l.size() : (int) Math.min(from + limit, l.size());
        return new ArrayList<>(l.subList(from, to));
    }

    static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject b, String key, long absent) {
        String v = str(b, key);
        return v == null ? absent : (long) Double.parseDouble(v);
    }

    static boolean bool(JsonObject b, String key) {
        return "true".equals(str(b, key));
    }

    static JsonObject obj(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A JSON array of strings, or one comma-separated string. */
    static List<String> strs(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return new ArrayList<>();
        if (!e.isJsonArray()) return split(e.getAsString());
        List<String> l = new ArrayList<>();
        for (JsonElement x : (JsonArray) e) l.add(x.getAsString());
        return l;
    }

    static List<Integer> ints(JsonObject b, String key) {
        List<Integer> l = new ArrayList<>();
        for (String v : strs(b, key)) l.add((int) Double.parseDouble(v));
        return l;
    }

    static List<String> split(String v) {
        List<String> l = new ArrayList<>();
        if (v != null) for (String x : v.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }
}
