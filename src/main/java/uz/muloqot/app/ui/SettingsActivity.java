/*
 * Lets the user switch file logging on or off and set the API server address, and writes log lines
 * to a file. When created, the activity loads the checkbox from the default shared preferences and
 * the address from the settings object. It writes both back only when the save action is picked,
 * then closes. FileTree is a Timber tree that appends each call, formatted and time-stamped, to a
 * file in the app's files directory, opening and closing the file for every line.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.R;

/**
 * Edits the "logging_enabled" preference, which Muloqot reads once at start, and the API server
 * address that Settings keeps.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Preference key shared by the read in onCreate and the write on save, so both must use this
     * same constant.
     */
    private static final String LOGGING_ENABLED = "logging_enabled";

    private CheckBox loggingEnabled;
    private EditText serverAddress;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        setTitle(R.string.settings);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        loggingEnabled = (CheckBox) findViewById(R.id.logging_enabled);
        serverAddress = (EditText) findViewById(R.id.server_address);
        // The checkbox starts unchecked when the flag was never saved, since false is the default
        // passed to getBoolean.
        loggingEnabled.setChecked(preferences.getBoolean(LOGGING_ENABLED, false));
        serverAddress.setText(settings.getTestServerApiUrl());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the save item stores anything; leaving by back discards both edits, as nothing is
     * written before this point.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // apply() writes the flag in the background and returns at once, so finish() below
            // does not wait for the disk.
            preferences.edit().putBoolean(LOGGING_ENABLED, loggingEnabled.isChecked()).apply();
            // An empty address keeps the stored one.
            String url = serverAddress.getText().toString().trim();
            if (!TextUtils.isEmpty(url)) {
                settings.setTestServerApiUrl(url);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends every log line, with its time and level, to muloqot.log in the app's files dir.
     */
    public static class FileTree extends Timber.HollowTree {

        private final File file;
        /**
         * SimpleDateFormat keeps internal state between calls, and log being synchronized is what
         * stops two threads using it at once. The US locale keeps the digits the same whatever the
         * device language, and the pattern runs down to milliseconds.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        @Inject
        public FileTree(Context context) {
            // Only the path is fixed here; the file itself appears with the first write.
            file = new File(context.getFilesDir(), "muloqot.log");
        }

        /**
         * Each level, with or without a throwable, goes to log with its one-letter tag, so every
         * line shares one layout.
         */
        @Override public void v(String message, Object... args) { log("V", null, message, args); }
        @Override public void v(Throwable t, String message, Object... args) { log("V", t, message, args); }
        @Override public void d(String message, Object... args) { log("D", null, message, args); }
        @Override public void d(Throwable t, String message, Object... args) { log("D", t, message, args); }
        @Override public void i(String message, Object... args) { log("I", null, message, args); }
        @Override public void i(Throwable t, String message, Object... args) { log("I", t, message, args); }
        @Override public void w(String message, Object... args) { log("W", null, message, args); }
        @Override public void w(Throwable t, String message, Object... args) { log("W", t, message, args); }
        @Override public void e(String message, Object... args) { log("E", null, message, args); }
        @Override public void e(Throwable t, String message, Object... args) { log("E", t, message, args); }

        /**
         * Formats like Timber: the arguments are applied only when there are some.
         */
        private synchronized void log(String level, Throwable t, String message, Object... args) {
            // Example: message "got %d" with args [3] becomes "got 3"; with no args the message is
            // written as given, so a literal % in it is kept untouched.
            if (message != null && args.length > 0) {
                message = String.format(message, args);
            }
            // Stays null if opening fails, which the finally block checks before closing.
            PrintWriter out = null;
            try {
                // Passing true to FileWriter appends instead of truncating; because the file is
                // opened per call, each line is written out when the writer closes below.
                out = new PrintWriter(new FileWriter(file, true));
                out.println(format.format(new Date()) + " " + level + " " + message);
                if (t != null) {
                    // The stack trace follows on the lines after the message line.
                    t.printStackTrace(out);
                }
            } catch (IOException e) {
                // Only opening the file can raise this, since PrintWriter keeps its own write
                // errors to itself; the failure goes to logcat and the caller carries on.
                Log.w("FileTree", e);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }
}
