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
import uz.muloqot.app.data.service.SubscriptionService;

/**
 * A binding between {@link uz.muloqot.app.ui.DatingFragment}'s members and
 * the Dagger {@link dagger.ObjectGraph} for {@link dagger.MembersInjector#injectMembers(Object)
 * members injection}.
 */
public final class DatingFragment$$InjectAdapter extends Binding<DatingFragment> implements Provider<DatingFragment>,
        MembersInjector<DatingFragment> {
    private Binding<AccessPointService> accessPointService;
    private Binding<SubscriptionService> subscriptionService;
    private Binding<People> people;
    private Binding<Settings> settings;
    private Binding<Bus> bus;
    private Binding<BaseFragment> supertype;

    /**
     * Creates a binding for {@link DatingFragment}.
     */
    public DatingFragment$$InjectAdapter() {
        // Provide key is the class name, and the members key adds the "members/" prefix. The false
        // flag marks the binding as not a singleton.
        super("uz.muloqot.app.ui.DatingFragment", "members/uz.muloqot.app.ui.DatingFragment", false, DatingFragment.class);
    }

    /**
     * Links bindings for collaborators.
     *
     * @param linker the linker to use.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // Each field's binding is requested on behalf of DatingFragment, so a failure to link
        // names this class as the one that needs it.
        accessPointService = (Binding<AccessPointService>) linker.requestBinding("uz.muloqot.app.data.service.AccessPointService", DatingFragment.class, getClass().getClassLoader());
        subscriptionService = (Binding<SubscriptionService>) linker.requestBinding("uz.muloqot.app.data.service.SubscriptionService", DatingFragment.class, getClass().getClassLoader());
        people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People", DatingFragment.class, getClass().getClassLoader());
        settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", DatingFragment.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DatingFragment.class, getClass().getClassLoader());
        // Requested under BaseFragment's members key so that its own fields get injected too. The
        // flags allow BaseFragment to have no injections.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", DatingFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Copies the binding's dependencies into the specified set.
     *
     * @param getBindings the set into which to copy dependencies.
     * @param injectMembersBindings the set into which to copy members injection dependencies.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members-injection dependencies are added. The getBindings set is left untouched
        // because construction takes no arguments.
        injectMembersBindings.add(accessPointService);
        injectMembersBindings.add(subscriptionService);
        injectMembersBindings.add(people);
        injectMembersBindings.add(settings);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns an instance of DatingFragment constructed via dependency injection.
     *
     * @return an instance of DatingFragment constructed via dependency injection.
     */
    @Override public DatingFragment get() {
        // Built through the no-argument constructor, then the fields are filled.
        DatingFragment result = new DatingFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields of {@code object}.
     */
    @Override public void injectMembers(DatingFragment object) {
        object.accessPointService = accessPointService.get();
        object.subscriptionService = subscriptionService.get();
        object.people = people.get();
        object.settings = settings.get();
        object.bus = bus.get();
        // The supertype's fields are injected after this class's fields.
        supertype.injectMembers(object);
    }
}
