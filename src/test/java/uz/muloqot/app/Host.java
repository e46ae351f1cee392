package uz.muloqot.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;

import uz.muloqot.server.MuloqotServer;
import uz.muloqot.app.ui.EnterPhoneVerificationCode;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.ProfileEditActivity;

/**
 * The host's part, for the start command and the tests: starts the replacement backend and points
 * the app at it through its own setting, launches activities as Android does (following what each
 * one starts and handing results back), delivers SMS, waits for the app's background work and
 * reads the screen.
 */
public class Host extends ExternalResource {

    public MuloqotServer server;
    private final Map<String, Function<Intent, Intent>> deviceApps = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private int pushesDelivered;
    public Muloqot app;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();

    @Override
    protected void before() {
        server = MuloqotServer.start();
        app = (Muloqot) RuntimeEnvironment.getApplication();
        app.settings.setTestServerApiUrl(server.url());
    }

    @Override
    protected void after() {
        server.stop();
        // The next test is a new process: its app's local broadcasts start with no receivers.
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the launcher activity and follows it to the screen it shows. */
    public Activity start() {
        return launch(new Intent(app, MainActivity.class));
    }

    /** Launches an activity as Android delivers the intent, and follows it. */
    public Activity launch(Intent intent) {
        push(intent, null);
        return follow();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper until the top activity settles: activities it started are launched on
     * top of it, finished ones are closed and their results handed to the one below.
     */
    public Activity follow() {
        idle();
        while (!stack.isEmpty()) {
            Activity top = top();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) {
                // another app of the device: it answers as registered by deviceApp, else cancels
                Function<Intent, Intent> other = deviceApps.get(next.intent.getAction());
                Intent result = other == null ? null : other.apply(next.intent);
                shadowOf(top).receiveResult(next.intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            } else if (next != null) {
                stack.get(stack.size() - 1).pause().stop();
                push(next.intent, next.requestCode >= 0 ? next.intent : null);
            } else if (top.isFinishing()) {
                ActivityController<? extends Activity> closed = stack.remove(stack.size() - 1);
                Intent request = requests.remove(requests.size() - 1);
                closed.pause().stop().destroy();
                if (stack.isEmpty()) {
                    break;
                }
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                below.restart();
                if (request != null) {
                    shadowOf(below.get()).receiveResult(request, shadowOf(closed.get()).getResultCode(),
                            shadowOf(closed.get()).getResultIntent());
                }
                below.resume();
            } else {
                break;
            }
            idle();
        }
        return stack.isEmpty() ? null : top();
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, Intent request) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requests.add(request);
    }

    /**
     * Signs a new phone in through the app from a fresh start: Uzbek, the phone form, the SMS code
     * as the network delivers it. Returns the profile setup screen that follows.
     */
    public Activity signIn(String phone) {
        start();
        click(R.id.uzbekLanguageSelectButton);
        type(R.id.phoneField, phone);
        click(R.id.registerButton);
        final int sent = server.sentSms().size();
        waitFor(() -> server.sentSms().size() > sent || follow() instanceof EnterPhoneVerificationCode);
        waitFor(() -> follow() instanceof EnterPhoneVerificationCode);
        MuloqotServer.Sms sms = server.sentSms().get(server.sentSms().size() - 1);
        deliverSms(sms.sender, sms.body);
        waitFor(() -> follow() instanceof ProfileEditActivity);
        return top();
    }

    /** Signs a new phone in and sets the profile up with a name; returns MainActivity's tabs. */
    public MainActivity signUp(String phone, String firstName, String lastName) {
        signIn(phone);
        type(R.id.first_name, firstName);
        type(R.id.last_name, lastName);
        shadowOf(top()).clickMenuItem(R.id.action_save);
        waitFor(() -> follow() instanceof MainActivity);
        return (MainActivity) top();
    }

    /** Runs what the main looper has, once. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's network and background work go on, until done. */
    public void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (done.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Taps a view of the top activity (or of the dialog on top of it) and follows. */
    public Activity click(int id) {
        View view = find(id);
        view.performClick();
        return follow();
    }

    public void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = top().findViewById(id);
        }
        if (view == null) {
            fail("no view " + app.getResources().getResourceEntryName(id) + " on " + top());
        }
        return (T) view;
    }

    /**
     * Delivers an SMS as the phone network does: an ordered SMS_RECEIVED broadcast with the message
     * as a GSM SMS-DELIVER PDU (UCS-2 text).
     */
    public void deliverSms(String sender, String body) {
        byte[] text;
        try {
            text = body.getBytes("UTF-16BE");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        String digits = sender.replace("+", "");
        byte[] address = new byte[(digits.length() + 1) / 2];
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            address[i / 2] |= (byte) (i % 2 == 0 ? digit : digit << 4);
        }
        if (digits.length() % 2 == 1) {
            address[address.length - 1] |= (byte) 0xF0;
        }
        byte[] pdu = new byte[4 + address.length + 10 + text.length];
        int i = 0;
        pdu[i++] = 0;                                  // no SMSC address
        pdu[i++] = 0x04;                               // SMS-DELIVER
        pdu[i++] = (byte) digits.length();
        pdu[i++] = (byte) (sender.startsWith("+") ? 0x91 : 0x81);
        System.arraycopy(address, 0, pdu, i, address.length);
        i += address.length;
        pdu[i++] = 0;                                  // protocol id
        pdu[i++] = 0x08;                               // UCS-2
        i += 7;                                        // time stamp
        pdu[i++] = (byte) text.length;
        System.arraycopy(text, 0, pdu, i, text.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu});
        intent.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(intent, null);
        idle();
    }

    /** What the screen shows: the activity, its title, and the texts that are shown. */
    public String screen() {
        Activity top = top();
        StringBuilder out = new StringBuilder("Activity: " + top.getClass().getSimpleName() + "\nTitle: " + top.getTitle() + "\n");
        texts(top.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(shown).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Saves a picture of the top activity's window (needs native graphics). */
    public void screenshot(File file) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Installs another app of the device for an implicit intent action (a gallery, a camera): the
     * activities resolve it, and when one starts it, the app gets the intent and returns its
     * result data (null: the user cancelled).
     */
    public void deviceApp(String action, Function<Intent, Intent> answer) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "device.app";
        info.activityInfo.name = action;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
        deviceApps.put(action, answer);
    }

    /**
     * Runs the services that the app started, as Android does: one instance of each, which gets
     * every start command, and is destroyed once it stops itself.
     */
    @SuppressWarnings("unchecked")
    public void runServices() {
        stopServices();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        stopServices();
    }

    /** Destroys the services that stopped themselves, as Android does. */
    private void stopServices() {
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    /** The user leaves the app (Home): the shown activity pauses and stops. */
    public void home() {
        stack.get(stack.size() - 1).pause().stop();
        idle();
    }

    /**
     * Delivers the pushes the server sent since the last call as the device's push service does:
     * each starts the app's service for the GCM RECEIVE action, the push JSON under "data".
     */
    public void deliverPushes() {
        List<MuloqotServer.Push> pushes = server.sentPushes();
        for (; pushesDelivered < pushes.size(); pushesDelivered++) {
            Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
            intent.setClassName(app, app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
            intent.putExtra("from", MainActivity.GCM_SENDER_ID);
            intent.putExtra("data", pushes.get(pushesDelivered).data);
            app.startService(intent);
        }
        runServices();
        idle();
    }

    /** The shown TextView with this text, in the showing dialog or else the top activity; null if none. */
    public TextView text(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView(), text) : null;
        return view != null ? view : text(top().getWindow().getDecorView(), text);
    }

    private static TextView text(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // not off the screen, as on a pager's other pages
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            int width = view.getResources().getDisplayMetrics().widthPixels;
            return at[0] < width && at[0] + view.getWidth() > 0 ? (TextView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown list row (a child of a ListView or RecyclerView) that holds this text. */
    public View row(String text) {
        View view = text(text);
        if (view == null) {
            fail("no " + text + " on\n" + screen());
        }
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the showing alert dialog and follows. */
    public Activity answer(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        return follow();
    }

    /**
     * Pulls a SwipeRefreshLayout down with a finger until it refreshes. Robolectric runs the
     * spinner's animation without the view's own end callback, on which the widget calls its
     * listener, so that callback is made here as the drawn frames would.
     */
    public void pull(int id) {
        View view = find(id);
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 450; y += 10) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 100, 450, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        try {
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    end.invoke(((ViewGroup) view).getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /**
     * The device's TabHost and TabSpec in place of Robolectric's stand-ins, which never show a
     * tab's content: a test of a TabHost screen names both in @Config(shadows = ...).
     */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Signs another user in through the server's endpoints and names them; returns the token. */
    public String user(String phone, String firstName, String lastName) {
        String token = server.signIn(phone);
        server.call(token, "POST", "/api/profile/update", "{\"firstName\":\"" + firstName + "\",\"lastName\":\"" + lastName + "\"}");
        return token;
    }
}
