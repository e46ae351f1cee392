/*
 * Dagger binding that creates and field-injects the activity. attach asks the linker for the
 * Albums binding and the BaseActivity members binding. getDependencies reports both as
 * members-injection dependencies. injectMembers sets albumsService and then hands the same object
 * to the supertype binding.
 */
package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.Albums;

/**
 * A {@code Binding<AddPhotosToAlbumActivity>} implementation which injects the
 * annotated fields in AddPhotosToAlbumActivity.  It also invokes the supertype injection
 * method on the {@code Binding<BaseActivity>}.
 */
public final class AddPhotosToAlbumActivity$$InjectAdapter
        extends Binding<AddPhotosToAlbumActivity>
        implements Provider<AddPhotosToAlbumActivity>,
        MembersInjector<AddPhotosToAlbumActivity> {
    private Binding<Albums> albumsService;
    private Binding<BaseActivity> supertype;

    public AddPhotosToAlbumActivity$$InjectAdapter() {
        // The provide key is the bare class name and the members key carries the members/ prefix;
        // false marks the binding as not a singleton.
        super("uz.muloqot.app.ui.AddPhotosToAlbumActivity",
                "members/uz.muloqot.app.ui.AddPhotosToAlbumActivity",
                false, AddPhotosToAlbumActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        albumsService = (Binding<Albums>) linker.requestBinding(
                "uz.muloqot.app.data.service.Albums", AddPhotosToAlbumActivity.class, getClass().getClassLoader());
        // The first trailing false lets BaseActivity be linked even though it is reached only as a
        // supertype, not as a target with injected members of its own.
        supertype = (Binding<BaseActivity>) linker.requestBinding(
                "members/uz.muloqot.app.ui.BaseActivity", AddPhotosToAlbumActivity.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(albumsService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AddPhotosToAlbumActivity get() {
        // Built with the no-argument constructor, then filled through the same path as
        // injectMembers.
        AddPhotosToAlbumActivity result = new AddPhotosToAlbumActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AddPhotosToAlbumActivity object) {
        // The activity's own field is set first, then the supertype's fields; both bindings are
        // null until attach has run.
        object.albumsService = albumsService.get();
        supertype.injectMembers(object);
    }
}
