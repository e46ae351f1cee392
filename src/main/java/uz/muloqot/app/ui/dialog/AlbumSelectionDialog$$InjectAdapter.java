/*
 * Dagger binding for AlbumSelectionDialog. attach asks the linker for a Gson binding and for the
 * members binding of BaseDialogFragment, and getDependencies reports both as members-injection
 * dependencies. get creates a dialog and injects it, while injectMembers sets the gson field and
 * then lets the supertype binding fill the fields declared in BaseDialogFragment. attach has to
 * run before get or injectMembers, because both bindings stay null until then.
 */
package uz.muloqot.app.ui.dialog;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import uz.muloqot.app.ui.fragment.BaseDialogFragment;

public final class AlbumSelectionDialog$$InjectAdapter extends Binding<AlbumSelectionDialog> implements Provider<AlbumSelectionDialog>, MembersInjector<AlbumSelectionDialog> {
  private Binding<Gson> gson;
  private Binding<BaseDialogFragment> supertype;

  public AlbumSelectionDialog$$InjectAdapter() {
    super("uz.muloqot.app.ui.dialog.AlbumSelectionDialog", "members/uz.muloqot.app.ui.dialog.AlbumSelectionDialog", false, AlbumSelectionDialog.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AlbumSelectionDialog.class, getClass().getClassLoader());
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/uz.muloqot.app.ui.fragment.BaseDialogFragment", AlbumSelectionDialog.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AlbumSelectionDialog get() {
    AlbumSelectionDialog result = new AlbumSelectionDialog();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlbumSelectionDialog object) {
    object.gson = gson.get();
    supertype.injectMembers(object);
  }

}
