/*
 * Payload for setting a profile location, holding a location id, a free-text address and an
 * optional stay date.
 */
package uz.muloqot.app.data.model;

public class NewProfileLocation {

	private final long locationId;
	private final String address;
	/**
	 * A boxed Long, so the stay date can be left null. The class has no getter for it.
	 */
	private final Long dateStay;

	public NewProfileLocation(long locationId, String address, Long dateStay) {
		this.locationId = locationId;
		this.address = address;
		this.dateStay = dateStay;
	}

	public long getLocationId() {
		return locationId;
	}

	public String getAddress() {
		return address;
	}
}
