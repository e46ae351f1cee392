/*
 * Connects ProfileInfoActivity to the Dagger object graph. attach looks up one binding for each
 * injected field, plus the members binding of BaseActivity. getDependencies reports all of these
 * as member-injection dependencies. injectMembers copies each binding's value into the activity's
 * fields and then hands the object to the BaseActivity binding for its inherited fields. attach
 * must run before get or injectMembers, because until then every binding field is null and
 * injection would fail.
 */
package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.NotificationService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.TagService;

/**
 * Dagger binding that provides and injects {@link ProfileInfoActivity} instances.
 */
public final class ProfileInfoActivity$$InjectAdapter extends Binding<ProfileInfoActivity> implements Provider<ProfileInfoActivity>, MembersInjector<ProfileInfoActivity> {
  /**
   * Each of these stays null until attach fills it, and injectMembers reads them all.
   */
  private Binding<People> people;
  private Binding<SubscriptionService> subscriptionService;
  private Binding<Settings> settings;
  private Binding<TagService> tagService;
  private Binding<NotificationService> notificationService;
  /**
   * Unlike the others, this binding does not supply a value; it fills the fields that BaseActivity
   * declares on an object it is handed.
   */
  private Binding<BaseActivity> supertype;

  public ProfileInfoActivity$$InjectAdapter() {
    // The first key provides instances and the second injects members. false marks the binding as
    // not a singleton, so each get call builds a new activity.
    super("uz.muloqot.app.ui.ProfileInfoActivity", "members/uz.muloqot.app.ui.ProfileInfoActivity", false, ProfileInfoActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People", ProfileInfoActivity.class, getClass().getClassLoader());
    subscriptionService = (Binding<SubscriptionService>) linker.requestBinding("uz.muloqot.app.data.service.SubscriptionService", ProfileInfoActivity.class, getClass().getClassLoader());
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", ProfileInfoActivity.class, getClass().getClassLoader());
    tagService = (Binding<TagService>) linker.requestBinding("uz.muloqot.app.data.service.TagService", ProfileInfoActivity.class, getClass().getClassLoader());
    notificationService = (Binding<NotificationService>) linker.requestBinding("uz.muloqot.app.data.service.NotificationService", ProfileInfoActivity.class, getClass().getClassLoader());
    // This asks for the members key of BaseActivity rather than a type key, so the binding injects
    // an existing object instead of creating one.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", ProfileInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into injectMembersBindings and none into getBindings, because only injectMembers
    // uses them; the constructor takes no arguments.
    injectMembersBindings.add(people);
    injectMembersBindings.add(subscriptionService);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(tagService);
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance of {@link ProfileInfoActivity}.
   *
   * @return A fully-injected instance of {@link ProfileInfoActivity}.
   */
  @Override
  public ProfileInfoActivity get() {
    // The activity is built with its no-argument constructor, and every dependency arrives through
    // fields afterwards.
    ProfileInfoActivity result = new ProfileInfoActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of all injectable types.
   */
  @Override
  public void injectMembers(ProfileInfoActivity object) {
    object.people = people.get();
    object.subscriptionService = subscriptionService.get();
    object.settings = settings.get();
    object.tagService = tagService.get();
    object.notificationService = notificationService.get();
    // The inherited fields are filled after this class's own five, by BaseActivity's members
    // binding.
    supertype.injectMembers(object);
  }

}
