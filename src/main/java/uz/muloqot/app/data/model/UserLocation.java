/*
 * Holds a user's location: its id, region and place ids with their names, and an address.
 */
package uz.muloqot.app.data.model;

public class UserLocation {

    public int id;
    public int regionId;
    public String regionName;
    public int locationId;
    public String locationName;
    public String address;
}
