/*
 * Creates and fills MainActivity instances for Dagger. attach must run before get or
 * injectMembers, because it resolves all four bindings through the linker. getDependencies then
 * reports all four as members-injection dependencies, with none needed for construction.
 */
package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.Gcm;
import uz.muloqot.app.data.service.TanlovService;

/**
 * Dagger binding for MainActivity. It sets settings, gcmApi and tanlovService, then injects
 * BaseActivity's members.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  private Binding<Settings> settings;
  private Binding<Gcm> gcmApi;
  private Binding<TanlovService> tanlovService;
  private Binding<BaseActivity> supertype;

  public MainActivity$$InjectAdapter() {
    // The provider key is the class name and the members key adds the members/ prefix; the false
    // argument marks this binding as not a singleton.
    super("uz.muloqot.app.ui.MainActivity", "members/uz.muloqot.app.ui.MainActivity", false, MainActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", MainActivity.class, getClass().getClassLoader());
    gcmApi = (Binding<Gcm>) linker.requestBinding("uz.muloqot.app.data.service.Gcm", MainActivity.class, getClass().getClassLoader());
    tanlovService = (Binding<TanlovService>) linker.requestBinding("uz.muloqot.app.data.service.TanlovService", MainActivity.class, getClass().getClassLoader());
    // Uses the members/ key for BaseActivity, so only the superclass's injectable fields are
    // requested, not a way to construct it.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(settings);
    injectMembersBindings.add(gcmApi);
    injectMembersBindings.add(tanlovService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainActivity get() {
    // Creates the activity with its no-argument constructor and then injects its fields.
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    object.settings = settings.get();
    object.gcmApi = gcmApi.get();
    object.tanlovService = tanlovService.get();
    // The superclass members are injected last, after this class's three fields are set.
    supertype.injectMembers(object);
  }

}
