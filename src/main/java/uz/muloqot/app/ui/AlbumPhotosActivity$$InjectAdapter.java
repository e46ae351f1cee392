/*
 * Creates and fills AlbumPhotosActivity instances for the Dagger object graph. attach() resolves
 * one binding per injected field, plus a members-only binding for BaseActivity. getDependencies()
 * reports all six as member-injection dependencies so the graph can check them. injectMembers()
 * copies a provided instance into each package-visible field of the activity and then lets the
 * BaseActivity binding fill the inherited fields. attach() must run before get() or
 * injectMembers(), because every binding field stays null until then.
 */
package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.PostService;

/**
 * A {@code Binding<AlbumPhotosActivity>} implementation which supports injection
 * of dependencies into the activity's fields and its superclass.
 */
public final class AlbumPhotosActivity$$InjectAdapter
        extends Binding<AlbumPhotosActivity>
        implements Provider<AlbumPhotosActivity>, MembersInjector<AlbumPhotosActivity> {
  private Binding<FileServerProvider> fileServerProvider;
  private Binding<Settings> settings;
  private Binding<Gson> gson;
  private Binding<PhotoService> photosApi;
  private Binding<PostService> postService;
  private Binding<BaseActivity> supertype;

  public AlbumPhotosActivity$$InjectAdapter() {
    // The third argument marks the binding as not a singleton, so each get() call builds a new
    // activity rather than reusing one.
    super("uz.muloqot.app.ui.AlbumPhotosActivity", "members/uz.muloqot.app.ui.AlbumPhotosActivity", false, AlbumPhotosActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    fileServerProvider = (Binding<FileServerProvider>) linker.requestBinding("uz.muloqot.app.data.service.FileServerProvider", AlbumPhotosActivity.class, getClass().getClassLoader());
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", AlbumPhotosActivity.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AlbumPhotosActivity.class, getClass().getClassLoader());
    photosApi = (Binding<PhotoService>) linker.requestBinding("uz.muloqot.app.data.service.PhotoService", AlbumPhotosActivity.class, getClass().getClassLoader());
    postService = (Binding<PostService>) linker.requestBinding("uz.muloqot.app.data.service.PostService", AlbumPhotosActivity.class, getClass().getClassLoader());
    // The members/ key asks only for field injection into BaseActivity. The extra flags let that
    // class pass even if it has no injectable members of its own.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", AlbumPhotosActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(fileServerProvider);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(photosApi);
    injectMembersBindings.add(postService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AlbumPhotosActivity get() {
    AlbumPhotosActivity result = new AlbumPhotosActivity();
    // A new instance goes through the same field injection as an activity created by the platform.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlbumPhotosActivity object) {
    object.fileServerProvider = fileServerProvider.get();
    object.settings = settings.get();
    object.gson = gson.get();
    object.photosApi = photosApi.get();
    object.postService = postService.get();
    // Subclass fields are set first, then the superclass binding fills BaseActivity's fields on
    // the same object.
    supertype.injectMembers(object);
  }

}
