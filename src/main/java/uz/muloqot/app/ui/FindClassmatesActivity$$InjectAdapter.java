/*
 * Creates FindClassmatesActivity instances and fills their injected fields from Dagger's binding
 * graph. attach asks the Linker for the three service bindings and for the members binding of
 * BaseActivity. getDependencies reports all four as members-injection dependencies. get builds an
 * activity and hands it to injectMembers, which sets the activity's own fields before the
 * supertype injects the inherited ones. attach has to run before get or injectMembers, because the
 * binding fields stay null until then.
 */
package uz.muloqot.app.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.EducationService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;

public final class FindClassmatesActivity$$InjectAdapter extends Binding<FindClassmatesActivity> implements Provider<FindClassmatesActivity>, MembersInjector<FindClassmatesActivity> {
  private Binding<EducationService> educationService;
  private Binding<People> people;
  private Binding<SubscriptionService> subscriptionService;
  private Binding<BaseActivity> supertype;

  public FindClassmatesActivity$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so every call to get builds a fresh
    // activity.
    super("uz.muloqot.app.ui.FindClassmatesActivity", "members/uz.muloqot.app.ui.FindClassmatesActivity", false, FindClassmatesActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    educationService = (Binding<EducationService>) linker.requestBinding("uz.muloqot.app.data.service.EducationService", FindClassmatesActivity.class, getClass().getClassLoader());
    people = (Binding<People>) linker.requestBinding("uz.muloqot.app.data.service.People", FindClassmatesActivity.class, getClass().getClassLoader());
    subscriptionService = (Binding<SubscriptionService>) linker.requestBinding("uz.muloqot.app.data.service.SubscriptionService", FindClassmatesActivity.class, getClass().getClassLoader());
    // The "members/" key requests members injection of BaseActivity rather than a provided
    // instance, so that the inherited fields can be filled on the same object.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/uz.muloqot.app.ui.BaseActivity", FindClassmatesActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(educationService);
    injectMembersBindings.add(people);
    injectMembersBindings.add(subscriptionService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FindClassmatesActivity get() {
    FindClassmatesActivity result = new FindClassmatesActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FindClassmatesActivity object) {
    object.educationService = educationService.get();
    object.people = people.get();
    object.subscriptionService = subscriptionService.get();
    // Running this after the subclass fields gives every injected field in the hierarchy a value
    // by the time injectMembers returns.
    supertype.injectMembers(object);
  }

}
