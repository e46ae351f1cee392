package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.People;

/**
 * A binding representing an object that can have its members injected.
 * This binding injects the members of the object but not the object itself.
 */
public final class UsersFragment$$InjectAdapter extends Binding<UsersFragment> implements MembersInjector<UsersFragment> {
  private Binding<People> people;
  private Binding<Settings> settings;
  private Binding<BaseFragment> supertype;

  /**
   * No provide key, only a members key, because the abstract class is never built here. The
   * binding is not a singleton.
   */
  public UsersFragment$$InjectAdapter() {
    super(null, "members/uz.muloqot.app.ui.UsersFragment", false, UsersFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    people = (Binding<People>)linker.requestBinding("uz.muloqot.app.data.service.People", UsersFragment.class, getClass().getClassLoader());
    settings = (Binding<Settings>)linker.requestBinding("uz.muloqot.app.config.Settings", UsersFragment.class, getClass().getClassLoader());
    // BaseFragment's members are requested by its members key, so the superclass fields are filled
    // as well.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", UsersFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings for a type's dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies; no constructor uses them.
    injectMembersBindings.add(people);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(UsersFragment object) {
    object.people = people.get();
    object.settings = settings.get();
    // Own fields are set first, then the superclass members are injected.
    supertype.injectMembers(object);
  }

}
