/*
 * Fills the injected fields of NotificationService for the Dagger object graph, including the
 * fields it inherits from BaseService. attach resolves four field bindings plus a members binding
 * for BaseService, and getDependencies reports all five for linking. injectMembers assigns the
 * four fields directly and then hands the inherited ones to the supertype binding; get builds an
 * instance with the no-argument constructor and injects it the same way.
 */
package uz.muloqot.app;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;

/** Binding that injects the members of {@link NotificationService}. */
public final class NotificationService$$InjectAdapter extends Binding<NotificationService>
		implements Provider<NotificationService>,
		MembersInjector<NotificationService> {
	private Binding<SharedPreferences> preferences;
	private Binding<uz.muloqot.app.data.service.NotificationService> notificationService;
	private Binding<Settings> settings;
	private Binding<Gson> gson;
	/**
	 * Injects the fields declared in BaseService, which this adapter doesn't assign itself.
	 */
	private Binding<BaseService> supertype;

	public NotificationService$$InjectAdapter() {
		super("uz.muloqot.app.NotificationService",
				"members/uz.muloqot.app.NotificationService", false,
				NotificationService.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		preferences = (Binding<SharedPreferences>) linker
				.requestBinding("android.content.SharedPreferences",
						NotificationService.class, getClass().getClassLoader());
		notificationService = (Binding<uz.muloqot.app.data.service.NotificationService>) linker
				.requestBinding("uz.muloqot.app.data.service.NotificationService",
						NotificationService.class, getClass().getClassLoader());
		settings = (Binding<Settings>) linker.requestBinding(
				"uz.muloqot.app.config.Settings",
				NotificationService.class, getClass().getClassLoader());
		gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson",
				NotificationService.class, getClass().getClassLoader());
		// The false flag lets the lookup succeed even when BaseService declares no injected
		// fields.
		supertype = (Binding<BaseService>) linker.requestBinding(
				"members/uz.muloqot.app.BaseService",
				NotificationService.class, getClass().getClassLoader(), false,
				true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(preferences);
		injectMembersBindings.add(notificationService);
		injectMembersBindings.add(settings);
		injectMembersBindings.add(gson);
		injectMembersBindings.add(supertype);
	}

	@Override
	public NotificationService get() {
		NotificationService result = new NotificationService();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(NotificationService object) {
		object.preferences = preferences.get();
		object.notificationService = notificationService.get();
		object.settings = settings.get();
		object.gson = gson.get();
		// Runs after this class's own fields are set, so the fields declared here are filled first
		// and the inherited ones last.
		supertype.injectMembers(object);
	}
}
