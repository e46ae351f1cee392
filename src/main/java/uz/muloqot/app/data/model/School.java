/*
 * Groups two plain holders: Out, with start and finish years, and In, with a school's id, name,
 * type, address and location fields.
 */
package uz.muloqot.app.data.model;

public class School {

    public static class Out {

        public int finishYear;
        public int startYear;

    }

    public static class In {

        public String address;
        public int id;
        public String locationId;
        public String locationName;
        public String locationType;
        public String name;
        public String type;

    }
}
