/*
 * Holds a status string, from and until values, and message groups for two languages, and picks
 * the message that matches the current status. The four constants are the status values the
 * methods compare against.
 */
package uz.muloqot.app.data.model;

public class TanlovCheckResult {

    public static final String IS_GOING = "is_going";
    public static final String FINISHED = "finished";
    public static final String CLOSED = "closed";
    public static final String RESULTS = "results";

    public String from;
    public String until;
    MSGS uz;
    MSGS ru;
    String status;

    public boolean isEnabled() {
        return !CLOSED.equals(status);
    }

    /**
     * For example, lng "ru" with status "finished" returns ru.finished. Any other lng, including
     * null, uses the uz group. A missing message group, the status closed, or an unrecognised
     * status gives null.
     */
    public String getMessage(String lng) {
        MSGS msgs;
        if ("ru".equals(lng)) {
            msgs = ru;
        } else {
            msgs = uz;
        }
        if (msgs == null) {
            return null;
        }
        if (IS_GOING.equals(status)) {
            return msgs.isGoing;
        } else if (FINISHED.equals(status)) {
            return msgs.finished;
        } else if (RESULTS.equals(status)) {
            return msgs.results;
        }
        return null;
    }

    public String getFrom() {
        return from;
    }

    public String getUntil() {
        return until;
    }

    private class MSGS {

        String results;
        String finished;
        String isGoing;
    }
}
