/*
 * Dagger binding that builds UpdateService and fills its three injected fields. The linker first
 * calls attach to look up one binding per field by key, and getDependencies then reports those
 * bindings. injectMembers, called by get or on an existing instance, copies each binding's value
 * into the matching field, so attach must run before any injection.
 */
package uz.muloqot.app.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.TagService;

public final class UpdateService$$InjectAdapter extends Binding<UpdateService> implements Provider<UpdateService>, MembersInjector<UpdateService> {
  private Binding<Albums> albumsService;
  private Binding<PhotoService> photoService;

  public UpdateService$$InjectAdapter() {
    // Keys the binding by class name for provision and by the members/ prefix for field injection;
    // NOT_SINGLETON means each get builds a new instance.
    super("uz.muloqot.app.service.UpdateService", "members/uz.muloqot.app.service.UpdateService", NOT_SINGLETON, UpdateService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies. This method is called only once.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    tagService = (Binding<TagService>) linker.requestBinding("uz.muloqot.app.data.service.TagService", UpdateService.class, getClass().getClassLoader());
    albumsService = (Binding<Albums>) linker.requestBinding("uz.muloqot.app.data.service.Albums", UpdateService.class, getClass().getClassLoader());
    photoService = (Binding<PhotoService>) linker.requestBinding("uz.muloqot.app.data.service.PhotoService", UpdateService.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members of UpdateService.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(tagService);
    injectMembersBindings.add(albumsService);
    injectMembersBindings.add(photoService);
  }

  @Override
  public UpdateService get() {
    UpdateService result = new UpdateService();
    injectMembers(result);
    return result;
  }

  private Binding<TagService> tagService;
  @Override
  public void injectMembers(UpdateService object) {
    // Writes the package-private fields of UpdateService directly, which works only while they
    // stay non-private in this package.
    object.tagService = tagService.get();
    object.albumsService = albumsService.get();
    object.photoService = photoService.get();
  }

}
