package uz.muloqot.app.data.model;

/**
 * Has no constructor arguments or setters, so its fields can only be filled reflectively.
 */
public class Region {

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
