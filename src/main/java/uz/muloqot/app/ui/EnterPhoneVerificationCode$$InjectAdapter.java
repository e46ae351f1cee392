package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.ContactsImporter;
import uz.muloqot.app.TrackerUserIdIntegrator;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.AuthService;
import uz.muloqot.app.data.service.ProfileService;

/**
 * A {@link Binding} to inject instances of {@link EnterPhoneVerificationCode}, and to inject the members of any
 * subclasses.
 */
public final class EnterPhoneVerificationCode$$InjectAdapter extends Binding<EnterPhoneVerificationCode>
        implements Provider<EnterPhoneVerificationCode>, MembersInjector<EnterPhoneVerificationCode> {
    private Binding<AuthService> authService;
    private Binding<ProfileService> profileService;
    private Binding<Settings> settings;
    private Binding<ContactsImporter> contactsImporter;
    private Binding<TrackerUserIdIntegrator> userIdIntegrator;
    private Binding<BaseActivity> supertype;

    public EnterPhoneVerificationCode$$InjectAdapter() {
        super("uz.muloqot.app.ui.EnterPhoneVerificationCode", "members/uz.muloqot.app.ui.EnterPhoneVerificationCode", false, EnterPhoneVerificationCode.class);
    }

    /**
     * Requests the bindings this class depends on.
     *
     * @param linker the linker used to obtain required bindings/providers.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        authService = (Binding<AuthService>) linker.requestBinding("uz.muloqot.app.data.service.AuthService", EnterPhoneVerificationCode.class, getClass().getClassLoader());
        profileService = (Binding<ProfileService>) linker.requestBinding("uz.muloqot.app.data.service.ProfileService", EnterPhoneVerificationCode.class, getClass().getClassLoader());
        settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", EnterPhoneVerificationCode.class, getClass().getClassLoader());
        contactsImporter = (Binding<ContactsImporter>) linker.requestBinding("uz.muloqot.app.ContactsImporter", EnterPhoneVerificationCode.class, getClass().getClassLoader());
        userIdIntegrator = (Binding<TrackerUserIdIntegrator>) linker.requestBinding("uz.muloqot.app.TrackerUserIdIntegrator", EnterPhoneVerificationCode.class, getClass().getClassLoader());
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", EnterPhoneVerificationCode.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Adds the bindings needed to inject the members of this class.
     *
     * @param getBindings           the bindings needed by {@link #get()}.
     * @param injectMembersBindings the bindings needed by {@link #injectMembers(EnterPhoneVerificationCode)}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(authService);
        injectMembersBindings.add(profileService);
        injectMembersBindings.add(settings);
        injectMembersBindings.add(contactsImporter);
        injectMembersBindings.add(userIdIntegrator);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a new, member-injected instance of {@link EnterPhoneVerificationCode}.
     */
    @Override
    public EnterPhoneVerificationCode get() {
        EnterPhoneVerificationCode result = new EnterPhoneVerificationCode();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the {@code @Inject} annotated fields of the given instance, then those of its superclass.
     *
     * @param object object to inject members into.
     */
    @Override
    public void injectMembers(EnterPhoneVerificationCode object) {
        object.authService = authService.get();
        object.profileService = profileService.get();
        object.settings = settings.get();
        object.contactsImporter = contactsImporter.get();
        object.userIdIntegrator = userIdIntegrator.get();
        supertype.injectMembers(object);
    }

}
