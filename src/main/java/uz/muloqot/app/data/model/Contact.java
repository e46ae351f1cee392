/*
 * Contact with a name, a tag and sets of emails and phones that start empty and collapse
 * duplicates.
 */
package uz.muloqot.app.data.model;

import java.util.HashSet;
import java.util.Set;

public class Contact {

    public String name;
    public Set<String> emails;
    public Set<String> phones;
    public String tag;

    public Contact() {
        emails = new HashSet<>();
        phones = new HashSet<>();
    }

}
