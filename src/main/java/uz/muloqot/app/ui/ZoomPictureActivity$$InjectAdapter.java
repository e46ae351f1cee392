package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.PhotoService;

/**
 * A binding representing an object that can be injected.
 * Injection is performed via this binding's Binding dependencies by calling
 * their #get() method to retrieve the resolved dependency,
 * and passing the results to {@link #injectMembers(ZoomPictureActivity)}.
 */
public final class ZoomPictureActivity$$InjectAdapter extends Binding<ZoomPictureActivity> implements Provider<ZoomPictureActivity>, MembersInjector<ZoomPictureActivity> {
  private Binding<PhotoService> photoService;
  private Binding<BaseActivity> supertype;

  public ZoomPictureActivity$$InjectAdapter() {
    // Unlike the fragment, this binding has a provide key, so it can build the activity itself as
    // well as inject members. It is not a singleton.
    super("uz.muloqot.app.ui.ZoomPictureActivity", "members/uz.muloqot.app.ui.ZoomPictureActivity", false, ZoomPictureActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    photoService = (Binding<PhotoService>)linker.requestBinding("uz.muloqot.app.data.service.PhotoService", ZoomPictureActivity.class, getClass().getClassLoader());
    // BaseActivity's members are requested by its members key, so the superclass fields get
    // injected too.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", ZoomPictureActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings for a type's dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are listed, since the constructor takes no arguments.
    injectMembersBindings.add(photoService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Each call builds a new activity with the no-arg constructor and then injects its members.
   */
  @Override public ZoomPictureActivity get() {
    ZoomPictureActivity result = new ZoomPictureActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ZoomPictureActivity object) {
    // Sets the own field first, then lets the superclass binding fill its members.
    object.photoService = photoService.get();
    supertype.injectMembers(object);
  }

}
