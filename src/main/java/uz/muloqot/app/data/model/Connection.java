/*
 * Pairs a list of profile ids with a list of tags. The shorter constructors wrap one tag, or one
 * id and one tag, in new ArrayLists, while the first keeps the given lists as they are.
 */
package uz.muloqot.app.data.model;

import java.util.ArrayList;
import java.util.List;

public class Connection {

    public List<Long> profiles;
    public List<String> tags;

    public Connection(List<Long> profiles, List<String> tags) {
        this.profiles = profiles;
        this.tags = tags;
    }

    public Connection(List<Long> profiles, String tag) {
        this.profiles = profiles;
        this.tags = new ArrayList<>();
        tags.add(tag);
    }

    public Connection(long profileId, String tag) {
        this.profiles = new ArrayList<>();
        this.profiles.add(profileId);
        this.tags = new ArrayList<>();
        tags.add(tag);
    }

}
