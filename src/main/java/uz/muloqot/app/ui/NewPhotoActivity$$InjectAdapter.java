package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.PhotoService;

public final class NewPhotoActivity$$InjectAdapter extends Binding<NewPhotoActivity>
        implements Provider<NewPhotoActivity>, MembersInjector<NewPhotoActivity> {
    private Binding<Gson> gson;
    private Binding<FileServerProvider> fileServerProvider;
    private Binding<PhotoService> photoService;
    private Binding<Albums> albumsApi;
    private Binding<BaseActivity> supertype;

    public NewPhotoActivity$$InjectAdapter() {
        // The first key is the provision key and the second the members-injection key. False marks
        // the binding as not a singleton.
        super("uz.muloqot.app.ui.NewPhotoActivity", "members/uz.muloqot.app.ui.NewPhotoActivity", false, NewPhotoActivity.class);
    }

    /**
     * Used internally by the adapter to resolve dependencies to other bindings.
     *
     * @param linker The linker that has called this adapter
     */
    @Override
    public void attach(Linker linker) {
        // Each key string must match the fully qualified type name that the module binds, or
        // linking fails for this activity.
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", NewPhotoActivity.class, getClass().getClassLoader());
        fileServerProvider = (Binding<FileServerProvider>) linker.requestBinding("uz.muloqot.app.data.service.FileServerProvider", NewPhotoActivity.class, getClass().getClassLoader());
        photoService = (Binding<PhotoService>) linker.requestBinding("uz.muloqot.app.data.service.PhotoService", NewPhotoActivity.class, getClass().getClassLoader());
        albumsApi = (Binding<Albums>) linker.requestBinding("uz.muloqot.app.data.service.Albums", NewPhotoActivity.class, getClass().getClassLoader());
        // The "members/" prefix asks for BaseActivity's members-injection binding instead of a way
        // to construct it.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", NewPhotoActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Adds the member injection dependencies of this type to {@code injectMembersBindings}.
     *
     * @param getBindings           List of "get" dependencies; unused
     * @param injectMembersBindings List to add "injectMembers" dependencies to
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(gson);
        injectMembersBindings.add(fileServerProvider);
        injectMembersBindings.add(photoService);
        injectMembersBindings.add(albumsApi);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-initialized instance of this binding.
     */
    @Override
    public NewPhotoActivity get() {
        NewPhotoActivity result = new NewPhotoActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance, plus all
     * of its supertypes.
     *
     * @param object The instance on which to inject members
     */
    @Override
    public void injectMembers(NewPhotoActivity object) {
        object.gson = gson.get();
        object.fileServerProvider = fileServerProvider.get();
        object.photoService = photoService.get();
        object.albumsApi = albumsApi.get();
        // The supertype runs after this class's fields, so BaseActivity's fields are set as well.
        supertype.injectMembers(object);
    }

}
