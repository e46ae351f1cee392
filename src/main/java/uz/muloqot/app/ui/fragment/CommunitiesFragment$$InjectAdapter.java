package uz.muloqot.app.ui.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.ui.BaseFragment;

/**
 * A {@code dagger.internal.Binding<T>} implementation which satisfies
 * Dagger's infrastructure requirements: <ul> <li>Injected constructor
 * <li>Implemented {@code Provider<T>} to supply values per injection
 * <li>Implemented {@code MembersInjector<T>} for traversable injections
 * </ul>
 */
public final class CommunitiesFragment$$InjectAdapter extends Binding<CommunitiesFragment>
    implements Provider<CommunitiesFragment>, MembersInjector<CommunitiesFragment> {
  private Binding<Gson> gson;
  private Binding<CommunityService> communityApi;
  private Binding<BaseFragment> supertype;

  public CommunitiesFragment$$InjectAdapter() {
    // The first key provides new instances and the members/ key injects into existing ones.
    // NOT_SINGLETON means each get() builds a new fragment.
    super("uz.muloqot.app.ui.fragment.CommunitiesFragment", "members/uz.muloqot.app.ui.fragment.CommunitiesFragment", NOT_SINGLETON, CommunitiesFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", CommunitiesFragment.class, getClass().getClassLoader());
    communityApi = (Binding<CommunityService>) linker.requestBinding("uz.muloqot.app.data.service.CommunityService", CommunitiesFragment.class, getClass().getClassLoader());
    // Requests the BaseFragment members binding so that the fields of the superclass are filled
    // too.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", CommunitiesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member injections. The no-argument constructor needs nothing, so getBindings
    // is left empty.
    injectMembersBindings.add(gson);
    injectMembersBindings.add(communityApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CommunitiesFragment get() {
    CommunitiesFragment result = new CommunitiesFragment();
    // A fragment from get() is always fully injected before it is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommunitiesFragment object) {
    object.gson = gson.get();
    object.communityApi = communityApi.get();
    // This class's own fields are set first, then the supertype injects its members.
    supertype.injectMembers(object);
  }

}
