/*
 * Binds a form's annotated view fields from its activity, keeps the activity, and leaves rendering
 * to draw.
 */
package uz.muloqot.app.ui;

import android.app.Activity;

import butterknife.Views;

public abstract class MForm<T> {
    protected Activity activity;

    protected MForm(Activity activity) {
        Views.inject(this, activity);
        this.activity = activity;
    }

    public abstract void draw(T data);
}
