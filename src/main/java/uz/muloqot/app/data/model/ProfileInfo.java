/*
 * Groups a user's general record, education and location lists, and statistics in one holder.
 */
package uz.muloqot.app.data.model;

import java.util.List;

public class ProfileInfo {

    public User general;
    public List<Education> educations;
    public List<UserLocation> locations;
    public Statistics statistics;
}
