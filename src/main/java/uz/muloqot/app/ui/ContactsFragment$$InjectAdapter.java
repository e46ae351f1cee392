/*
 * Supplies ContactsFragment to Dagger and fills its injected fields. The linker first calls
 * attach, which looks up bindings for Gson, Settings, FriendsApi and the members of BaseFragment.
 * getDependencies then reports all four as members-injection dependencies. get builds a fragment
 * with the no-argument constructor and hands it to injectMembers. injectMembers copies one value
 * from each field binding into the fragment, then lets the BaseFragment binding fill the inherited
 * fields. attach must run before get or injectMembers, since the binding fields stay null until
 * then.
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

/**
 * A binding representing {@link ContactsFragment}'s members.
 */
public final class ContactsFragment$$InjectAdapter extends Binding<ContactsFragment>
        implements Provider<ContactsFragment>, MembersInjector<ContactsFragment> {
    private Binding<Gson> gson;
    private Binding<Settings> settings;
    private Binding<FriendsApi> friendsApi;
    private Binding<BaseFragment> supertype;

    /**
     * The first key is the fragment's type name and the second is the members key with the
     * members/ prefix, the same form attach uses for BaseFragment.
     */
    public ContactsFragment$$InjectAdapter() {
        super("uz.muloqot.app.ui.ContactsFragment", "members/uz.muloqot.app.ui.ContactsFragment", false,
            ContactsFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ContactsFragment.class, getClass().getClassLoader());
        settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", ContactsFragment.class, getClass()
                .getClassLoader());
        friendsApi = (Binding<FriendsApi>) linker.requestBinding("uz.muloqot.app.data.service.FriendsApi", ContactsFragment.class,
                getClass().getClassLoader());
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", ContactsFragment.class, getClass()
                .getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(gson);
        injectMembersBindings.add(settings);
        injectMembersBindings.add(friendsApi);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ContactsFragment get() {
        ContactsFragment result = new ContactsFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ContactsFragment object) {
        object.gson = gson.get();
        object.settings = settings.get();
        object.friendsApi = friendsApi.get();
        supertype.injectMembers(object);
    }

}
