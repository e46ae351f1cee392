package uz.muloqot.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Function;

import uz.muloqot.server.MuloqotServer;
import uz.muloqot.app.provider.MuloqotContract.Albums;
import uz.muloqot.app.provider.MuloqotContract.AlbumsPictures;
import uz.muloqot.app.provider.MuloqotContract.Tags;
import uz.muloqot.app.ui.EnterPhoneVerificationCode;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.ProfileEditActivity;
import uz.muloqot.app.ui.UserAlbumActivity;

/**
 * The host's part, for the start command and the tests: starts the replacement backend and points
 * the app at it through its own setting, launches activities as Android does (following what each
 * one starts and handing results back), delivers SMS, waits for the app's background work and
 * reads the screen.
 */
public class Host extends ExternalResource {

    /** The phone of the tests' own user, who signs up through the app. */
    public static final String ME = "+998 90 123-45-67";

    public MuloqotServer server;
    private final Map<String, Function<Intent, Intent>> deviceApps = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private int pushesDelivered;
    public Muloqot app;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    /** The activities that finished in onCreate: Android never starts them, it only destroys them. */
    private final Set<Activity> unstarted = new HashSet<>();

    @Override
    protected void before() {
        // a device's clock shows today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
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
                if (!unstarted.remove(closed.get())) {
                    closed.pause().stop();
                }
                closed.destroy();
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
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) {
            unstarted.add(controller.get());
        } else {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        stack.add(controller);
        requests.add(request);
    }

    /**
     * Signs a new phone in through the app from a fresh start: Uzbek, the phone form, the SMS code
     * as the network delivers it. Returns the profile setup screen that follows.
     */
    public Activity signIn(String phone) {
        return signIn(phone, () -> true);
    }

    /** Signs in as signIn does; the closed code screen is stopped only once ready holds. */
    private Activity signIn(String phone, Callable<Boolean> ready) {
        askForCode(phone);
        MuloqotServer.Sms sms = server.sentSms().get(server.sentSms().size() - 1);
        deliverSms(sms.sender, sms.body);
        waitFor(() -> top().isFinishing());
        waitFor(ready);
        waitFor(() -> follow() instanceof ProfileEditActivity);
        return top();
    }

    /** From a fresh start, in Uzbek, asks for a code for the phone; returns the code screen. */
    public Activity askForCode(String phone) {
        start();
        click(R.id.uzbekLanguageSelectButton);
        type(R.id.phoneField, phone);
        click(R.id.registerButton);
        waitFor(() -> follow() instanceof EnterPhoneVerificationCode);
        return top();
    }

    /** Signs a new phone in and sets the profile up with a name; returns MainActivity's tabs. */
    public MainActivity signUp(String phone, String firstName, String lastName) {
        signIn(phone);
        return name(firstName, lastName);
    }

    /**
     * Signs up as signUp does, but as on a device, where the closed code screen's address-book
     * loader has the time the next screen takes to show: that screen is stopped only once the
     * address book is on the server. Returns the new user's token.
     */
    public String signUpWithContacts(String phone, String firstName, String lastName) {
        signIn(phone, () -> {
            JsonObject home = server.call(app.settings.getToken(), "POST", "/api/profile/friend/home", "{\"limit\":0}").getAsJsonObject("data");
            return home.get("nonFriendContactsCount").getAsInt() + home.get("nonProfileContactsCount").getAsInt() > 0;
        });
        name(firstName, lastName);
        return app.settings.getToken();
    }

    /** Sets the new user's profile up with a name on the profile setup screen; returns MainActivity's tabs. */
    public MainActivity name(String firstName, String lastName) {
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

    /**
     * Runs the main looper while the app's network and background work go on, until done holds
     * with no API call of the app unanswered: a screen that loads twice gets both answers before
     * the test acts on it, as a user's slower tap would.
     */
    public void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        // settled twice, 20 ms apart: a call just handed to Retrofit has started or answered by then
        int settled = 0;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                settled = done.call() && !calling() ? settled + 1 : 0;
                if (settled == 2) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Whether a Retrofit thread of the app is making a call: Retrofit names it by the call while it runs. */
    private static boolean calling() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Retrofit-") && !thread.getName().equals("Retrofit-Idle")) {
                return true;
            }
        }
        return false;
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

    /**
     * The user turns the device: the top activity is destroyed and made anew from its saved state,
     * with the dialogs it showed. Returns the new one.
     */
    public Activity rotate() {
        stack.get(stack.size() - 1).recreate();
        idle();
        return top();
    }

    /** The dialog that the top activity's dialog fragment with this tag shows. */
    public Dialog dialog(String tag) {
        return ((DialogFragment) ((FragmentActivity) top()).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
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

    /** A user's profile id. */
    public int id(String token) {
        return server.call(token, "GET", "/api/profile/get", null).getAsJsonObject("data").get("id").getAsInt();
    }

    /** A public text post of the user, made through the server; returns it. */
    public JsonObject post(String token, String content) {
        return server.call(token, "POST", "/api/profile/posts/create", "{\"type\":\"TEXT\",\"content\":\"" + content + "\"}").getAsJsonObject("data");
    }

    /** The user comments on a POST or a PHOTO. */
    public void comment(String token, String kind, int id, String text) {
        server.call(token, "POST", "/api/other/comments/add", "{\"modelType\":\"" + kind + "\",\"modelId\":" + id + ",\"text\":\"" + text + "\"}");
    }

    /** The user likes a POST or a PHOTO. */
    public void like(String token, String kind, int id) {
        server.call(token, "POST", "/api/other/likes/add", "{\"modelType\":\"" + kind + "\",\"modelId\":" + id + "}");
    }

    /** The user follows a profile under these tags: its posts come into the user's feed. */
    public void subscribe(String token, int profile, String... tags) {
        server.call(token, "POST", "/api/profile/tags/set", "{\"tags\":" + new Gson().toJson(tags) + ",\"profiles\":[" + profile + "]}");
    }

    /**
     * Twenty new users, whom each of these users follows: their older subscriptions go past the
     * first page of 20, as the server lists them newest first.
     */
    public void followTwenty(String... tokens) {
        List<Integer> twenty = new ArrayList<>();
        for (int i = 10; i < 30; i++) {
            twenty.add(id(user("+9989770000" + i, "Kimsa", "" + i)));
        }
        for (String token : tokens) {
            server.call(token, "POST", "/api/profile/tags/set", "{\"tags\":[\"~friend\"],\"profiles\":" + twenty + "}");
        }
    }

    /** The user asks a profile for friendship. */
    public void request(String token, int to) {
        server.call(token, "POST", "/api/profile/friend/request/new", "{\"targetProfileId\":" + to + "}");
    }

    /** One asks, the other accepts. */
    public void befriend(String from, String to) {
        request(from, id(to));
        int request = server.call(to, "POST", "/api/profile/friend/request/list", "{}")
                .getAsJsonObject("data").getAsJsonArray("friendRequests").get(0).getAsJsonObject().get("id").getAsInt();
        server.call(to, "POST", "/api/profile/friend/request/accept/" + request, null);
    }

    /**
     * Bobur, who wrote "Post 0" to "Post n-1", and the new user ME who follows him, signed up
     * through the app; returns Bobur's token.
     */
    public String followed(int posts) {
        String bobur = user("+998901112233", "Bobur", "Karimov");
        for (int i = 0; i < posts; i++) {
            post(bobur, "Post " + i);
        }
        subscribe(server.signIn(ME), id(bobur));
        signUp(ME, "Ali", "Valiyev");
        return bobur;
    }

    /** Uploads an image to the file server as the user's other device would; returns its file id. */
    public String upload(String token, byte[] image) throws IOException {
        String access = server.call(token, "GET", "/api/profile/files/access", null).getAsJsonObject("data").get("id").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/upload").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", access);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--b\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"a.jpg\"\r\n\r\n".getBytes());
            out.write(image);
            out.write("\r\n--b--\r\n".getBytes());
        }
        return new JsonParser().parse(new InputStreamReader(c.getInputStream())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Two photos added to a new album, which makes an album update post; returns them. */
    public JsonArray albumPhotos(String token) throws IOException {
        int album = server.call(token, "POST", "/api/profile/albums/create", "{\"title\":\"Sayohat\"}")
                .getAsJsonObject("data").get("id").getAsInt();
        return server.call(token, "POST", "/api/profile/photos/add-list", "{\"albumId\":" + album + ",\"remoteFileIds\":[\""
                + upload(token, Device.jpeg(0xffff0000)) + "\",\"" + upload(token, Device.jpeg(0xff00ff00)) + "\"]}").getAsJsonArray("data");
    }

    /** Points the app at a port where no server listens. */
    public void unreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            app.settings.setTestServerApiUrl("http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /** The user goes back, as with the device's back key, and follows. */
    public Activity back() {
        top().onBackPressed();
        return follow();
    }

    /** Taps an item of the top activity's options menu and follows. */
    public Activity menu(int id) {
        shadowOf(top()).clickMenuItem(id);
        return follow();
    }

    /** Shows MainActivity's tab at this index. */
    public void tab(int index) {
        ((MainActivity) top()).switchToTabIndex(index, false);
        idle();
    }

    /** Taps the shown button (of a dialog first) with this label, and follows. */
    public Activity tap(int label) {
        text(app.getString(label)).performClick();
        return follow();
    }

    /** Taps the item at this position of the showing list dialog and follows. */
    public Activity choose(int item) {
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        return follow();
    }

    /** Taps the row of a ListView (or another AdapterView) that holds this text. */
    public void tapRow(String text) {
        View row = row(text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Waits as the device's clock runs on, for images that their loader hands over in batches. */
    public void loaded(Callable<Boolean> shown) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shown.call();
        });
    }

    /** Picks a date in the picker that this view opens, and confirms it. */
    public void pickDate(int id, int year, int month, int day) {
        click(id);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** The spinner once it lists this first item and its list stays, as the screen's loads end. */
    public Spinner spinner(int id, String first) {
        Spinner spinner = find(id);
        Object[] shown = {null, 0};
        waitFor(() -> {
            SpinnerAdapter adapter = spinner.getAdapter();
            shown[1] = adapter != shown[0] ? 0 : (int) shown[1] + 1;
            shown[0] = adapter;
            return adapter != null && adapter.getItem(0).equals(first) && (int) shown[1] > 10;
        });
        return spinner;
    }

    /** Opens the signed-in user's albums from the profile tab, as the user does. */
    public RecyclerView openOwnAlbums() {
        tab(4);
        click(R.id.photos);
        RecyclerView grid = find(R.id.albums_grid);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /** Creates an album with the albums screen's add button. */
    public void createAlbum(RecyclerView grid, String title) {
        int count = grid.getAdapter().getItemCount();
        click(R.id.fab);
        type(android.R.id.text1, title);
        tap(R.string.save);
        waitFor(() -> grid.getAdapter().getItemCount() == count + 1);
    }

    /** Opens an album of the albums screen by its title; returns its photos grid once loaded. */
    public RecyclerView openAlbum(String title) {
        row(title).performClick();
        follow();
        RecyclerView photos = find(R.id.photos_grid);
        waitFor(() -> photos.getAdapter() != null);
        return photos;
    }

    /** Creates an album on the albums screen and adds device images to it, then comes back. */
    public void albumWithPhotos(RecyclerView albums, String title, long... images) {
        createAlbum(albums, title);
        RecyclerView photos = openAlbum(title);
        for (long image : images) {
            addFromGallery(photos, image);
        }
        top().finish();
        follow();
    }

    /** Adds a device image to the open album through the gallery app. */
    public void addFromGallery(RecyclerView photos, long image) {
        int count = photos.getAdapter().getItemCount();
        Device.gallery(this, Device.Images.uri(image));
        click(R.id.from_gallery);
        waitFor(() -> photos.getAdapter().getItemCount() == count + 1);
    }

    /** From the albums screen back to the feed, opens the album that photos were added to. */
    public GridView albumFromTheFeed(String title, int photos) {
        top().finish();
        follow();
        tab(0);
        waitFor(() -> text("Ali Valiyev «" + title + "» albomini yangiladi") != null);
        click(R.id.image_text);
        GridView grid = find(android.R.id.list);
        waitFor(() -> follow() instanceof UserAlbumActivity && grid.getCount() == photos);
        return grid;
    }

    /** ME's album with this title, as the server lists it; null if none. */
    public JsonObject album(String title) {
        for (JsonElement album : server.call(server.signIn(ME), "POST", "/api/profile/albums/list", "{}").getAsJsonArray("data")) {
            if (album.getAsJsonObject().get("title").getAsString().equals(title)) {
                return album.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Runs the cache sync that the app started (at sign-in, or by its alarm) until the provider
     * holds what the server has: ME's albums, tags and photos.
     */
    public void synced() {
        String token = server.signIn(ME);
        int albums = server.call(token, "POST", "/api/profile/albums/list", "{}").getAsJsonArray("data").size();
        int tags = server.call(token, "GET", "/api/profile/tags/list", null).getAsJsonArray("data").size();
        int photos = server.call(token, "POST", "/api/profile/photos/list", "{}").getAsJsonArray("data").size();
        waitFor(() -> {
            runServices();
            return rows(Albums.CONTENT_URI, null) == albums && rows(Tags.CONTENT_URI, null) == tags
                    && rows(AlbumsPictures.CONTENT_URI, null) == photos;
        });
    }

    /** The rows of a table of the app's provider. */
    public int rows(Uri table, String selection) {
        try (Cursor rows = app.getContentResolver().query(table, null, selection, null, null)) {
            return rows.getCount();
        }
    }
}
