package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.NotificationService;

/**
 * A binding for {@link NotificationsFragment}.
 */
public final class NotificationsFragment$$InjectAdapter extends Binding<NotificationsFragment> implements Provider<NotificationsFragment>, MembersInjector<NotificationsFragment> {
  private Binding<NotificationService> notificationService;
  private Binding<Gson> gson;
  private Binding<Settings> settings;
  private Binding<BaseFragment> supertype;

  public NotificationsFragment$$InjectAdapter() {
    // Not a singleton binding: each get() builds a new fragment.
    super("uz.muloqot.app.ui.NotificationsFragment", "members/uz.muloqot.app.ui.NotificationsFragment", false, NotificationsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    notificationService = (Binding<NotificationService>) linker.requestBinding("uz.muloqot.app.data.service.NotificationService", NotificationsFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", NotificationsFragment.class, getClass().getClassLoader());
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", NotificationsFragment.class, getClass().getClassLoader());
    // The "members/" key injects BaseFragment's own fields into this object; it does not provide a
    // BaseFragment.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", NotificationsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything is field injection, so nothing is added to getBindings.
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(settings);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override
  public NotificationsFragment get() {
    NotificationsFragment result = new NotificationsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * optionally with any supertype fields on the assumption that they are
   * also injected.
   */
  @Override
  public void injectMembers(NotificationsFragment object) {
    object.notificationService = notificationService.get();
    object.gson = gson.get();
    object.settings = settings.get();
    // BaseFragment's fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
