/*
 * Supplies NewPostActivity with its dependencies through Dagger's binding graph. The linker first
 * calls attach, which looks up one binding for each of the six injected fields and one members
 * binding for BaseActivity. getDependencies then reports all seven as members-injection
 * dependencies so the linker can resolve them. injectMembers copies each binding's value into the
 * activity's package-visible fields and then lets the BaseActivity binding fill the inherited
 * fields. get builds a new activity and runs the same injection; attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.PostService;
import uz.muloqot.app.data.service.TimelineService;

/**
 * A {@code javax.inject.Provider}-binding for {@code uz.muloqot.app.ui.NewPostActivity}.
 */
public final class NewPostActivity$$InjectAdapter extends Binding<NewPostActivity> implements Provider<NewPostActivity>, MembersInjector<NewPostActivity> {

  /**
   * Each binding field below is null until attach runs, and its value is read again on every
   * injectMembers call.
   */
  private Binding<Gson> gson;

  private Binding<FileServerProvider> fileServerProvider;

  private Binding<PostService> postService;

  private Binding<TimelineService> timelineService;

  private Binding<LikeService> likeService;

  private Binding<Albums> albumsApi;

  /**
   * Requested by its members key, so this binding only injects BaseActivity's own fields into an
   * existing object and never constructs one.
   */
  private Binding<BaseActivity> supertype;

  /**
   * Creates a new binding to {@code uz.muloqot.app.ui.NewPostActivity}.
   */
  public NewPostActivity$$InjectAdapter() {
    // The first key is used for provision and the second for members injection; false marks the
    // binding as not a singleton, so every get returns a new activity.
    super("uz.muloqot.app.ui.NewPostActivity", "members/uz.muloqot.app.ui.NewPostActivity", false, NewPostActivity.class);
  }

  /**
   * Links to all injected dependencies.
   */
  @Override
  public void attach(Linker linker) {
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", NewPostActivity.class, getClass().getClassLoader());
    fileServerProvider = (Binding<FileServerProvider>) linker.requestBinding("uz.muloqot.app.data.service.FileServerProvider", NewPostActivity.class, getClass().getClassLoader());
    postService = (Binding<PostService>) linker.requestBinding("uz.muloqot.app.data.service.PostService", NewPostActivity.class, getClass().getClassLoader());
    timelineService = (Binding<TimelineService>) linker.requestBinding("uz.muloqot.app.data.service.TimelineService", NewPostActivity.class, getClass().getClassLoader());
    likeService = (Binding<LikeService>) linker.requestBinding("uz.muloqot.app.data.service.LikeService", NewPostActivity.class, getClass().getClassLoader());
    albumsApi = (Binding<Albums>) linker.requestBinding("uz.muloqot.app.data.service.Albums", NewPostActivity.class, getClass().getClassLoader());
    // Unlike the lookups above, this one passes two extra flags that change how the superclass
    // binding is requested and checked.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", NewPostActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Visits all dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into the members-injection set and none into getBindings, because
    // construction takes no injected arguments.
    injectMembersBindings.add(gson);
    injectMembersBindings.add(fileServerProvider);
    injectMembersBindings.add(postService);
    injectMembersBindings.add(timelineService);
    injectMembersBindings.add(likeService);
    injectMembersBindings.add(albumsApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code uz.muloqot.app.ui.NewPostActivity}.
   */
  @Override
  public NewPostActivity get() {
    NewPostActivity result = new NewPostActivity();
    // The constructor takes no arguments, so every dependency arrives through field injection
    // after the object exists.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NewPostActivity object) {
    object.gson = gson.get();
    object.fileServerProvider = fileServerProvider.get();
    object.postService = postService.get();
    object.timelineService = timelineService.get();
    object.likeService = likeService.get();
    object.albumsApi = albumsApi.get();
    // Superclass fields are injected last, after this class's own six fields have been set.
    supertype.injectMembers(object);
  }

}
