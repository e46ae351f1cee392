package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.PhotoService;

/**
 * A binding from the generated component for member injection to the members of an
 * injectee.
 */
public final class UserAlbumActivity$$InjectAdapter extends Binding<UserAlbumActivity> implements Provider<UserAlbumActivity>, MembersInjector<UserAlbumActivity> {
  private Binding<PhotoService> photoService;
  private Binding<Albums> albumService;
  private Binding<BaseActivity> supertype;

  /**
   * Registered under both the class key and the "members/" key. false marks it as not a singleton.
   */
  public UserAlbumActivity$$InjectAdapter() {
    super("uz.muloqot.app.ui.UserAlbumActivity", "members/uz.muloqot.app.ui.UserAlbumActivity", false, UserAlbumActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    photoService = (Binding<PhotoService>)linker.requestBinding("uz.muloqot.app.data.service.PhotoService", UserAlbumActivity.class, getClass().getClassLoader());
    albumService = (Binding<Albums>)linker.requestBinding("uz.muloqot.app.data.service.Albums", UserAlbumActivity.class, getClass().getClassLoader());
    // The flags let BaseActivity have no @Inject fields of its own without this lookup failing.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", UserAlbumActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather complete dependencies for the
   * {@code @Inject} members of any root objects.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set. The activity has a no-arg constructor, so nothing is a
    // constructor dependency.
    injectMembersBindings.add(photoService);
    injectMembersBindings.add(albumService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserAlbumActivity get() {
    // Both services stay null until injectMembers returns.
    UserAlbumActivity result = new UserAlbumActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserAlbumActivity object) {
    object.photoService = photoService.get();
    object.albumService = albumService.get();
    // Superclass fields are filled after this class's two services.
    supertype.injectMembers(object);
  }
}
