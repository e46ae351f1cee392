package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.data.service.SubscriptionService;

/**
 * A {@code Binder} from dependencies declared on fields and unqualified constructors to a {@code MembersInjector} for
 * instances of {@code CommunityActivity}.
 */
public final class CommunityActivity$$InjectAdapter extends Binding<CommunityActivity> implements Provider<CommunityActivity>, MembersInjector<CommunityActivity> {
    /**
     * Filled by attach(). get() and injectMembers() need attach() to have run first.
     */
    private Binding<SubscriptionService> subscriptionService;
    private Binding<CommunityService> communityService;
    private Binding<BaseActivity> supertype;

    public CommunityActivity$$InjectAdapter() {
        // Provide key and members key for the activity. The false marks it as not a singleton, so
        // each get() builds a new instance.
        super("uz.muloqot.app.ui.CommunityActivity", "members/uz.muloqot.app.ui.CommunityActivity", false, CommunityActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        subscriptionService = (Binding<SubscriptionService>)linker.requestBinding("uz.muloqot.app.data.service.SubscriptionService", CommunityActivity.class, getClass().getClassLoader());
        communityService = (Binding<CommunityService>)linker.requestBinding("uz.muloqot.app.data.service.CommunityService", CommunityActivity.class, getClass().getClassLoader());
        // BaseActivity is requested by its members key, so its own injected fields get filled as
        // well.
        supertype = (Binding<BaseActivity>)linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", CommunityActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to get dependencies of classes, so that all bindings in a given graph can be gathered.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The activity uses field injection only, so every binding is a members dependency and
        // getBindings stays empty.
        injectMembersBindings.add(subscriptionService);
        injectMembersBindings.add(communityService);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects dependencies into the fields of {@code object}.
     *
     * @param object The instance for which dependencies should be injected.
     */
    @Override public void injectMembers(CommunityActivity object) {
        object.subscriptionService = subscriptionService.get();
        object.communityService = communityService.get();
        // This class's fields are set first, then BaseActivity's fields through the supertype
        // binding.
        supertype.injectMembers(object);
    }

    /**
     * Returns a fully-initialized instance of {@code CommunityActivity}.
     *
     * @return A {@code CommunityActivity} injected with its dependencies.
     */
    @Override public CommunityActivity get() {
        CommunityActivity result = new CommunityActivity();
        injectMembers(result);
        return result;
    }
}
