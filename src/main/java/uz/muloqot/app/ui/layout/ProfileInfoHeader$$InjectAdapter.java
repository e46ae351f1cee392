/*
 * Supplies a ProfileInfoHeader's five injected fields from Dagger's object graph. attach asks the
 * linker for each dependency by its fully qualified type name, getDependencies reports those
 * bindings as members-injection dependencies, and injectMembers copies each binding's current
 * instance into the view's package-private fields. injectMembers dereferences the bindings that
 * attach sets, so attach must have run first.
 */
package uz.muloqot.app.ui.layout;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.manager.FriendManager;

/**
 * A binding representing a type that has members that need to be injected.
 */
public final class ProfileInfoHeader$$InjectAdapter extends Binding<ProfileInfoHeader>
    implements MembersInjector<ProfileInfoHeader> {
  private Binding<People> people;
  private Binding<Settings> settings;
  private Binding<FriendsApi> friendsApi;
  private Binding<FriendManager> friendManager;
  private Binding<Gson> gson;

  public ProfileInfoHeader$$InjectAdapter() {
    // No provide key is passed, only the members key, so this binding fills the fields of an
    // existing ProfileInfoHeader instead of creating one; false means it is not a singleton.
    super(null, "members/uz.muloqot.app.ui.layout.ProfileInfoHeader", false, ProfileInfoHeader.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People", ProfileInfoHeader.class, getClass().getClassLoader());
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", ProfileInfoHeader.class, getClass().getClassLoader());
    friendsApi = (Binding<FriendsApi>) linker.requestBinding("uz.muloqot.app.data.service.FriendsApi", ProfileInfoHeader.class, getClass().getClassLoader());
    friendManager = (Binding<FriendManager>) linker.requestBinding("uz.muloqot.app.manager.FriendManager", ProfileInfoHeader.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ProfileInfoHeader.class, getClass().getClassLoader());
  }

  /**
   * Nothing goes into getBindings, since this adapter only injects members and never provides the
   * view itself.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(people);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(friendsApi);
    injectMembersBindings.add(friendManager);
    injectMembersBindings.add(gson);
  }

  @Override public void injectMembers(ProfileInfoHeader object) {
    object.people = people.get();
    object.settings = settings.get();
    object.friendsApi = friendsApi.get();
    object.friendManager = friendManager.get();
    object.gson = gson.get();
  }
}
