package uz.muloqot.app.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.ui.BaseFragment;

/**
 * A {@code Binding<SubsFragment>} implementation which satisfies dependencies
 * using a fields-and-methods injector and implements {@code Provider<SubsFragment>} by a regular {@code new} operation.
 * <p>
 * Injects members of {@link uz.muloqot.app.ui.fragment.SubsFragment} as well as its superclasses.
 */
public final class SubsFragment$$InjectAdapter extends Binding<SubsFragment> implements Provider<SubsFragment>, MembersInjector<SubsFragment> {
  
  
  // Bindings to the injected fields and to the supertype.
  private Binding<People> people;
  private Binding<Settings> settings;
  private Binding<SubscriptionService> subscriptionService;
  private Binding<BaseFragment> supertype;

  /**
   * Arguments are the provide key, the members key and false for "not a singleton". Each key is a
   * fully qualified class name.
   */
  public SubsFragment$$InjectAdapter() {
    super("uz.muloqot.app.ui.fragment.SubsFragment", "members/uz.muloqot.app.ui.fragment.SubsFragment", false, SubsFragment.class);
  }
  

  /**
   * {@inheritDoc}
   *
   * Register bindings for injectable fields.
   */
  @Override public void attach(Linker linker) {
    // These string keys must equal the fully qualified names of the injected types. Renaming a
    // type without updating its key breaks linking at runtime.
    subscriptionService = (Binding<SubscriptionService>) linker.requestBinding("uz.muloqot.app.data.service.SubscriptionService", SubsFragment.class, getClass().getClassLoader());
    people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People", SubsFragment.class, getClass().getClassLoader());
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", SubsFragment.class, getClass().getClassLoader());
    // The last two arguments (false, true) mean BaseFragment need not have injectable members, and
    // its binding may come from a library module.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", SubsFragment.class,
        getClass().getClassLoader(), false, true);
  }

  /**
   * Add this binding's dependencies to the given set.
   * @param getBindings the getDependencies of objects necessary to {@linkplain #get() construct instances}
   *     of this type.
   * @param injectMembersBindings the getDependencies of objects necessary to {@linkplain #injectMembers inject
   *     members} of this instance.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies are listed. get() uses the no-argument constructor, so
    // getBindings stays empty.
    injectMembersBindings.add(subscriptionService);
    injectMembersBindings.add(people);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   *
   * Returns a fully-injected instance of {@code uz.muloqot.app.ui.fragment.SubsFragment}.
   */
  @Override public SubsFragment get() {
    // The fields stay null until injectMembers runs.
    SubsFragment result = new SubsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   *
   * Injects dependencies into the fields of {@code uz.muloqot.app.ui.fragment.SubsFragment}.
   */
  @Override public void injectMembers(SubsFragment object) {
    object.subscriptionService = subscriptionService.get();
    object.people = people.get();
    object.settings = settings.get();
    // The superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
