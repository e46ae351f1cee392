/*
 * Lets Dagger's object graph create and fill an UploadAlbumPictures service. attach must run
 * first. It resolves the FileServerProvider and PhotoService bindings through the linker.
 * getDependencies then reports both as members-injection dependencies, and get and injectMembers
 * read them to assign the service's two injected fields.
 */
package uz.muloqot.app.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.PhotoService;

/**
 * A per-class injector for uz.muloqot.app.service.UploadAlbumPictures.
 */
public final class UploadAlbumPictures$$InjectAdapter extends Binding<UploadAlbumPictures> implements Provider<UploadAlbumPictures>, MembersInjector<UploadAlbumPictures> {
  /**
   * Both bindings are null until attach resolves them through the linker.
   */
  private Binding<FileServerProvider> fileServerProvider;
  private Binding<PhotoService> photoService;

  public UploadAlbumPictures$$InjectAdapter() {
    // The first key is used for providing and the members/ key for field injection; false marks
    // the binding as not a singleton.
    super("uz.muloqot.app.service.UploadAlbumPictures", "members/uz.muloqot.app.service.UploadAlbumPictures", false, UploadAlbumPictures.class);
  }

  /**
   * Used internally to link bindings/providers together.
   */
  @Override public void attach(Linker linker) {
    fileServerProvider = (Binding<FileServerProvider>) linker.requestBinding("uz.muloqot.app.data.service.FileServerProvider", UploadAlbumPictures.class, getClass().getClassLoader());
    photoService = (Binding<PhotoService>) linker.requestBinding("uz.muloqot.app.data.service.PhotoService", UploadAlbumPictures.class, getClass().getClassLoader());
  }

  /**
   * Used internally to gather dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(fileServerProvider);
    injectMembersBindings.add(photoService);
  }

  /**
   * Creates a new service with its no-argument constructor and fills it at once, so each call
   * yields a separate instance.
   */
  @Override public UploadAlbumPictures get() {
    UploadAlbumPictures result = new UploadAlbumPictures();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(UploadAlbumPictures object) {
    object.fileServerProvider = fileServerProvider.get();
    object.photoService = photoService.get();
  }

}
