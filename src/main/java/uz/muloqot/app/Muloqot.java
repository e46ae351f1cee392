/*
 * Holds app-wide state: it builds the Dagger object graph in onCreate, injects itself, and then
 * injects any object passed to inject. It also tracks which activities are on screen and whether
 * the app is in the foreground. Activities report create, resume and pause, so hasShownActivities
 * can tell whether any activity is visible; a local push receiver uses that to decide whether to
 * post a system notification. markAppAsInForeground and markAppAsInBackground set the flag that
 * NotificationService reads and forward the change to the ScopedBus, so they need onCreate to have
 * run.
 */
package uz.muloqot.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.path.android.jobqueue.BaseJob;
import com.path.android.jobqueue.di.DependencyInjector;

import dagger.ObjectGraph;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.GcmPush;
import uz.muloqot.app.event.UpdateNotificationsEvent;
import uz.muloqot.app.ui.BaseActivity;
import uz.muloqot.app.ui.ChooseLanguageActivity;
import uz.muloqot.app.ui.SettingsActivity;
import uz.muloqot.app.util.NotificationUtils;

public class Muloqot extends Application implements DependencyInjector {
    
    /**
     * Derived from the class's own package; NotificationService builds an android.resource sound
     * URI from it.
     */
    public static final String PACKAGE = Muloqot.class.getPackage().getName();
    
    @Inject Gson gson;
    @Inject Settings settings;
    
    private ObjectGraph graph;
    private ScopedBus scopedBus;
    private boolean isInForeground;
    
    List<BaseActivity> shownActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics crashlytics = new Crashlytics();
        Fabric.with(this, crashlytics);

        graph = ObjectGraph.create(new MuloqotModule(this));
        // Must come before initLanguage, which reads the injected settings.
        inject(this);

        initLanguage();

        scopedBus = graph.get(ScopedBus.class);
        TrackerUserIdIntegrator userIdIntegrator = graph.get(TrackerUserIdIntegrator.class);
        userIdIntegrator.doTryIntegrate();

        Timber.plant(new Timber.DebugTree());

        // The file log tree is planted only when the logging_enabled preference is set; the debug
        // tree above is always planted.
        boolean debug = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("logging_enabled", false);
        if (debug) {
            SettingsActivity.FileTree fileTree = graph.get(SettingsActivity.FileTree.class);
            Timber.plant(fileTree);
        }
        IntentFilter intentFilter = new IntentFilter("uz.fonus.gcm.GcmIntentService.NEW_PUSH_INTENT");
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A push becomes a system notification only when no activity is on screen, and the
                // locale is applied again first so its text uses the chosen language. Malformed
                // JSON is printed and dropped. The update event is posted in every case.
                if(!hasShownActivities()) {
                    initLanguage();
                    String pushData = intent.getStringExtra("data");
                    try {
                        GcmPush push = gson.fromJson(pushData, GcmPush.class);
                        NotificationUtils.showPushNotification(getApplicationContext(), push, settings.getUser(), gson);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new UpdateNotificationsEvent());
            }
        }, intentFilter);

    }
    
    private void initLanguage() {
        if(settings.getLanguage() != null) {
            String localeString = settings.getLanguage();
            ChooseLanguageActivity.setLocale(this, localeString);
        }
    }
    
    public void inject(Object object) {
        graph.inject(object);
    }

    @Override
    public void inject(BaseJob job) {
        // The cast selects the Object overload; without it this call would resolve to this same
        // method and recurse.
        inject((Object) job);
    }
    
    public boolean isAppInForeground() {
        return isInForeground;
    }

    public void markAppAsInForeground() {
        isInForeground = true;

        scopedBus.resumed();
    }

    public void markAppAsInBackground() {
        isInForeground = false;

        scopedBus.paused();
    }
    
    public void onActivityResume(BaseActivity activity) {
        // The contains check keeps an activity listed once, even if it resumes again.
        if (!shownActivities.contains(activity)) shownActivities.add(activity);
    }
    
    public void onActivityPause(BaseActivity activity) {
        if(shownActivities.contains(activity)) shownActivities.remove(activity);
    }
    
    /**
     * Opening any activity clears every shown notification, then records the activity as shown,
     * just as a resume does.
     */
    public void onActivityCreate(BaseActivity activity) {
        NotificationUtils.clearAllNotifications(this);
        if(!shownActivities.contains(activity)) {
            shownActivities.add(activity);
        }
    }

    public boolean hasShownActivities() {
        return shownActivities != null && !shownActivities.isEmpty();
    }
}
