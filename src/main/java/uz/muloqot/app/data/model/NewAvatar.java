/*
 * Carries the id of an existing image to be used as an avatar, in a single read-only field.
 */
package uz.muloqot.app.data.model;

public class NewAvatar {

	private final long avatarId;

	public NewAvatar(long avatarId) {
		this.avatarId = avatarId;
	}

	public long getAvatarId() {
		return avatarId;
	}
}
