package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.TanlovService;

/**
 * A {@code Binder} from dependencies declared on fields and unqualified constructors to a {@code MembersInjector} for
 * instances of {@code CompetitionActivity}.
 */
public final class CompetitionActivity$$InjectAdapter extends Binding<CompetitionActivity> implements Provider<CompetitionActivity>, MembersInjector<CompetitionActivity> {
    /**
     * All five are filled by attach(). get() and injectMembers() need attach() to have run first.
     */
    private Binding<TanlovService> tanlovService;
    private Binding<LikeService> likeService;
    private Binding<Settings> settings;
    private Binding<Gson> gson;
    private Binding<BaseActivity> supertype;

    public CompetitionActivity$$InjectAdapter() {
        // Provide key and members key for the activity. It is not a singleton, so each get()
        // builds a new instance.
        super("uz.muloqot.app.ui.CompetitionActivity", "members/uz.muloqot.app.ui.CompetitionActivity", false, CompetitionActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        tanlovService = (Binding<TanlovService>)linker.requestBinding("uz.muloqot.app.data.service.TanlovService", CompetitionActivity.class, getClass().getClassLoader());
        likeService = (Binding<LikeService>)linker.requestBinding("uz.muloqot.app.data.service.LikeService", CompetitionActivity.class, getClass().getClassLoader());
        settings = (Binding<Settings>)linker.requestBinding("uz.muloqot.app.config.Settings", CompetitionActivity.class, getClass().getClassLoader());
        gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", CompetitionActivity.class, getClass().getClassLoader());
        // BaseActivity is requested by its members key, so its injected fields are filled as well.
        supertype = (Binding<BaseActivity>)linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", CompetitionActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to get dependencies of classes, so that all bindings in a given graph can be gathered.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Field injection only: every binding is a members dependency and getBindings stays empty.
        injectMembersBindings.add(tanlovService);
        injectMembersBindings.add(likeService);
        injectMembersBindings.add(settings);
        injectMembersBindings.add(gson);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects dependencies into the fields of {@code object}.
     *
     * @param object The instance for which dependencies should be injected.
     */
    @Override public void injectMembers(CompetitionActivity object) {
        // Only the four @Inject fields are set here. The @InjectView fields are bound separately
        // by the view injector.
        object.tanlovService = tanlovService.get();
        object.likeService = likeService.get();
        object.settings = settings.get();
        object.gson = gson.get();
        // BaseActivity's fields are injected after this class's own.
        supertype.injectMembers(object);
    }

    /**
     * Returns a fully-initialized instance of {@code CompetitionActivity}.
     *
     * @return A {@code CompetitionActivity} injected with its dependencies.
     */
    @Override public CompetitionActivity get() {
        CompetitionActivity result = new CompetitionActivity();
        injectMembers(result);
        return result;
    }
}
