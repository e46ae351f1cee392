/*
 * Creates FindNeighborsActivity objects and fills their injected fields for the dependency
 * container. attach must run first: it looks up the bindings for People, Settings,
 * SubscriptionService and the BaseActivity members. get and injectMembers read those bindings, so
 * calling either before attach dereferences null fields. get builds the activity with its
 * no-argument constructor and then runs the same member injection used on an activity created
 * elsewhere.
 */
package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;

/**
 * Dagger binding that provides {@link FindNeighborsActivity} and injects its members.
 */
public final class FindNeighborsActivity$$InjectAdapter extends Binding<FindNeighborsActivity>
		implements Provider<FindNeighborsActivity>, MembersInjector<FindNeighborsActivity> {
	private Binding<People> people;
	private Binding<Settings> settings;
	private Binding<SubscriptionService> subscriptionService;
	private Binding<BaseActivity> supertype;

	public FindNeighborsActivity$$InjectAdapter() {
		// The first key lets the container provide the class and the second lets it only inject
		// members. The false flag marks the binding as not a singleton, so each get builds a new
		// activity.
		super("uz.muloqot.app.ui.FindNeighborsActivity", "members/uz.muloqot.app.ui.FindNeighborsActivity", false,
				FindNeighborsActivity.class);
	}

	/**
	 * Requests the bindings this adapter depends on from the linker.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People",
				FindNeighborsActivity.class, getClass().getClassLoader());
		settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings",
				FindNeighborsActivity.class, getClass().getClassLoader());
		subscriptionService = (Binding<SubscriptionService>) linker.requestBinding(
				"uz.muloqot.app.data.service.SubscriptionService", FindNeighborsActivity.class,
				getClass().getClassLoader());
		// Requested by the members key of BaseActivity, so the fields BaseActivity declares are
		// also filled through this adapter.
		supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity",
				FindNeighborsActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Reports the bindings needed for members injection.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All four go to the members set and none to the get set, because construction takes no
		// arguments and every dependency arrives through field injection.
		injectMembersBindings.add(people);
		injectMembersBindings.add(settings);
		injectMembersBindings.add(subscriptionService);
		injectMembersBindings.add(supertype);
	}

	@Override
	public FindNeighborsActivity get() {
		FindNeighborsActivity result = new FindNeighborsActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(FindNeighborsActivity object) {
		object.people = people.get();
		object.settings = settings.get();
		object.subscriptionService = subscriptionService.get();
		// Runs after this class's own fields are set and fills the BaseActivity fields on the same
		// object.
		supertype.injectMembers(object);
	}
}
