/*
 * Creates SubscribersFragment instances and fills their injected fields for the Dagger object
 * graph. attach must run first, because it asks the Linker for one binding per injected field and
 * for the members binding of BaseFragment. getDependencies reports all six bindings as
 * members-injection dependencies, so the graph links them before they are used. get builds a
 * fragment with the no-argument constructor and passes it to injectMembers. injectMembers assigns
 * each field from its binding, then lets the BaseFragment binding fill the inherited members.
 */
package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.manager.FriendManager;

public final class SubscribersFragment$$InjectAdapter extends Binding<SubscribersFragment> implements Provider<SubscribersFragment>,
        MembersInjector<SubscribersFragment> {

    private Binding<Gson> gson;
    private Binding<Settings> settings;
    private Binding<FriendsApi> friendsApi;
    private Binding<SubscriptionService> subscriptionService;
    private Binding<FriendManager> friendManager;

    private Binding<BaseFragment> supertype;

    public SubscribersFragment$$InjectAdapter() {
        // The first key is used to provide the type and the "members/" key to inject its fields;
        // false means the fragment is not provided as a singleton.
        super("uz.muloqot.app.ui.SubscribersFragment", "members/uz.muloqot.app.ui.SubscribersFragment", false, SubscribersFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified type name of the field it fills, so changing a field's
        // type means changing its key here.
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SubscribersFragment.class, getClass().getClassLoader());
        settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", SubscribersFragment.class, getClass().getClassLoader());
        friendsApi = (Binding<FriendsApi>) linker.requestBinding("uz.muloqot.app.data.service.FriendsApi", SubscribersFragment.class, getClass().getClassLoader());
        subscriptionService = (Binding<SubscriptionService>) linker.requestBinding("uz.muloqot.app.data.service.SubscriptionService", SubscribersFragment.class, getClass().getClassLoader());
        friendManager = (Binding<FriendManager>) linker.requestBinding("uz.muloqot.app.manager.FriendManager", SubscribersFragment.class, getClass().getClassLoader());
        // The "members/" key asks only for field injection of the superclass, not for a way to
        // construct a BaseFragment.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", SubscribersFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(gson);
        injectMembersBindings.add(settings);
        injectMembersBindings.add(friendsApi);
        injectMembersBindings.add(subscriptionService);
        injectMembersBindings.add(friendManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SubscribersFragment get() {
        // The fragment is built with its no-argument constructor, so any fields that need
        // injection are still null until injectMembers runs.
        SubscribersFragment result = new SubscribersFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SubscribersFragment object) {
        // Each get() call requires attach to have run; an unlinked binding field is still null
        // here and would throw.
        object.gson = gson.get();
        object.settings = settings.get();
        object.friendsApi = friendsApi.get();
        object.subscriptionService = subscriptionService.get();
        object.friendManager = friendManager.get();
        // Own fields are filled before the superclass members, so BaseFragment's injected fields
        // are set last.
        supertype.injectMembers(object);
    }

}
