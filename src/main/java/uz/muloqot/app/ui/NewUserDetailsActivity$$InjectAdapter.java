package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.PhotoService;

/**
 * A {@code Binding<InjectedClass>} injects the {@code @Inject}-annotated fields
 * of {@code InjectedClass}. Use this if you need a handle on {@code
 * InjectedClass} but do not need to run your own code before the fields are injected.
 */
public final class NewUserDetailsActivity$$InjectAdapter extends Binding<NewUserDetailsActivity> implements Provider<NewUserDetailsActivity>, MembersInjector<NewUserDetailsActivity> {
  private Binding<Settings> settings;
  private Binding<FileServerProvider> fileServerProvider;
  private Binding<PhotoService> photoService;
  private Binding<People> people;
  private Binding<BaseActivity> supertype;

  public NewUserDetailsActivity$$InjectAdapter() {
    // First the key for providing the activity, then the key for injecting its members; false
    // marks it as not a singleton.
    super("uz.muloqot.app.ui.NewUserDetailsActivity", "members/uz.muloqot.app.ui.NewUserDetailsActivity", false, NewUserDetailsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", NewUserDetailsActivity.class, getClass().getClassLoader());
    fileServerProvider = (Binding<FileServerProvider>) linker.requestBinding("uz.muloqot.app.data.service.FileServerProvider", NewUserDetailsActivity.class, getClass().getClassLoader());
    photoService = (Binding<PhotoService>) linker.requestBinding("uz.muloqot.app.data.service.PhotoService", NewUserDetailsActivity.class, getClass().getClassLoader());
    people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People", NewUserDetailsActivity.class, getClass().getClassLoader());
    // Requests BaseActivity's members binding so that its own @Inject fields are injected too.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", NewUserDetailsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings/providers for dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five are members-injection dependencies; none is needed to construct the activity.
    injectMembersBindings.add(settings);
    injectMembersBindings.add(fileServerProvider);
    injectMembersBindings.add(photoService);
    injectMembersBindings.add(people);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<NewUserDetailsActivity>}.
   */
  @Override
  public NewUserDetailsActivity get() {
    // Uses the no-arg constructor, then injects fields exactly as injectMembers does.
    NewUserDetailsActivity result = new NewUserDetailsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<NewUserDetailsActivity>}.
   */
  @Override
  public void injectMembers(NewUserDetailsActivity object) {
    // This class's fields are set first, then BaseActivity's through the supertype binding.
    object.settings = settings.get();
    object.fileServerProvider = fileServerProvider.get();
    object.photoService = photoService.get();
    object.people = people.get();
    supertype.injectMembers(object);
  }

}
