/*
 * Links TagsFragment to dependency injection. attach() must run first: it looks up the TagService
 * binding and the members binding of BaseFragment. get() builds a fragment with the no-argument
 * constructor and injects it. injectMembers() sets tagService and then lets the BaseFragment
 * binding fill the inherited fields.
 */
package uz.muloqot.app.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.data.service.TagService;
import uz.muloqot.app.ui.BaseFragment;

public final class TagsFragment$$InjectAdapter extends Binding<TagsFragment> implements Provider<TagsFragment>, MembersInjector<TagsFragment> {
  private Binding<TagService> tagService;
  private Binding<BaseFragment> supertype;

  public TagsFragment$$InjectAdapter() {
    super("uz.muloqot.app.ui.fragment.TagsFragment", "members/uz.muloqot.app.ui.fragment.TagsFragment", false, TagsFragment.class);
  }
  @Override public void attach(Linker linker) {
    tagService = (Binding<TagService>) linker.requestBinding("uz.muloqot.app.data.service.TagService", TagsFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/uz.muloqot.app.ui.BaseFragment", TagsFragment.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are used only to fill fields, not to call a constructor, so they are reported
    // as member-injection dependencies and getBindings stays empty.
    injectMembersBindings.add(tagService);
    injectMembersBindings.add(supertype);
  }
  @Override public TagsFragment get() {
    TagsFragment result = new TagsFragment();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(TagsFragment object) {
    object.tagService = tagService.get();
    // Fields declared in BaseFragment are filled after this class's own field.
    supertype.injectMembers(object);
  }
}
