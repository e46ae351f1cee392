package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.People;

/**
 * A {@code Binder} from dependencies declared on fields and unqualified constructors to a {@code MembersInjector} for
 * instances of {@code CommunityTimelineActivity}.
 */
public final class CommunityTimelineActivity$$InjectAdapter extends Binding<CommunityTimelineActivity> implements Provider<CommunityTimelineActivity>, MembersInjector<CommunityTimelineActivity> {
    /**
     * Filled by attach(). get() and injectMembers() need attach() to have run first.
     */
    private Binding<People> people;
    private Binding<Gson> gson;
    private Binding<BaseActivity> supertype;

    public CommunityTimelineActivity$$InjectAdapter() {
        // Provide key and members key for the activity. It is not a singleton, so each get()
        // returns a new instance.
        super("uz.muloqot.app.ui.CommunityTimelineActivity", "members/uz.muloqot.app.ui.CommunityTimelineActivity", false, CommunityTimelineActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", CommunityTimelineActivity.class, getClass().getClassLoader());
        people = (Binding<People>)linker.requestBinding("uz.muloqot.app.data.service.People", CommunityTimelineActivity.class, getClass().getClassLoader());
        // BaseActivity is requested by its members key, so its own injected fields get filled as
        // well.
        supertype = (Binding<BaseActivity>)linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", CommunityTimelineActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to get dependencies of classes, so that all bindings in a given graph can be gathered.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Field injection only: all three bindings are members dependencies and nothing is added
        // to getBindings.
        injectMembersBindings.add(gson);
        injectMembersBindings.add(people);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects dependencies into the fields of {@code object}.
     *
     * @param object The instance for which dependencies should be injected.
     */
    @Override public void injectMembers(CommunityTimelineActivity object) {
        object.gson = gson.get();
        object.people = people.get();
        // Subclass fields are set first, then BaseActivity's through the supertype binding.
        supertype.injectMembers(object);
    }

    /**
     * Returns a fully-initialized instance of {@code CommunityTimelineActivity}.
     *
     * @return A {@code CommunityTimelineActivity} injected with its dependencies.
     */
    @Override public CommunityTimelineActivity get() {
        CommunityTimelineActivity result = new CommunityTimelineActivity();
        injectMembers(result);
        return result;
    }
}
