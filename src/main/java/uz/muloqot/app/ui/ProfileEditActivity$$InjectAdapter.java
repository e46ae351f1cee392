/*
 * Wires the dependencies of a ProfileEditActivity through Dagger's linker. attach looks up one
 * binding for each injected service and the members binding of BaseActivity. getDependencies
 * reports those same bindings so the graph can be checked and linked. injectMembers copies one
 * instance from each service binding into the activity's fields, then passes the object to the
 * BaseActivity binding. get builds a fresh activity and runs the same injection, and both need
 * attach to have run first because the binding fields stay null until then.
 */
package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.EducationService;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.ProfileService;

/**
 * A {@code Binding<ProfileEditActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the ProfileEditActivity instance fields
 * <li>Delegating injection requests to the superclass binding.
 * </ul>
 */
public final class ProfileEditActivity$$InjectAdapter extends Binding<ProfileEditActivity> implements Provider<ProfileEditActivity>, MembersInjector<ProfileEditActivity> {
    private Binding<EducationService> educationService;
    private Binding<FileServerProvider> fileServerProvider;
    private Binding<People> people;
    private Binding<PhotoService> photoService;
    private Binding<ProfileService> profileService;
    private Binding<BaseActivity> supertype;

    public ProfileEditActivity$$InjectAdapter() {
        // The first key is the provider key and the second the members-injection key. The false
        // argument marks this binding as not singleton-scoped, so each get call builds a new
        // activity.
        super("uz.muloqot.app.ui.ProfileEditActivity", "members/uz.muloqot.app.ui.ProfileEditActivity", false, ProfileEditActivity.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People", ProfileEditActivity.class, getClass().getClassLoader());
        this.profileService = (Binding<ProfileService>) linker.requestBinding("uz.muloqot.app.data.service.ProfileService", ProfileEditActivity.class, getClass().getClassLoader());
        this.educationService = (Binding<EducationService>) linker.requestBinding("uz.muloqot.app.data.service.EducationService", ProfileEditActivity.class, getClass().getClassLoader());
        this.fileServerProvider = (Binding<FileServerProvider>) linker.requestBinding("uz.muloqot.app.data.service.FileServerProvider", ProfileEditActivity.class, getClass().getClassLoader());
        this.photoService = (Binding<PhotoService>) linker.requestBinding("uz.muloqot.app.data.service.PhotoService", ProfileEditActivity.class, getClass().getClassLoader());
        // BaseActivity is asked for by its members key, with mustHaveInjections false and library
        // true, so a superclass with no injectable fields of its own does not make linking fail.
        this.supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", ProfileEditActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All six bindings go in the members-injection set and none in the get set, because each
        // only fills a field; get uses the no-argument constructor, which takes no injected
        // arguments.
        injectMembersBindings.add(this.people);
        injectMembersBindings.add(this.profileService);
        injectMembersBindings.add(this.educationService);
        injectMembersBindings.add(this.fileServerProvider);
        injectMembersBindings.add(this.photoService);
        injectMembersBindings.add(this.supertype);
    }

    @Override // dagger.internal.Binding
    public ProfileEditActivity get() {
        ProfileEditActivity result = new ProfileEditActivity();
        injectMembers(result);
        return result;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ProfileEditActivity object) {
        // Each get call asks the service binding for an instance at injection time, so the scope
        // of that binding decides whether the instance is shared.
        object.people = this.people.get();
        object.profileService = this.profileService.get();
        object.educationService = this.educationService.get();
        object.fileServerProvider = this.fileServerProvider.get();
        object.photoService = this.photoService.get();
        // Fields declared in BaseActivity are filled by the supertype binding after this class's
        // own fields, not here.
        this.supertype.injectMembers(object);
    }
}
