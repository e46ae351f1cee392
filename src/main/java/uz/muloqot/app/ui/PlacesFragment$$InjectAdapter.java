package uz.muloqot.app.ui;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.AccessPointService;
import uz.muloqot.app.data.service.People;

/**
 * A {@code Binding<PlacesFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the dependencies of PlacesFragment via PlacesFragment$$InjectAdapter.injectMembers(PlacesFragment)
 * <li>Response for providing instances of PlacesFragment via PlacesFragment$$InjectAdapter.get()
 * </ul>
 * <p>
 * This code is generated. Do not modify.
 */
public final class PlacesFragment$$InjectAdapter extends Binding<PlacesFragment> implements Provider<PlacesFragment>, MembersInjector<PlacesFragment> {
  private Binding<AccessPointService> accessPointService;
  private Binding<People> people;
  private Binding<Settings> settings;
  private Binding<Bus> bus;
  private Binding<BaseFragment> supertype;

  public PlacesFragment$$InjectAdapter() {
    // The last arguments mark the binding as not a singleton; get() builds a new fragment each
    // call.
    super("uz.muloqot.app.ui.PlacesFragment", "members/uz.muloqot.app.ui.PlacesFragment", false, PlacesFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    accessPointService = (Binding<AccessPointService>) linker.requestBinding("uz.muloqot.app.data.service.AccessPointService", PlacesFragment.class, getClass().getClassLoader());
    people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People", PlacesFragment.class, getClass().getClassLoader());
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", PlacesFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PlacesFragment.class, getClass().getClassLoader());
    // The "members/" key injects only BaseFragment's fields on an existing object and never builds
    // a BaseFragment.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", PlacesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is field-injected, so all go in the members set and none is needed to
    // construct.
    injectMembersBindings.add(accessPointService);
    injectMembersBindings.add(people);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PlacesFragment get() {
    // Built with the no-arg constructor; fields are only filled in afterwards.
    PlacesFragment result = new PlacesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlacesFragment object) {
    // This class's fields are set first, then BaseFragment's.
    object.accessPointService = accessPointService.get();
    object.people = people.get();
    object.settings = settings.get();
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

}
