/*
 * Runs as a started service that fetches notifications newer than the last saved time. When the
 * app isn't in the foreground, it posts the unread, supported ones to the status bar. Each start
 * takes a wake lock and calls update. The update callback saves the newest timestamp, wraps each
 * qualifying notification in a Noty, and starts an avatar load for each one that has an avatar.
 * Every finished or failed load calls onFinish through LoadProcess; the counters supportedNoties
 * and bitmapsToProcess decide when all avatars are settled, so send can post everything and the
 * service can stop.
 */
package uz.muloqot.app;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Notification;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.TimelineService;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.ui.AlbumPictureCommentsActivity;
import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.ProfileTimelineActivity;
import uz.muloqot.app.ui.TimelineItemTypes;
import uz.muloqot.app.ui.UserAlbumActivity;

public class NotificationService extends BaseService implements LoadProcess {

    /**
     * Intent extra key that carries the notification's id into the activity it opens.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    /**
     * Preference key for the timestamp the next fetch starts from; it stays 0 until a run returns
     * results.
     */
    private static final String LAST_UPDATE_TIME = "LAST_NOTIFICATION_UPDATE_TIME";

    @Inject Gson gson;
    @Inject SharedPreferences preferences;
    @Inject uz.muloqot.app.data.service.NotificationService notificationService;
    @Inject Settings settings;

    /**
     * Pending notifications for the current run; send posts them and then clears the list.
     */
    private List<Noty> noties;
    /**
     * Number of unread, supported notifications in the current batch; onFinish waits until noties
     * reaches this size.
     */
    private int supportedNoties = 0;
    /**
     * Avatar loads still outstanding. It starts at supportedNoties and drops once for each
     * notification without an avatar and once for each finished or failed load; reaching 0
     * triggers send.
     */
    private int bitmapsToProcess = 0;
    private NotificationManager notificationManager;
    private PowerManager.WakeLock mWakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The service isn't restarted if the system kills it; the next alarm starts a new run.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    private void handleIntent(Intent intent) {
        // Keeps the device awake until the run ends; onDestroy releases it.
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotificationService");
            mWakeLock.acquire();
        }
        // Passes the stored time, or 0 before any run has returned results, as the navigation
        // point for the request.
        update(preferences.getLong(LAST_UPDATE_TIME, 0));
    }

    private void update(final long updateTime) {
        final TimelineService.Navigation navigation = TimelineService.Navigation.navigation(updateTime);

        notificationService.update(navigation, new VoidCallback<List<Notification>>() {

            @Override
            protected void complete() {
                // Ends the run when jSend is missing or reports failure; on a successful result,
                // success and onFinish take care of stopping.
                if (jSend == null || !jSend.isSuccess()) {
                    Timber.e("Failed to update");
                    stopSelf();
                }
            }

            @Override
            protected void success(List<Notification> list) {
                Timber.d(String.format("Update succeeded. Found %d notifications", list.size()));
                if (list.size() == 0) {
                    stopSelf();
                } else {
                    // Saves the dateUpdated of the first item as received, before reversal, as the
                    // start of the next fetch. This happens even when the app is in the foreground
                    // and nothing is posted.
                    preferences.edit().putLong(LAST_UPDATE_TIME, list.get(0).dateUpdated).apply();

                    // Guava's reverse gives the list in the opposite order, so posting runs from
                    // the last received item to the first.
                    list = Lists.reverse(list);
                    // Nothing is posted while the app is in the foreground; the run just ends.
                    if (!((Muloqot) getApplication()).isAppInForeground()) {
                        supportedNoties = 0;

                        // Only notifications that are both supported and unread count; e.g. 5
                        // received, with 2 already read and 1 of an unlisted type, gives 2.
                        for (Notification n : list)
                            if (isSupported(n.type) && !n.read) supportedNoties++;

                        if (list.size() == 0) {
                            stopSelf();
                        } else {
                            // Example: 3 qualifying notifications, one without an avatar, start at
                            // 3 and drop to 2 in the loop; the two loads then bring the count to 0
                            // in onFinish.
                            bitmapsToProcess = supportedNoties;

                            Timber.d(String.format("Found %d supported notification(s)", supportedNoties));
                            noties = new ArrayList<>(supportedNoties);
                            
                            for (Notification n : list) {

                                if (isSupported(n.type) && !n.read) {

                                    final Noty noty = new Noty(gson, NotificationService.this, n);
                                    noties.add(noty);

                                    // With no image to load, this notification is settled at once
                                    // and posts with the default avatar.
                                    if(n.subject.avatar == null) {
                                        bitmapsToProcess--;
                                        continue;
                                    }

                                    // Picasso fetches a 150 by 150 center-cropped thumbnail and
                                    // hands it to the Noty, which reports back through onFinish.
                                    final String url = TimelineItemTypes.PostViewHolder.getThumbUrl(n.subject.avatar.url);
                                    Timber.d("Loading bitmap: " + url);

                                    Picasso.with(NotificationService.this)
                                            .load(url)
                                            .resize(150, 150)
                                            .centerCrop()
                                            .into(noty);
                                }
                            }

                            // Covers batches where no load was started, such as when every
                            // notification lacks an avatar or none qualifies, because onFinish
                            // will never be called for them.
                            if (bitmapsToProcess == 0) {
                                send();
                                stopSelf();
                            }
                        }
                    } else {
                        stopSelf();
                    }
                }
            }
        });
    }

    /**
     * Lists the types this service posts; any other type, including NEW_FRIEND_REQUEST and
     * FRIEND_REQUEST_ACCEPTED, is skipped, even though getNotificationIntent handles those two.
     */
    private boolean isSupported(Notification.Type type) {
        boolean yes;
        switch (type) {
            case LIKE:
            case COMMENT:

            case NEW_TEXT:
            case NEW_PHOTOS:
            case NEW_ALBUM_PHOTOS:
            case NEW_URL:
            case NEW_RE:

            case MAYBE_FRIEND:
            case MAYBE_CLASSMATE:
            case SUBSCRIBER:
            case BIRTHDAY:
                yes = true;
                break;
            default:
                yes = false;
        }
        return yes;
    }

    @Override
    public void onFinish() {
        Timber.d("Bitmap finished");
        bitmapsToProcess--;

        // A load can finish while the loop is still adding noties, so sending waits until every
        // qualifying notification is in the list and no load is left.
        if (noties.size() == supportedNoties) {
            if (bitmapsToProcess == 0) {
                Timber.d("All bitmaps finished. Sending notifications.");
                send();
                stopSelf();
            }
        }
    }

    private void send() {
        final User user = settings.getUser();

        for (Noty noty : noties) {
            // Each notification is built with the current user from settings; notifications with
            // the same id replace one another.
            notificationManager.notify(noty.getId(), noty.create(this, getResources(), user));
        }

        // Resetting leaves the counters ready for another run in the same service instance.
        noties.clear();
        supportedNoties = 0;
        bitmapsToProcess = 0;
    }

    /**
     * Pairs one server notification with its avatar bitmap as a Picasso Target, and builds the
     * system notification from the two.
     */
    private static class Noty implements Target {

        @SuppressWarnings("FieldCanBeLocal")
        private final Gson gson;
        /**
         * Told once for each finished or failed load, so the service can count down the
         * outstanding avatars.
         */
        private final LoadProcess loadProcess;
        private final Notification notification;
        private Bitmap bitmap;

        private Noty(Gson gson, LoadProcess loadProcess, Notification notification) {
            this.gson = gson;
            this.loadProcess = loadProcess;
            this.notification = notification;
        }

        public int getId() {
            // Joins the type's string with the hash, so repeated notifications with the same type
            // and hash share an id.
            return (notification.type + notification.hash).hashCode();
        }

        public android.app.Notification create(Context context, Resources resources, User user) {
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            final String firstName = notification.subject.firstName;
            final String displayName = notification.subject.displayName;
            
            final int count = notification.data.length;
            // With one data item or none, the title is the display name; otherwise the plural
            // string takes the first name and the remaining count, e.g. 4 items give quantity 3,
            // with the first name and 3.
            final String title = count <= 1 ? displayName
                    : resources.getQuantityString(R.plurals.bob_and_x_more_people,
                            count - 1,
                            firstName,
                            count - 1);

            builder.setContentTitle(title);
            builder.setContentText(notification.getMessage(context, user));
            builder.setSmallIcon(getSmallIcon(notification.type));

            final Bitmap largeIcon = bitmap == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_no_avatar)
                    : bitmap;
            builder.setLargeIcon(largeIcon);
            final String notificationUri = "android.resource://" + Muloqot.PACKAGE + "/" + R.raw.facebook;
            builder.setSound(Uri.parse(notificationUri));
            
            Class<?> clazz;
            // Picks the activity whose parent stack sits behind the opened screen; every type that
            // isSupported accepts maps to a class here.
            switch (notification.type) {

                case LIKE:
                case COMMENT:
                case NEW_TEXT:
                case NEW_PHOTOS:
                case NEW_URL:
                case NEW_RE:
                    clazz = CommentsActivity.class;
                    break;
                case NEW_ALBUM_PHOTOS:
                    clazz = UserAlbumActivity.class;
                    break;
                case MAYBE_FRIEND:
                case MAYBE_CLASSMATE:
                case SUBSCRIBER:
                case BIRTHDAY:
                    clazz = ProfileTimelineActivity.class;
                    break;
                default:
                    clazz = null;
            }

            if (clazz == null) {
                return null;
            }

            final Intent intent = getNotificationIntent(context, gson, notification);

            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(clazz);
            stackBuilder.addNextIntent(intent);
            // The pending intent is keyed by the notification id, so distinct ids don't share
            // extras, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
            final PendingIntent pending = stackBuilder.getPendingIntent(notification.id, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pending);
            // The notification dismisses itself when tapped and alerts only the first time it is
            // posted under its id.
            return builder.setAutoCancel(true)
                    .setDefaults(android.app.Notification.DEFAULT_LIGHTS | android.app.Notification.DEFAULT_VIBRATE)
                    .setOnlyAlertOnce(true)
                    .build();
        }

        /**
         * Maps each type to its status bar icon: photo and album photo share one, the three
         * contact types share another, and any other type gets the help icon.
         */
        private int getSmallIcon(Notification.Type type) {
            int icon;
            switch (type) {
                case LIKE:
                    icon = R.drawable.bar_notification_new_like;
                    break;
                case COMMENT:
                    icon = R.drawable.bar_notification_new_comment;
                    break;
                case NEW_TEXT:
                    icon = R.drawable.bar_notification_new_text;
                    break;
                case NEW_PHOTOS:
                case NEW_ALBUM_PHOTOS:
                    icon = R.drawable.bar_notification_new_photo;
                    break;
                case NEW_URL:
                    icon = R.drawable.bar_notification_new_url;
                    break;
                case NEW_RE:
                    icon = R.drawable.bar_notification_new_share;
                    break;
                case MAYBE_FRIEND:
                case MAYBE_CLASSMATE:
                case SUBSCRIBER:
                    icon = R.drawable.bar_notification_new_contact;
                    break;
                case BIRTHDAY:
                    icon = R.drawable.bar_notification_new_birth;
                    break;
                default:
                    icon = R.drawable.ic_help;
            }
            return icon;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            this.bitmap = bitmap;
            // Both success and failure report back, so the countdown still reaches zero when an
            // avatar fails to load.
            loadProcess.onFinish();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            loadProcess.onFinish();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

    }

    /**
     * Builds the intent that opens the screen for a notification, or returns null for a type not
     * listed; each intent carries the notification id under NOTIFICATION_ID.
     */
    public static Intent getNotificationIntent(Context context, Gson gson, Notification notification) {
        Intent intent;
        switch (notification.type) {


            case LIKE:
            case COMMENT:
                // Likes and comments look only at the first data item: a PHOTO opens the picture's
                // comments, and anything else opens the post's comments, keeping PROFILE_CHANGE as
                // the post type.
                if (notification.data[0].modelType.equals("PHOTO")) {
                    intent = new Intent(context, AlbumPictureCommentsActivity.class);
                    // Multiplying by 1L makes the extra a long, whatever the type of modelId.
                    intent.putExtra("id", (notification.data[0].modelId * 1L));
                    intent.putExtra(NOTIFICATION_ID, notification.id);
                } else {
                    final TimelinePost post = new TimelinePost();
                    post.objectId = notification.data[0].modelId;
                    if ("PROFILE_CHANGE".equals(notification.data[0].modelType)) {
                        post.objectType = "PROFILE_CHANGE";
                    }

                    intent = new Intent(context, CommentsActivity.class);
                    // The post is passed as JSON with only its id set and, for profile changes,
                    // its type.
                    intent.putExtra("MODEL", gson.toJson(post));
                    intent.putExtra(NOTIFICATION_ID, notification.id);
                }
                break;

            case NEW_TEXT:
            case NEW_PHOTOS:
            case NEW_URL:
            case NEW_RE:
                final TimelinePost post = new TimelinePost();
                post.objectId = notification.objectId;

                intent = new Intent(context, CommentsActivity.class);
                intent.putExtra("MODEL", gson.toJson(post));
                intent.putExtra(NOTIFICATION_ID, notification.id);
                break;
            case NEW_ALBUM_PHOTOS:
                // The album id is narrowed to int, so it is stored as an int extra.
                final int albumId = (int) notification.data[0].album.getId();

                intent = new Intent(context, UserAlbumActivity.class);
                intent.putExtra("album_id", albumId);
                intent.putExtra(NOTIFICATION_ID, notification.id);
                break;

            case MAYBE_FRIEND:
            case MAYBE_CLASSMATE:
            case SUBSCRIBER:
            case BIRTHDAY:
            case NEW_FRIEND_REQUEST:
            case FRIEND_REQUEST_ACCEPTED:
                intent = new Intent(context, ProfileTimelineActivity.class);
                intent.putExtra("USER", gson.toJson(notification.subject));
                intent.putExtra(NOTIFICATION_ID, notification.id);
                break;

            default:
                intent = null;
        }
        return intent;
    }

    /**
     * Schedules the service to start repeatedly, with start given on the elapsed-realtime clock.
     * It first cancels any earlier alarm for the same intent, so calling it again replaces the
     * schedule rather than adding a second one.
     */
    public static void setAlarm(Context context, long start, long interval) {
        Intent intent = new Intent(context, NotificationService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);

        // Inexact repeating lets the system batch runs, and the wakeup type starts the service
        // even while the device sleeps.
        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, start, interval, pendingIntent);
    }
}
