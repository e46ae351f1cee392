package uz.muloqot.app.ui;

import uz.muloqot.app.data.model.AccessToken;
import uz.muloqot.app.data.service.support.VoidCallback;

/**
 * Stores the token through init, then fetches the user profile.
 */
class AuthActivity$1 extends VoidCallback<AccessToken>
{
  final AuthActivity activity;
  
  AuthActivity$1(AuthActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  protected void success(AccessToken token)
  {
    this.activity.init(token);
    
    this.activity.people.get(new AuthActivity$1$1(this));
  }
}
