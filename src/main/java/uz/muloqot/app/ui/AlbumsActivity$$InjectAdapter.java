/*
 * Lets a dependency-injection linker build an AlbumsActivity and fill its injected fields. The
 * linker first calls attach, which resolves bindings for Settings, Albums, Gson and the
 * BaseActivity members. getDependencies then reports all four bindings as member-injection
 * dependencies. get and injectMembers copy their values into the activity. attach must run before
 * get or injectMembers, because both read the binding fields it sets.
 */
package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.service.Albums;

public final class AlbumsActivity$$InjectAdapter extends Binding<AlbumsActivity> implements Provider<AlbumsActivity>, MembersInjector<AlbumsActivity> {
  private Binding<Settings> settings;
  private Binding<Albums> albumApi;
  private Binding<Gson> gson;
  private Binding<BaseActivity> supertype;

  public AlbumsActivity$$InjectAdapter() {
    // The first key names the provided type and the second its members key; false marks the
    // binding as not a singleton.
    super("uz.muloqot.app.ui.AlbumsActivity", "members/uz.muloqot.app.ui.AlbumsActivity", false, AlbumsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", AlbumsActivity.class, getClass().getClassLoader());
    albumApi = (Binding<Albums>) linker.requestBinding("uz.muloqot.app.data.service.Albums", AlbumsActivity.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AlbumsActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members key so that injectMembers can also fill the
    // fields BaseActivity declares.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", AlbumsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(settings);
    injectMembersBindings.add(albumApi);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AlbumsActivity get() {
    AlbumsActivity result = new AlbumsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlbumsActivity object) {
    object.settings = settings.get();
    object.albumApi = albumApi.get();
    object.gson = gson.get();
    // The subclass fields are set first, then the superclass's injected members.
    supertype.injectMembers(object);
  }

}
