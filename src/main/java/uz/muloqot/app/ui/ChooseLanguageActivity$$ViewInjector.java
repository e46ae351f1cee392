/*
 * Binds the four text views of ChooseLanguageActivity: the Uzbek and Russian intro texts and
 * language labels. inject looks each one up by id through finder and throws IllegalStateException
 * naming the field if any is missing. reset nulls the same four fields. No click handlers are
 * bound here; the activity wires its language buttons itself.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * A class that uses generated bindings on {@link ChooseLanguageActivity} to inject
 * its views and other items marked with annotations such as {@link butterknife.InjectView} and
 * {@link butterknife.OnClick}.
 */
public class ChooseLanguageActivity$$ViewInjector {
  /**
   * Views are looked up in field order, so the first missing one stops the binding and the later
   * fields stay unset.
   */
  public static void inject(Views.Finder finder, ChooseLanguageActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.intro_text_uz);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689644' for field 'introTextUz' was not found. If this field binding is optional add '@Optional'.");
    }
    target.introTextUz = (TextView) view;
    view = finder.findById(source, R.id.intro_text_ru);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689645' for field 'introTextRu' was not found. If this field binding is optional add '@Optional'.");
    }
    target.introTextRu = (TextView) view;
    view = finder.findById(source, R.id.lang_text_uz);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689646' for field 'langTextUz' was not found. If this field binding is optional add '@Optional'.");
    }
    target.langTextUz = (TextView) view;
    view = finder.findById(source, R.id.lang_text_ru);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689647' for field 'langTextRu' was not found. If this field binding is optional add '@Optional'.");
    }
    target.langTextRu = (TextView) view;
  }

  /**
   * After reset, the text-switching runnable would hit null fields if it ran again.
   */
  public static void reset(ChooseLanguageActivity target) {
    target.introTextUz = null;
    target.introTextRu = null;
    target.langTextUz = null;
    target.langTextRu = null;
  }
}
