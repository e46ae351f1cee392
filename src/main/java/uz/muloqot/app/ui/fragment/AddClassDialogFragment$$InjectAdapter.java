/*
 * Dagger members-injection binding for AddClassDialogFragment. It can fill an existing fragment
 * but has no provide key, so it cannot build one. The Linker must call attach first, which
 * resolves the MetaService, EducationService and BaseDialogFragment bindings. getDependencies then
 * reports all three, and injectMembers copies the two services into the fragment's fields before
 * passing the same object to the base class binding.
 */
package uz.muloqot.app.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import uz.muloqot.app.data.service.EducationService;
import uz.muloqot.app.data.service.MetaService;

public final class AddClassDialogFragment$$InjectAdapter extends Binding<AddClassDialogFragment> implements MembersInjector<AddClassDialogFragment> {
	private Binding<MetaService> metaService;
	private Binding<EducationService> educationService;
	private Binding<BaseDialogFragment> supertype;

	public AddClassDialogFragment$$InjectAdapter() {
		// The null provide key leaves only the members/ key, so this binding only serves injection
		// into fragments the platform creates itself.
		super(null, "members/uz.muloqot.app.ui.fragment.AddClassDialogFragment", false, AddClassDialogFragment.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override public void attach(Linker linker) {
		metaService = (Binding<MetaService>) linker.requestBinding("uz.muloqot.app.data.service.MetaService", AddClassDialogFragment.class, getClass().getClassLoader());
		educationService = (Binding<EducationService>) linker.requestBinding("uz.muloqot.app.data.service.EducationService", AddClassDialogFragment.class, getClass().getClassLoader());
		supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/uz.muloqot.app.ui.fragment.BaseDialogFragment", AddClassDialogFragment.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Copy application Bindings to the injectMembersBindings Set,
	 * including the binding for inherited members.
	 */
	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(metaService);
		injectMembersBindings.add(educationService);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Injects any member fields annotated with dependency injection annotations.
	 */
	@Override public void injectMembers(AddClassDialogFragment object) {
		object.metaService = metaService.get();
		object.educationService = educationService.get();
		// Inherited fields are filled through the BaseDialogFragment binding, after this class's
		// own two.
		supertype.injectMembers(object);
	}
}
