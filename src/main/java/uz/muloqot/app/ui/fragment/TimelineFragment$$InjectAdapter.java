/*
 * Builds TimelineFragment objects for Dagger and fills their injected fields. attach asks the
 * Linker for one binding per injected field, plus the members binding of BaseFragment.
 * getDependencies reports all of them as member-injection dependencies. get constructs a fragment
 * and hands it to injectMembers, which copies each binding's value into the matching field and
 * then injects BaseFragment's own members. attach must run before get or injectMembers, because
 * the binding fields stay null until then.
 */
package uz.muloqot.app.ui.fragment;

import com.google.gson.Gson;
import com.path.android.jobqueue.di.DependencyInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.PostService;
import uz.muloqot.app.data.service.SuggestionService;
import uz.muloqot.app.data.service.TimelineService;
import uz.muloqot.app.ui.BaseFragment;

/**
 * One object serves as both provider and members injector, so the graph can create a new fragment
 * or inject one the platform already created.
 */
public final class TimelineFragment$$InjectAdapter extends Binding<TimelineFragment> implements Provider<TimelineFragment>, MembersInjector<TimelineFragment> {
  private Binding<DependencyInjector> dependencyInjector;
  private Binding<TimelineService> timelineService;
  private Binding<PostService> postService;
  private Binding<SuggestionService> suggestionService;
  private Binding<LikeService> likeService;
  private Binding<Gson> gson;
  private Binding<Settings> settings;
  private Binding<Bus> bus;
  /**
   * Not a provided value: this binding is used only to pass injection on to the fields
   * TimelineFragment inherits.
   */
  private Binding<BaseFragment> supertype;

  public TimelineFragment$$InjectAdapter() {
    // The first key is the provider key and the "members/" key is the injection key; false makes
    // the binding non-singleton, so each get returns a new fragment.
    super("uz.muloqot.app.ui.fragment.TimelineFragment", "members/uz.muloqot.app.ui.fragment.TimelineFragment", false, TimelineFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dependencyInjector = (Binding<DependencyInjector>) linker.requestBinding("com.path.android.jobqueue.di.DependencyInjector", TimelineFragment.class, getClass().getClassLoader());
    timelineService = (Binding<TimelineService>) linker.requestBinding("uz.muloqot.app.data.service.TimelineService", TimelineFragment.class, getClass().getClassLoader());
    postService = (Binding<PostService>) linker.requestBinding("uz.muloqot.app.data.service.PostService", TimelineFragment.class, getClass().getClassLoader());
    suggestionService = (Binding<SuggestionService>) linker.requestBinding("uz.muloqot.app.data.service.SuggestionService", TimelineFragment.class, getClass().getClassLoader());
    likeService = (Binding<LikeService>) linker.requestBinding("uz.muloqot.app.data.service.LikeService", TimelineFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", TimelineFragment.class, getClass().getClassLoader());
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", TimelineFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TimelineFragment.class, getClass().getClassLoader());
    // Unlike the other requests, this passes the extra Linker flags so that BaseFragment is not
    // required to declare injectable members of its own.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", TimelineFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect and return the transitive dependencies
   * of the target and injectable members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the fragment is built with its no-argument
    // constructor; every dependency comes in through fields.
    injectMembersBindings.add(dependencyInjector);
    injectMembersBindings.add(timelineService);
    injectMembersBindings.add(postService);
    injectMembersBindings.add(suggestionService);
    injectMembersBindings.add(likeService);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TimelineFragment get() {
    TimelineFragment result = new TimelineFragment();
    // Construction and injection happen together, so callers of get never see a fragment with null
    // injected fields.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimelineFragment object) {
    object.dependencyInjector = dependencyInjector.get();
    object.timelineService = timelineService.get();
    object.postService = postService.get();
    object.suggestionService = suggestionService.get();
    object.likeService = likeService.get();
    object.gson = gson.get();
    object.settings = settings.get();
    object.bus = bus.get();
    // The superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
