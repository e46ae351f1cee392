/*
 * Lists institution kinds, each with a numeric id and a string value, plus a static map for
 * looking up a constant by id. The value of `UNIVERSITY` is "INSTITUTION", not its constant name.
 */
package uz.muloqot.app.data;

import com.google.common.collect.Maps;

import java.util.Map;

public enum InstitutionType {
    UNIVERSITY("INSTITUTION", 0),
    LYCEUM("LYCEUM", 1),
    COLLAGE("COLLAGE", 2),
    SCHOOL("SCHOOL", 3);

    private static final Map<Integer, InstitutionType> ENUM_MAP = Maps.newHashMap();

    private final int id;
    private final String value;

    InstitutionType(String value, int id) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null for an id with no constant, such as 4.
     */
    public static InstitutionType getType(int idx) {
        return ENUM_MAP.get(idx);
    }

    static {
        // The static block runs after the constants exist, so their ids are set when the map is
        // filled.
        ENUM_MAP.put(UNIVERSITY.id, UNIVERSITY);
        ENUM_MAP.put(LYCEUM.id, LYCEUM);
        ENUM_MAP.put(COLLAGE.id, COLLAGE);
        ENUM_MAP.put(SCHOOL.id, SCHOOL);
    }
}
