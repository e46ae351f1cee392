/*
 * Lets the dependency-injection graph create and fill AlbumPictureCommentsActivity. attach
 * resolves one binding per injected field by its key string, and getDependencies reports each of
 * them as a members-injection dependency. injectMembers copies each resolved value into the
 * activity's package-visible fields, then hands the object to BaseActivity's members binding.
 * attach must run before get or injectMembers, because until then every binding field is null. get
 * builds the activity with its no-argument constructor and injects it in one step.
 */
package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.CommentService;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.PhotoService;

public final class AlbumPictureCommentsActivity$$InjectAdapter extends Binding<AlbumPictureCommentsActivity> implements Provider<AlbumPictureCommentsActivity>, MembersInjector<AlbumPictureCommentsActivity> {
  private Binding<PhotoService> photoService;
  private Binding<CommentService> commentService;
  private Binding<LikeService> likeService;
  private Binding<Settings> settings;
  private Binding<Albums> albumsService;
  private Binding<BaseActivity> supertype;

  public AlbumPictureCommentsActivity$$InjectAdapter() {
    // The first key is used when the activity itself is requested and the second when only its
    // fields are filled; false marks it as not a singleton, so each get call yields a new
    // instance.
    super("uz.muloqot.app.ui.AlbumPictureCommentsActivity", "members/uz.muloqot.app.ui.AlbumPictureCommentsActivity", false, AlbumPictureCommentsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    photoService = (Binding<PhotoService>) linker.requestBinding("uz.muloqot.app.data.service.PhotoService", AlbumPictureCommentsActivity.class, getClass().getClassLoader());
    commentService = (Binding<CommentService>) linker.requestBinding("uz.muloqot.app.data.service.CommentService", AlbumPictureCommentsActivity.class, getClass().getClassLoader());
    likeService = (Binding<LikeService>) linker.requestBinding("uz.muloqot.app.data.service.LikeService", AlbumPictureCommentsActivity.class, getClass().getClassLoader());
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", AlbumPictureCommentsActivity.class, getClass().getClassLoader());
    albumsService = (Binding<Albums>) linker.requestBinding("uz.muloqot.app.data.service.Albums", AlbumPictureCommentsActivity.class, getClass().getClassLoader());
    // Uses the members/ key of BaseActivity, so only the superclass's injected fields are
    // resolved, not a way to construct BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", AlbumPictureCommentsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is listed as a members-injection dependency because the activity takes them
    // all through fields, none through its constructor.
    injectMembersBindings.add(photoService);
    injectMembersBindings.add(commentService);
    injectMembersBindings.add(likeService);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(albumsService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AlbumPictureCommentsActivity get() {
    AlbumPictureCommentsActivity result = new AlbumPictureCommentsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlbumPictureCommentsActivity object) {
    object.photoService = photoService.get();
    object.commentService = commentService.get();
    object.likeService = likeService.get();
    object.settings = settings.get();
    object.albumsService = albumsService.get();
    supertype.injectMembers(object);
  }

}
