/*
 * Binds a HabitationForm's two view stubs, the empty placeholder and the filled-in section, from
 * source into its fields, and throws IllegalStateException when either is missing. reset clears
 * both fields.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.view.ViewStub;

import butterknife.Views;

import uz.muloqot.app.R;

public class HabitationForm$$ViewInjector {
  public static void inject(Views.Finder finder, final HabitationForm target, Object source) {
    View view;
    view = finder.findById(source, R.id.profileEmptyHabitationStub);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689729' for field 'emptyHabitationStub' was not found. If this field binding is optional add '@Optional'.");
    }
    // Both stubs must exist, because draw switches between them on every call.
    target.emptyHabitationStub = (ViewStub) view;
    view = finder.findById(source, R.id.profileHabitationStub);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689731' for field 'habitationStub' was not found. If this field binding is optional add '@Optional'.");
    }
    target.habitationStub = (ViewStub) view;
  }

  public static void reset(HabitationForm target) {
    target.emptyHabitationStub = null;
    target.habitationStub = null;
  }
}
