/*
 * Supplies DatingActivity to Dagger and fills its injected fields. attach looks up bindings for
 * Gson, the Otto Bus and the members of BaseActivity, and getDependencies reports all three as
 * members-injection dependencies. get builds an activity with the no-argument constructor and
 * passes it to injectMembers. injectMembers sets gson and bus from their bindings, then has the
 * BaseActivity binding fill the inherited fields. The bindings stay null until attach has run, so
 * it must come first.
 */
package uz.muloqot.app.ui;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing {@link DatingActivity}'s members.
 */
public final class DatingActivity$$InjectAdapter extends Binding<DatingActivity> implements Provider<DatingActivity>,
        MembersInjector<DatingActivity> {
    private Binding<Gson> gson;
    private Binding<Bus> bus;
    private Binding<BaseActivity> supertype;

    public DatingActivity$$InjectAdapter() {
        super("uz.muloqot.app.ui.DatingActivity", "members/uz.muloqot.app.ui.DatingActivity", false,
            DatingActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DatingActivity.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DatingActivity.class, getClass().getClassLoader());
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", DatingActivity.class, getClass()
                .getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(gson);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public DatingActivity get() {
        DatingActivity result = new DatingActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DatingActivity object) {
        object.gson = gson.get();
        object.bus = bus.get();
        // The activity's own fields are set before the inherited ones are injected.
        supertype.injectMembers(object);
    }

}
