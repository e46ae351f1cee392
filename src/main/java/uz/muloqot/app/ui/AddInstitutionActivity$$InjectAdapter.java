/*
 * Builds AddInstitutionActivity through Dagger and fills its injected fields. The linker calls
 * attach first to resolve bindings for MetaService, EducationService and the ValidationActivity
 * members binding, and getDependencies reports them. get or injectMembers then pulls instances
 * from those bindings and passes the object to the supertype binding, so the fields declared in
 * ValidationActivity are filled as well.
 */
package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.EducationService;
import uz.muloqot.app.data.service.MetaService;

public final class AddInstitutionActivity$$InjectAdapter extends Binding<AddInstitutionActivity>
        implements Provider<AddInstitutionActivity>, MembersInjector<AddInstitutionActivity> {
    private Binding<MetaService> metaService;
    private Binding<EducationService> eduService;
    private Binding<ValidationActivity> supertype;

    public AddInstitutionActivity$$InjectAdapter() {
        // The provider key is the plain class name and the members key carries the "members/"
        // prefix; false marks this binding as not a singleton, so each get() builds a new
        // activity.
        super("uz.muloqot.app.ui.AddInstitutionActivity", "members/uz.muloqot.app.ui.AddInstitutionActivity",
                false, AddInstitutionActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        metaService = (Binding<MetaService>) linker.requestBinding("uz.muloqot.app.data.service.MetaService", AddInstitutionActivity.class,
                getClass().getClassLoader());
        eduService = (Binding<EducationService>) linker.requestBinding("uz.muloqot.app.data.service.EducationService",
                AddInstitutionActivity.class,
                getClass().getClassLoader());
        // Requested by its members key, so this binding injects ValidationActivity's fields into
        // the given object rather than constructing one.
        supertype = (Binding<ValidationActivity>) linker.requestBinding("members/uz.muloqot.app.ui.ValidationActivity",
                AddInstitutionActivity.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set because none of them is a constructor argument; the
        // activity is built with its no-argument constructor.
        injectMembersBindings.add(metaService);
        injectMembersBindings.add(eduService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AddInstitutionActivity get() {
        AddInstitutionActivity result = new AddInstitutionActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AddInstitutionActivity object) {
        object.metaService = metaService.get();
        object.eduService = eduService.get();
        // Own fields are set first, then the parent's fields are filled through the
        // ValidationActivity binding.
        supertype.injectMembers(object);
    }

}
