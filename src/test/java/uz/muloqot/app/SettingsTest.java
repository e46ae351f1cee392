/*
 * Tests for the settings screen: the server address, logging to a file, how a network failure
 * during sign-in is shown and logged, and reporting the user id to the crash reporter.
 * openSettings resolves the app's preferences action as the system would. logged searches
 * Robolectric's captured log lines by tag and prefix.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;

import timber.log.Timber;
import uz.muloqot.app.ui.ProfileEditActivity;
import uz.muloqot.app.util.CheckHttpTask;

/** The settings screen, the connectivity probe and the user id given to the crash reporter. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule public Host host = new Host();

    /** Opens the settings as Android does for the app's preferences action. */
    private void openSettings() {
        // setPackage limits the lookup to this app. The resolved component is then set explicitly,
        // so launch starts the activity the manifest declares for the action.
        Intent intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(host.app.getPackageName());
        host.launch(intent.setComponent(intent.resolveActivity(host.app.getPackageManager())));
    }

    /**
     * True when any line logged under tag starts with message. ShadowLog holds what
     * android.util.Log received during the test.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loggingToFileStartsWithTheNextStart() throws Exception {
        openSettings();
        assertEquals(host.server.url(), ((EditText) host.find(R.id.server_address)).getText().toString());
        // An emptied address field is saved as the current server address, not as an empty string.
        host.type(R.id.server_address, "");
        host.click(R.id.logging_enabled);
        host.menu(R.id.action_save);
        assertEquals(host.server.url(), host.app.settings.getTestServerApiUrl());

        // Rerunning onCreate stands in for the next start, when the logging switch takes effect.
        // Timber keeps its trees in static state, so uprootAll runs before the assertion that
        // might fail.
        host.app.onCreate();
        host.start();
        String log = new String(Files.readAllBytes(new File(host.app.getFilesDir(), "muloqot.log").toPath()), "UTF-8");
        Timber.uprootAll();
        assertTrue(log, log.contains(" D Setting notification service repeating alarm"));
    }

    @Test
    public void networkFailureIsShownAndTheProbeOnlyLogs() throws Exception {
        host.askForCode(Host.ME);

        // the network goes: the server address points at a closed port
        int closed;
        // Binding port 0 gets a free port. Closing the socket right away leaves that port refusing
        // connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        openSettings();
        host.type(R.id.server_address, "http://127.0.0.1:" + closed);
        host.menu(R.id.action_save);
        // Sets CheckHttpTask's static lastCheck to 0 by reflection before the failing submit,
        // after which a probe of each listed host is expected in the log.
        Field lastCheck = CheckHttpTask.class.getDeclaredField("lastCheck");
        lastCheck.setAccessible(true);
        lastCheck.setLong(null, 0);
        host.type(R.id.phoneVerificationCodeField, host.server.sentSms().get(0).body);
        host.click(R.id.phoneVerificationCodeFormSubmit);
        host.waitFor(() -> host.find(R.id.code_invalid).isShown());
        // For each host either outcome is accepted; what matters is that the probe logged it.
        for (String probed : new String[]{"gazeta.uz", "st.uz", "chat.example", "node3.chat.example"}) {
            host.waitFor(() -> logged("CheckHttpTask", "Failed to connect to " + probed)
                    || logged("CheckHttpTask", "Successfully connected to " + probed));
        }

        openSettings();
        // With the real address back, submitting the code still typed in the field reaches the
        // profile editor.
        host.type(R.id.server_address, host.server.url());
        host.menu(R.id.action_save);
        host.click(R.id.phoneVerificationCodeFormSubmit);
        host.waitFor(() -> host.follow() instanceof ProfileEditActivity);
    }

    @Test
    public void signedInUsersIdGoesToTheCrashReporter() {
        // Nothing is reported before sign-in.
        assertFalse(logged("Crashlytics", "user "));
        host.signIn("+998 90 123-45-67");
        String user = "user " + host.app.settings.getUser().id;
        assertTrue(logged("Crashlytics", user));

        ShadowLog.clear();
        // After the log is cleared, rerunning onCreate reports the stored id again, so it is sent
        // at each start and not only at sign-in.
        host.app.onCreate();
        assertTrue(logged("Crashlytics", user));
    }
}
