/*
 * Dagger binding for AlbumsFragment that can both build the fragment and inject an existing one.
 * attach must run first: it asks the Linker for the SubscriptionService, Albums, PhotoService and
 * Settings bindings and for the BaseFragment members binding. getDependencies reports all five as
 * members-injection dependencies. get makes a fragment with the no-argument constructor and
 * injects it, and injectMembers fills the four fields and then the inherited ones.
 */
package uz.muloqot.app.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.ui.BaseFragment;

public final class AlbumsFragment$$InjectAdapter extends Binding<AlbumsFragment> implements Provider<AlbumsFragment>, MembersInjector<AlbumsFragment> {
	private Binding<SubscriptionService> subscriptionService;
	private Binding<Albums> albumService;
	private Binding<PhotoService> photoService;
	private Binding<Settings> settings;
	private Binding<BaseFragment> supertype;

	public AlbumsFragment$$InjectAdapter() {
		// Both a provide key and a members/ key are given, so this binding answers requests for
		// the fragment itself and also for injection into an existing one.
		super("uz.muloqot.app.ui.fragment.AlbumsFragment", "members/uz.muloqot.app.ui.fragment.AlbumsFragment", false, AlbumsFragment.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override public void attach(Linker linker) {
		subscriptionService = (Binding<SubscriptionService>) linker.requestBinding("uz.muloqot.app.data.service.SubscriptionService", AlbumsFragment.class, getClass().getClassLoader());
		albumService = (Binding<Albums>) linker.requestBinding("uz.muloqot.app.data.service.Albums", AlbumsFragment.class, getClass().getClassLoader());
		photoService = (Binding<PhotoService>) linker.requestBinding("uz.muloqot.app.data.service.PhotoService", AlbumsFragment.class, getClass().getClassLoader());
		settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", AlbumsFragment.class, getClass().getClassLoader());
		supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", AlbumsFragment.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Copy application Bindings to the injectMembersBindings Set,
	 * including the binding for inherited members.
	 */
	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every dependency goes into injectMembersBindings, because each one is filled by field
		// injection rather than passed to a constructor.
		injectMembersBindings.add(subscriptionService);
		injectMembersBindings.add(albumService);
		injectMembersBindings.add(photoService);
		injectMembersBindings.add(settings);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-injected instance of this class.
	 */
	@Override public AlbumsFragment get() {
		// Each call builds a new fragment; no instance is kept.
		AlbumsFragment result = new AlbumsFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any member fields annotated with dependency injection annotations.
	 */
	@Override public void injectMembers(AlbumsFragment object) {
		object.subscriptionService = subscriptionService.get();
		object.albumService = albumService.get();
		object.photoService = photoService.get();
		object.settings = settings.get();
		// The base class's fields are filled last, through the BaseFragment binding.
		supertype.injectMembers(object);
	}
}
