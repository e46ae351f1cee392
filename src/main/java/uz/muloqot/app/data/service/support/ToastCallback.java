/*
 * ApiCallback that shows a toast on fail and error outcomes. The text is a fixed string or a
 * string resource given at construction.
 */
package uz.muloqot.app.data.service.support;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastCallback<T> extends ApiCallback<T> {

    private final Context context;
    private int resourceId;
    private String message;
    private int duration;

    public ToastCallback(Context context, String message) {
        this(context, message, Toast.LENGTH_SHORT);
    }

    public ToastCallback(Context context, String message, int duration) {
        this.context = context;
        // -1 marks that no resource is set; this constructor relies on message instead.
        this.resourceId = -1;
        this.message = message;
        this.duration = duration;
    }

    public ToastCallback(Context context, int resourceId) {
        this(context, resourceId, Toast.LENGTH_SHORT);
    }

    public ToastCallback(Context context, int resourceId, int duration) {
        this.context = context;
        this.resourceId = resourceId;
        this.message = null;
        this.duration = duration;
    }

    private void showToast() {
        // A non-null message takes precedence over resourceId.
        String message = this.message != null ? this.message : context.getString(resourceId);
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Subclasses map a fail code to a string resource; any value above zero is used before
     * getMessageByCode's result.
     */
    protected int getMessageIdByCode(String code) {
        return 0;
    }

    protected String getMessageByCode(String code) {
        return null;
    }

    @Override
    protected void fail() {
        if (jSend != null) {
            int messageId = getMessageIdByCode(jSend.code);
            String message = getMessageByCode(jSend.code);

            // The chosen text overwrites the stored field, so later toasts from this callback show
            // it too.
            if (messageId > 0) {
                this.resourceId = messageId;
            } else if (message != null) {
                this.message = message;
            }
        }

        showToast();
    }

    @Override
    protected void error() {
        showToast();
    }

}
