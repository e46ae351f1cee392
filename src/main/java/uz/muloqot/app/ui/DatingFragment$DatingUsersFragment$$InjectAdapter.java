package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.AccessPointService;

/**
 * A binding between {@link uz.muloqot.app.ui.DatingFragment.DatingUsersFragment}'s members and
 * the Dagger {@link dagger.ObjectGraph} for {@link dagger.MembersInjector#injectMembers(Object)
 * members injection}.
 */
public final class DatingFragment$DatingUsersFragment$$InjectAdapter extends Binding<DatingFragment.DatingUsersFragment>
        implements Provider<DatingFragment.DatingUsersFragment>, MembersInjector<DatingFragment.DatingUsersFragment> {
    private Binding<AccessPointService> accessPointService;
    private Binding<UsersFragment> supertype;

    /**
     * Creates a binding for {@link DatingFragment.DatingUsersFragment}.
     */
    public DatingFragment$DatingUsersFragment$$InjectAdapter() {
        // Keys use the binary name with '$' for the nested class. The members key adds the
        // "members/" prefix, and the false flag marks the binding as not a singleton.
        super("uz.muloqot.app.ui.DatingFragment$DatingUsersFragment", "members/uz.muloqot.app.ui.DatingFragment$DatingUsersFragment", false, DatingFragment.DatingUsersFragment.class);
    }

    /**
     * Links bindings for collaborators.
     *
     * @param linker the linker to use.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // Requested on behalf of DatingUsersFragment, so a failure to link names it as the class
        // that needs the binding.
        accessPointService = (Binding<AccessPointService>) linker.requestBinding("uz.muloqot.app.data.service.AccessPointService", DatingFragment.DatingUsersFragment.class, getClass().getClassLoader());
        // Requested under UsersFragment's members key so that the superclass's fields are injected
        // as well. The flags allow it to have no injections.
        supertype = (Binding<UsersFragment>) linker.requestBinding("members/uz.muloqot.app.ui.UsersFragment", DatingFragment.DatingUsersFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Copies the binding's dependencies into the specified set.
     *
     * @param getBindings the set into which to copy dependencies.
     * @param injectMembersBindings the set into which to copy members injection dependencies.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members-injection dependencies are added. getBindings stays empty because the
        // constructor takes no arguments.
        injectMembersBindings.add(accessPointService);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns an instance of DatingFragment.DatingUsersFragment constructed via dependency injection.
     *
     * @return an instance of DatingFragment.DatingUsersFragment constructed via dependency injection.
     */
    @Override public DatingFragment.DatingUsersFragment get() {
        // Built through the no-argument constructor that fragments need, then the fields are
        // filled.
        DatingFragment.DatingUsersFragment result = new DatingFragment.DatingUsersFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields of {@code object}.
     */
    @Override public void injectMembers(DatingFragment.DatingUsersFragment object) {
        object.accessPointService = accessPointService.get();
        // UsersFragment's fields are injected after accessPointService.
        supertype.injectMembers(object);
    }
}
