/*
 * Request body pairing a timeline kind (feed, own profile or another profile) with a Pagination
 * built from null and 1.
 */
package uz.muloqot.app.data.body;

import uz.muloqot.app.data.model.Pagination;

public class TimelineSuggestionsBody {

    public enum TimelineType {
        FEED, MY_PROFILE, OTHER_PROFILE
    }

    private TimelineType type;
    private Pagination pagination;

    public TimelineSuggestionsBody(TimelineType type) {
        this.type = type;
        this.pagination = new Pagination(null, 1);
    }

}
