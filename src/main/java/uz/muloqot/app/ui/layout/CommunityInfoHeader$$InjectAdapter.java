package uz.muloqot.app.ui.layout;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.data.service.People;

public final class CommunityInfoHeader$$InjectAdapter extends Binding<CommunityInfoHeader>
    implements MembersInjector<CommunityInfoHeader> {

  private Binding<People> people;
  private Binding<CommunityService> communityService;
  private Binding<Settings> settings;

  /**
   * Constructor which sets the Binding parameters.
   */
  public CommunityInfoHeader$$InjectAdapter() {
    // No provide key because this binding only injects members. false marks it as not a singleton.
    super(null, "members/uz.muloqot.app.ui.layout.CommunityInfoHeader", false, CommunityInfoHeader.class);
  }

  /**
   * Discover our dependencies and get Bindings to them.
   *
   * @param linker the linker that tracks our dependency Bindings. Used to
   *     {@link Linker#requestBinding request} a Binding for each of our
   *     dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Keys must be the fully qualified type names the object graph binds, or linking fails.
    people = (Binding<People>)
        linker.requestBinding("uz.muloqot.app.data.service.People",
            CommunityInfoHeader.class, getClass().getClassLoader());
    communityService = (Binding<CommunityService>)
        linker.requestBinding("uz.muloqot.app.data.service.CommunityService",
            CommunityInfoHeader.class, getClass().getClassLoader());
    settings = (Binding<Settings>)
        linker.requestBinding("uz.muloqot.app.config.Settings",
            CommunityInfoHeader.class, getClass().getClassLoader());
  }

  /**
   * Adds our dependencies to the specified set.
   *
   * @param getBindings current set of dependency Bindings.
   * @param injectMembersBindings current set of injected-members Bindings.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as members-injection dependencies so the graph can check them.
    injectMembersBindings.add(people);
    injectMembersBindings.add(communityService);
    injectMembersBindings.add(settings);
  }

  /**
   * Injects any member fields on the given object.
   *
   * @param object the object to inject members to.
   * @throws NullPointerException if the object is null
   */
  @Override
  public void injectMembers(CommunityInfoHeader object) {
    // attach() must have run first; until then the bindings are null.
    object.people = people.get();
    object.communityService = communityService.get();
    object.settings = settings.get();
  }
}
