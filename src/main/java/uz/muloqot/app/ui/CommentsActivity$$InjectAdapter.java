/*
 * Builds CommentsActivity instances and fills their injected fields for the Dagger object graph.
 * The linker first calls attach, which looks up one binding per injected type by its fully
 * qualified key, plus a members binding for BaseActivity. getDependencies then reports all of them
 * as members-injection dependencies. get and injectMembers read from those bindings, so they rely
 * on attach having run; until then every binding field here is null.
 */
package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.CommentService;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.NotificationService;
import uz.muloqot.app.data.service.PostService;

/**
 * Dagger binding that provides {@link CommentsActivity} and injects its members.
 *
 */
public final class CommentsActivity$$InjectAdapter extends Binding<CommentsActivity> implements Provider<CommentsActivity>, MembersInjector<CommentsActivity> {
  private Binding<Gson> gson;
  private Binding<PostService> postService;
  private Binding<CommentService> commentService;
  private Binding<LikeService> likeService;
  private Binding<Settings> settings;
  private Binding<NotificationService> notificationService;
  private Binding<BaseActivity> supertype;

  public CommentsActivity$$InjectAdapter() {
    // The first key provides the activity itself and the members/ key injects into an existing
    // instance. false marks the binding as not a singleton, so each get call constructs a new
    // activity.
    super("uz.muloqot.app.ui.CommentsActivity", "members/uz.muloqot.app.ui.CommentsActivity", false, CommentsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", CommentsActivity.class, getClass().getClassLoader());
    postService = (Binding<PostService>)linker.requestBinding("uz.muloqot.app.data.service.PostService", CommentsActivity.class, getClass().getClassLoader());
    commentService = (Binding<CommentService>)linker.requestBinding("uz.muloqot.app.data.service.CommentService", CommentsActivity.class, getClass().getClassLoader());
    likeService = (Binding<LikeService>)linker.requestBinding("uz.muloqot.app.data.service.LikeService", CommentsActivity.class, getClass().getClassLoader());
    settings = (Binding<Settings>)linker.requestBinding("uz.muloqot.app.config.Settings", CommentsActivity.class, getClass().getClassLoader());
    notificationService = (Binding<NotificationService>)linker.requestBinding("uz.muloqot.app.data.service.NotificationService", CommentsActivity.class, getClass().getClassLoader());
    // Keyed with members/ because only the fields declared in BaseActivity are injected into this
    // object; no separate BaseActivity is created.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", CommentsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the no-argument constructor needs nothing, so every
    // dependency is either a field or the supertype members binding.
    injectMembersBindings.add(gson);
    injectMembersBindings.add(postService);
    injectMembersBindings.add(commentService);
    injectMembersBindings.add(likeService);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CommentsActivity get() {
    CommentsActivity result = new CommentsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommentsActivity object) {
    // This activity's own fields are assigned first and BaseActivity's members last. Each get
    // returns whatever its binding supplies, which may be a new or a shared object.
    object.gson = gson.get();
    object.postService = postService.get();
    object.commentService = commentService.get();
    object.likeService = likeService.get();
    object.settings = settings.get();
    object.notificationService = notificationService.get();
    supertype.injectMembers(object);
  }

}
