/*
 * Creates and fills CommunityFragment instances for a Dagger object graph. The linker first calls
 * attach, which resolves one binding for each injected field plus the members binding of
 * BaseFragment. getDependencies then reports those five bindings, and get or injectMembers copies
 * a value from each binding into the fragment's package-visible fields. attach must run before get
 * or injectMembers, because the binding fields stay null until it does.
 */
package uz.muloqot.app.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.TagService;
import uz.muloqot.app.ui.BaseFragment;

/**
 * A JSR-330 injector for {@link uz.muloqot.app.ui.fragment.CommunityFragment}.
 */
public final class CommunityFragment$$InjectAdapter extends Binding<CommunityFragment>
    implements Provider<CommunityFragment>, MembersInjector<CommunityFragment>
{
    private Binding<CommunityService> communityService;
    private Binding<TagService> tagService;
    private Binding<People> people;
    private Binding<SubscriptionService> subscriptionService;
    private Binding<BaseFragment> supertype;

    public CommunityFragment$$InjectAdapter()
    {
        // The first key provides the whole object and the second covers members injection only;
        // false means no singleton, so each get builds a new fragment.
        super("uz.muloqot.app.ui.fragment.CommunityFragment", "members/uz.muloqot.app.ui.fragment.CommunityFragment", false,
            CommunityFragment.class);
    }

    /**
     * Used internally to link bindings/providers together.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker)
    {
        communityService = (Binding<CommunityService>) linker.requestBinding("uz.muloqot.app.data.service.CommunityService",
            CommunityFragment.class, getClass().getClassLoader());
        tagService = (Binding<TagService>) linker.requestBinding("uz.muloqot.app.data.service.TagService", CommunityFragment.class,
            getClass().getClassLoader());
        people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People", CommunityFragment.class,
            getClass().getClassLoader());
        subscriptionService = (Binding<SubscriptionService>) linker.requestBinding("uz.muloqot.app.data.service.SubscriptionService",
            CommunityFragment.class, getClass().getClassLoader());
        // Requests the members binding of BaseFragment rather than a provider binding, so
        // injectMembers can pass the same object upward to fill the inherited fields.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment",
            CommunityFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // All five go into the members-injection set and none into getBindings, because the
        // fragment is built with its no-argument constructor and takes nothing from the graph at
        // construction.
        injectMembersBindings.add(communityService);
        injectMembersBindings.add(tagService);
        injectMembersBindings.add(people);
        injectMembersBindings.add(subscriptionService);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of uz.muloqot.app.ui.fragment.CommunityFragment. Other
     * invocations of this method on the same binding return a different, but equal
     * instance.
     */
    @Override
    public CommunityFragment get()
    {
        // Nothing is passed to the constructor; every dependency arrives afterwards through
        // injectMembers.
        CommunityFragment result = new CommunityFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields and methods of {@code member}.
     */
    @Override
    public void injectMembers(CommunityFragment object)
    {
        object.communityService = communityService.get();
        object.tagService = tagService.get();
        object.people = people.get();
        object.subscriptionService = subscriptionService.get();
        // Runs after this class's own fields are set, so the fields of BaseFragment are filled
        // last on the same object.
        supertype.injectMembers(object);
    }
}
