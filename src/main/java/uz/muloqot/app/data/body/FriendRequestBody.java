/*
 * Request body naming the target profile id, with an optional message that the one-argument
 * constructor leaves null.
 */
package uz.muloqot.app.data.body;

public class FriendRequestBody {

  private int targetProfileId;
  private String message;

  public FriendRequestBody(int targetProfileId) {
    this.targetProfileId = targetProfileId;
  }

  public FriendRequestBody(int targetProfileId, String message) {
    this.targetProfileId = targetProfileId;
    this.message = message;
  }

}
