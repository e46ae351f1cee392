/*
 * Binds the viewport and picture views of ZoomPictureActivity from the source, throwing
 * IllegalStateException if either id is absent. reset clears both fields again.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import uz.muloqot.app.R;

public class ZoomPictureActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final ZoomPictureActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.viewport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689638' for field 'pictViewport' was not found. If this field binding is optional add '@Optional'.");
    }
    // The viewport is kept as a plain View; only its width and height are read elsewhere.
    target.pictViewport = view;
    view = finder.findById(source, R.id.picture);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689841' for field 'picture' was not found. If this field binding is optional add '@Optional'.");
    }
    target.picture = (ImageView) view;
  }

  public static void reset(ZoomPictureActivity target) {
    target.pictViewport = null;
    target.picture = null;
  }
}
