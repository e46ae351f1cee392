/*
 * Builds FriendsTabFragment instances for Dagger and fills their Gson, Settings, FriendsApi and
 * FriendManager fields. The Linker must call attach first, because get and injectMembers read from
 * the bindings that attach stores. getDependencies then reports all five bindings as
 * members-injection dependencies so that the graph can link and check them. For each object,
 * injection sets the four fields from their providers and then hands the object to BaseFragment's
 * members binding.
 */
package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.manager.FriendManager;

/**
 * A binding for {@link uz.muloqot.app.ui.FriendsTabFragment}'s members.
 */
public final class FriendsTabFragment$$InjectAdapter extends Binding<FriendsTabFragment> implements Provider<FriendsTabFragment>, MembersInjector<FriendsTabFragment> {
  private Binding<Gson> gson;
  private Binding<Settings> settings;
  private Binding<FriendsApi> friendsApi;
  private Binding<FriendManager> friendManager;
  private Binding<BaseFragment> supertype;

  public FriendsTabFragment$$InjectAdapter() {
    // Passes the provide key, the members key, false for "not a singleton", and the class that
    // requires this binding.
    super("uz.muloqot.app.ui.FriendsTabFragment", "members/uz.muloqot.app.ui.FriendsTabFragment", false, FriendsTabFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified type name, and FriendsTabFragment is given as the class that
    // needs it, for the Linker's error reporting.
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", FriendsTabFragment.class, getClass().getClassLoader());
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", FriendsTabFragment.class, getClass().getClassLoader());
    friendsApi = (Binding<FriendsApi>) linker.requestBinding("uz.muloqot.app.data.service.FriendsApi", FriendsTabFragment.class, getClass().getClassLoader());
    friendManager = (Binding<FriendManager>) linker.requestBinding("uz.muloqot.app.manager.FriendManager", FriendsTabFragment.class, getClass().getClassLoader());
    // BaseFragment is requested by its members key only, so that its own @Inject fields are filled
    // into this same object rather than into a new instance.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", FriendsTabFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(gson);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(friendsApi);
    injectMembersBindings.add(friendManager);
    injectMembersBindings.add(supertype);
  }

  @Override public FriendsTabFragment get() {
    FriendsTabFragment result = new FriendsTabFragment();
    // A new instance goes through the same injection path as one that was created elsewhere and
    // injected later.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(FriendsTabFragment object) {
    object.gson = gson.get();
    object.settings = settings.get();
    object.friendsApi = friendsApi.get();
    object.friendManager = friendManager.get();
    // The superclass fields are injected only after this class's own four fields.
    supertype.injectMembers(object);
  }
}
