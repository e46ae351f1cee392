/*
 * Supplies `Settings` instances to a Dagger graph. `attach` asks the linker for the
 * `SharedPreferences` and `Gson` bindings. `getDependencies` reports both so the graph can
 * validate them, and `get` builds a `Settings` from their current values. `attach` must run before
 * `get`, or both binding fields are still null.
 */
package uz.muloqot.app.config;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Settings$$InjectAdapter extends Binding<Settings> implements Provider<Settings> {
  private Binding<SharedPreferences> preferences;
  private Binding<Gson> gson;

  public Settings$$InjectAdapter() {
    // The `true` flag registers this binding as a singleton, matching the `@Singleton` annotation
    // on `Settings`.
    super("uz.muloqot.app.config.Settings", "members/uz.muloqot.app.config.Settings", true, Settings.class);
  }

  @Override
  public void attach(Linker linker) {
    preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", Settings.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", Settings.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(preferences);
    getBindings.add(gson);
  }

  @Override
  public Settings get() {
    // This call itself always constructs a new object; reuse of one instance depends on the
    // singleton flag passed to the constructor.
    Settings result = new Settings(preferences.get(), gson.get());
    return result;
  }

}
