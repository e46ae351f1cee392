/*
 * Read-only location with an id, a region id, a name and a type, exposed through getters only,
 * with no constructor or setters.
 */
package uz.muloqot.app.data.model;

public class Location {

	private long id;
	private long regionId;
	private String name;
	private String type;

	public long getId() {
		return id;
	}

	public long getRegionId() {
		return regionId;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
