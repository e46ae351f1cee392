/*
 * Supplies Muloqot instances to the Dagger object graph and fills the gson and settings fields of
 * an existing one. attach resolves the two bindings by key, getDependencies reports them for
 * linking, and injectMembers copies their current values into the object; get builds a fresh
 * instance and passes it through injectMembers.
 */
package uz.muloqot.app;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;

/**
 * Binding that injects the members of {@link Muloqot}.
 */
public final class Muloqot$$InjectAdapter extends Binding<Muloqot>
		implements Provider<Muloqot>, MembersInjector<Muloqot> {
	private Binding<Gson> gson;
	private Binding<Settings> settings;

	public Muloqot$$InjectAdapter() {
		// The plain key is for providing instances and the members/ key is for field injection;
		// false means no single instance is shared.
		super("uz.muloqot.app.Muloqot", "members/uz.muloqot.app.Muloqot",
				false, Muloqot.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson",
				Muloqot.class, getClass().getClassLoader());
		settings = (Binding<Settings>) linker.requestBinding(
				"uz.muloqot.app.config.Settings", Muloqot.class,
				getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(gson);
		injectMembersBindings.add(settings);
	}

	@Override
	public Muloqot get() {
		Muloqot result = new Muloqot();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(Muloqot object) {
		object.gson = gson.get();
		object.settings = settings.get();
	}
}
