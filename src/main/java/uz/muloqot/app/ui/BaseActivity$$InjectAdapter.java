/*
 * Dagger binding that fills the injected fields of BaseActivity. attach looks up the Settings and
 * Gson bindings through the linker by their type-name keys. getDependencies reports both as
 * members-injection dependencies so the graph knows what this binding needs. injectMembers copies
 * each binding's current value into the activity. attach must run before injectMembers, because
 * the two binding fields stay null until then.
 */
package uz.muloqot.app.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import uz.muloqot.app.config.Settings;

/**
 * Injects the {@code @Inject}-annotated fields of {@link BaseActivity}.
 */
public final class BaseActivity$$InjectAdapter extends Binding<BaseActivity> implements MembersInjector<BaseActivity> {
  private Binding<Settings> settings;
  private Binding<Gson> gson;

  public BaseActivity$$InjectAdapter() {
    // The null provide key means this binding only injects members and never constructs a
    // BaseActivity; the "members/" key is the one members-injection requests look up.
    super(null, "members/uz.muloqot.app.ui.BaseActivity", NOT_SINGLETON, BaseActivity.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", BaseActivity.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BaseActivity.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(settings);
    injectMembersBindings.add(gson);
  }
  @Override
  public void injectMembers(BaseActivity object) {
    object.settings = settings.get();
    object.gson = gson.get();
  }
}
