/*
 * Dagger binding that can both create and member-inject AuthActivity. attach must run first: it
 * requests bindings for the four injected services and the BaseActivity members binding, and
 * getDependencies then reports all five as member-injection dependencies. injectMembers copies one
 * instance from each service binding into the activity's fields, then passes the object to the
 * BaseActivity binding so the inherited fields are filled too.
 */
package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.TrackerUserIdIntegrator;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.AuthService;
import uz.muloqot.app.data.service.People;

public final class AuthActivity$$InjectAdapter extends Binding<AuthActivity> implements Provider<AuthActivity>, MembersInjector<AuthActivity> {
  private Binding<AuthService> authService;
  private Binding<People> people;
  private Binding<Settings> settings;
  private Binding<TrackerUserIdIntegrator> userIdIntegrator;
  private Binding<BaseActivity> supertype;

  public AuthActivity$$InjectAdapter() {
    // The first key is the provision key and the second is the members-injection key; false marks
    // this binding as not a singleton.
    super("uz.muloqot.app.ui.AuthActivity", "members/uz.muloqot.app.ui.AuthActivity", false, uz.muloqot.app.ui.AuthActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    authService = (Binding<AuthService>) linker.requestBinding("uz.muloqot.app.data.service.AuthService", uz.muloqot.app.ui.AuthActivity.class, getClass().getClassLoader());
    people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People", uz.muloqot.app.ui.AuthActivity.class, getClass().getClassLoader());
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", uz.muloqot.app.ui.AuthActivity.class, getClass().getClassLoader());
    userIdIntegrator = (Binding<TrackerUserIdIntegrator>) linker.requestBinding("uz.muloqot.app.TrackerUserIdIntegrator", uz.muloqot.app.ui.AuthActivity.class, getClass().getClassLoader());
    // Requested with mustHaveInjections false and library true, so BaseActivity is accepted even
    // if it declares no injected members of its own.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", uz.muloqot.app.ui.AuthActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(authService);
    injectMembersBindings.add(people);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(userIdIntegrator);
    injectMembersBindings.add(supertype);
  }

  @Override
  public uz.muloqot.app.ui.AuthActivity get() {
    uz.muloqot.app.ui.AuthActivity result = new uz.muloqot.app.ui.AuthActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(uz.muloqot.app.ui.AuthActivity object) {
    object.authService = authService.get();
    object.people = people.get();
    object.settings = settings.get();
    object.userIdIntegrator = userIdIntegrator.get();
    // Supertype injection runs after this class's own four fields are set.
    supertype.injectMembers(object);
  }
}
