package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.SuggestionService;
import uz.muloqot.app.manager.FriendManager;

/**
 * A binding from the generated component for member injection to the members of an
 * injectee.
 */
public final class SuggestedProfilesFragment$$InjectAdapter extends Binding<SuggestedProfilesFragment> implements Provider<SuggestedProfilesFragment>, MembersInjector<SuggestedProfilesFragment> {
  private Binding<SuggestionService> suggestionService;
  private Binding<FriendManager> friendManager;
  private Binding<BaseFragment> supertype;

  /**
   * Registered under both the class key and the "members/" key. false marks it as not a singleton,
   * so each get() builds a new fragment.
   */
  public SuggestedProfilesFragment$$InjectAdapter() {
    super("uz.muloqot.app.ui.SuggestedProfilesFragment", "members/uz.muloqot.app.ui.SuggestedProfilesFragment", false, SuggestedProfilesFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    suggestionService = (Binding<SuggestionService>)linker.requestBinding("uz.muloqot.app.data.service.SuggestionService", SuggestedProfilesFragment.class, getClass().getClassLoader());
    friendManager = (Binding<FriendManager>)linker.requestBinding("uz.muloqot.app.manager.FriendManager", SuggestedProfilesFragment.class, getClass().getClassLoader());
    // The flags let BaseFragment have no @Inject fields of its own without this lookup failing.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", SuggestedProfilesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather complete dependencies for the
   * {@code @Inject} members of any root objects.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set. None is a constructor dependency, because the fragment is
    // built with its no-arg constructor.
    injectMembersBindings.add(suggestionService);
    injectMembersBindings.add(friendManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SuggestedProfilesFragment get() {
    // The services stay null until injectMembers returns.
    SuggestedProfilesFragment result = new SuggestedProfilesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SuggestedProfilesFragment object) {
    object.suggestionService = suggestionService.get();
    object.friendManager = friendManager.get();
    // Superclass fields are filled after this class's two services.
    supertype.injectMembers(object);
  }
}
