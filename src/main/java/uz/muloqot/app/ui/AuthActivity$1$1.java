package uz.muloqot.app.ui;

import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.support.VoidCallback;

/**
 * Saves the fetched user, sets the result and finishes. complete hides the loading view.
 */
class AuthActivity$1$1 extends VoidCallback<User>
{
  final AuthActivity$1 tokenCallback;
  
  AuthActivity$1$1(AuthActivity$1 tokenCallback)
  {
  	super();
  	
    this.tokenCallback = tokenCallback;
  }
  
  @Override
  protected void complete()
  {
    tokenCallback.activity.loading.setVisibility(8);
  }
  
  @Override
  protected void success(User user)
  {
    tokenCallback.activity.settings.saveUser(user);
    tokenCallback.activity.setResult(-1);
    tokenCallback.activity.finish();
  }
}
