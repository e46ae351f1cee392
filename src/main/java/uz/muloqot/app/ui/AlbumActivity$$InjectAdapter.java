/*
 * Dagger binding that builds and fills an AlbumActivity. attach looks up two bindings by key: the
 * one for the Albums service and the members binding of BaseActivity. getDependencies reports both
 * as members-injection dependencies. get constructs the activity and passes it to injectMembers.
 * attach must run before get or injectMembers, because both fields stay null until then.
 */
package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.Albums;

/**
 * A binding for Dagger.
 */
public final class AlbumActivity$$InjectAdapter extends Binding<AlbumActivity> implements Provider<AlbumActivity>, MembersInjector<AlbumActivity> {
  private Binding<Albums> albumsService;
  private Binding<BaseActivity> supertype;

  public AlbumActivity$$InjectAdapter() {
    // The first key provides the type and the second injects members into it; the false flag keeps
    // the binding from being a singleton, so each get builds a new activity.
    super("uz.muloqot.app.ui.AlbumActivity", "members/uz.muloqot.app.ui.AlbumActivity", false, AlbumActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    albumsService = (Binding<Albums>) linker.requestBinding("uz.muloqot.app.data.service.Albums", AlbumActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", AlbumActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(albumsService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AlbumActivity get() {
    AlbumActivity result = new AlbumActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlbumActivity object) {
    object.albumsService = albumsService.get();
    // Sets the subclass field first, then lets the BaseActivity binding fill the fields declared
    // in the superclass.
    supertype.injectMembers(object);
  }

}
