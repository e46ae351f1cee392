/*
 * Builds and fills a FriendsFragment for the Dagger object graph. attach asks the linker for
 * bindings to Settings, FriendsApi, Gson, FriendManager and the members of BaseFragment.
 * getDependencies reports all five as members-injection dependencies. get creates a fragment with
 * its no-argument constructor and passes it to injectMembers. That method sets the four fields
 * from their bindings and then lets the BaseFragment binding fill the inherited members, so attach
 * must have run before either method is called.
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

public final class FriendsFragment$$InjectAdapter extends Binding<FriendsFragment> implements Provider<FriendsFragment>, MembersInjector<FriendsFragment> {
  private Binding<Settings> settings;
  private Binding<FriendsApi> friendsApi;
  private Binding<Gson> gson;
  private Binding<FriendManager> friendManager;
  private Binding<BaseFragment> supertype;

  public FriendsFragment$$InjectAdapter() {
    // Gives the provide key and members key for FriendsFragment and marks the binding as not a
    // singleton, so each get returns a new instance.
    super("uz.muloqot.app.ui.FriendsFragment", "members/uz.muloqot.app.ui.FriendsFragment", false, FriendsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", FriendsFragment.class, getClass().getClassLoader());
    friendsApi = (Binding<FriendsApi>) linker.requestBinding("uz.muloqot.app.data.service.FriendsApi", FriendsFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", FriendsFragment.class, getClass().getClassLoader());
    friendManager = (Binding<FriendManager>) linker.requestBinding("uz.muloqot.app.manager.FriendManager", FriendsFragment.class, getClass().getClassLoader());
    // The two extra flags tell the linker how to resolve the superclass's members binding, used
    // below to fill BaseFragment's own fields.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", FriendsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the first set, because the fragment
    // is built with a plain constructor and gets everything through fields.
    injectMembersBindings.add(settings);
    injectMembersBindings.add(friendsApi);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(friendManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FriendsFragment get() {
    FriendsFragment result = new FriendsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FriendsFragment object) {
    object.settings = settings.get();
    object.friendsApi = friendsApi.get();
    object.gson = gson.get();
    object.friendManager = friendManager.get();
    // Runs after the subclass fields are set, filling the fields FriendsFragment inherits from
    // BaseFragment.
    supertype.injectMembers(object);
  }

}
