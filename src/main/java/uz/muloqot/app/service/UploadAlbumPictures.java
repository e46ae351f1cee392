/*
 * Android service that uploads a batch of image files to a file server and then attaches them to
 * an album, showing one notification that tracks the work. An execute intent copies the request's
 * extras and the local album row into shared fields and starts StartUploadTask. That task uploads
 * each file on a single-thread executor and records every successful upload in the
 * uploaded-pictures table. When it finishes, PostAlbumTask reads those records back, sends their
 * ids to PhotoService, stores the returned pictures and clears the records. activeTask marks the
 * one running task, later execute intents are queued, and startWaitingOrStop starts the next one
 * or stops the service.
 */
package uz.muloqot.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.inject.Inject;

import retrofit.mime.TypedOutput;

import timber.log.Timber;

import uz.muloqot.app.Muloqot;
import uz.muloqot.app.R;
import uz.muloqot.app.data.AccessLevel;
import uz.muloqot.app.data.AlbumPictContentValues;
import uz.muloqot.app.data.UploadedPictContentValues;
import uz.muloqot.app.data.model.AlbumPicture;
import uz.muloqot.app.data.model.FileUpload;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.UploadedAlbumPictures;
import uz.muloqot.app.data.service.FileServer;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.support.BetterAsyncTask;
import uz.muloqot.app.data.service.support.UniversalResizerTypedOutput;
import uz.muloqot.app.provider.MuloqotContract;
import uz.muloqot.app.ui.AlbumActivity;
import uz.muloqot.app.ui.AlbumsListActivity;
import uz.muloqot.app.ui.CancelUploadActivity;

public class UploadAlbumPictures extends Service {
    /**
     * Notification kinds chosen in getNotification; all of them share notifyID, so each new
     * notification replaces the one shown.
     */
    private static final int START_NOTIFICATION = 0;
    private static final int PROGRESS_NOTIFICATION = 1;
    private static final int ERROR_NOTIFICATION = 2;
    private static final int END_NOTIFICATION = 3;
    private final int notifyID = 1000;

    public static final String ACTION_EXECUTE_SERVICE = Muloqot.PACKAGE + ".ACTION_EXECUTE_SERVICE";
    public static final String ACTION_CANCEL_SERVICE = Muloqot.PACKAGE + ".ACTION_CANCEL_SERVICE";

    public static final String EXTRA_FILE_PATH_ARRAY = Muloqot.PACKAGE + ".service.UploadAlbumPictures.extraFilePathArray";

    public static final String EXTRA_ALBUM_ID = Muloqot.PACKAGE + ".service.UploadAlbumPictures.extraAlbumID";
    public static final String EXTRA_POST_CONTENT = Muloqot.PACKAGE + ".service.UploadAlbumPictures.extraPostContent";
    public static final String EXTRA_ACCESS_LEVEL = Muloqot.PACKAGE + ".service.UploadAlbumPictures.extraAccessLevel";
    public static final String EXTRA_TAGS = Muloqot.PACKAGE + ".service.UploadAlbumPictures.extraTags";

    /**
     * Two lines of text joined by the platform line separator, filled with a heading and the
     * tap-to-cancel hint.
     */
    private final String twoLinedText = "%s" + System.getProperty("line.separator") + "%s";
    /**
     * True from the first attempt of an upload until it succeeds or gives up, so retries do not
     * show the start notification again.
     */
    private boolean uploading = false;
    /**
     * Number of StartUploadTask runs for the current upload; onException allows another run only
     * while it is below 5.
     */
    private int attempts = 0;

    /**
     * The running StartUploadTask or PostAlbumTask, or null when idle; onStartCommand uses it to
     * choose between starting and queuing.
     */
    private AsyncTask activeTask;

    private ContentResolver resolver;
    private NotificationManager notificationManager;

    private long albumId;
    private String albumContent;

    /**
     * Album row values set by buildAlbumData, used for the notification title and for the album
     * screen opened on completion.
     */
    private long albumRowId;
    private String albumTitle;
    private String albumType;

    @Inject FileServerProvider fileServerProvider;
    @Inject PhotoService photoService;

    private int accessLevel;
    private String[] albumTags;

    private String[] filePaths;

    /**
     * The fields above belong to one upload at a time, so a request that comes while an upload runs
     * waits here until that upload ends. A cancel stops the waiting ones too.
     */
    private final Queue<Intent> waitingUploads = new LinkedList<>();

    @Override public void onCreate() {
        super.onCreate();

        resolver = getContentResolver();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        ((Muloqot) getApplication()).inject(this);
    }

    /**
     * Handles the execute and cancel actions; START_REDELIVER_INTENT asks the system to redeliver
     * the last intent if the process is killed before the service stops.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (ACTION_EXECUTE_SERVICE.equals(action)) {
            // Another upload is active, so this request waits; its extras are read only when
            // startWaitingOrStop replays it.
            if (activeTask != null) {
                waitingUploads.add(intent);
            } else {
                buildAlbumData(intent);

                activeTask = new StartUploadTask(filePaths).execute(filePaths);
            }
        }
        // Cancel acts only while a task runs: cancel(true) interrupts the background work, then
        // exitService removes the notification and stops the service.
        if (ACTION_CANCEL_SERVICE.equals(action) && activeTask != null) {
            activeTask.cancel(true);
            exitService();
        }
        return START_REDELIVER_INTENT;
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        activeTask = null;
    }

    /**
     * Used on cancel; unlike startWaitingOrStop, it removes the notification.
     */
    private void exitService() {
        hideNotification();
        activeTask = null;
        stopSelf();
    }

    /**
     * Starts the upload that has waited longest, or stops the service when none waits.
     */
    private void startWaitingOrStop() {
        // Cleared first so the replayed intent takes the start branch of onStartCommand instead of
        // being queued again.
        activeTask = null;
        Intent waiting = waitingUploads.poll();
        if (waiting == null) {
            stopSelf();
        } else {
            // Replays the queued intent directly; onStartCommand does not read the flags or the
            // start id.
            onStartCommand(waiting, 0, 0);
        }
    }

    /**
     * Column lists for the content resolver queries; each index constant must match its column's
     * position in PROJECTION.
     */
    private interface UploadedPicturesQuery {
        String[] PROJECTION = {
                "pict_id",
                "pict_type",
        };
        int PICT_ID_IDX = 0;
        int PICT_TYPE_IDX = 1;
    }

    private interface AlbumQuery {
        String[] PROJECTION = {
                "_id",
                "title",
                "type",
        };
        int ROW_ID_IDX = 0;
        int ALBUM_TITLE_IDX = 1;
        int ALBUM_TYPE_IDX = 2;
    }

    /**
     * Copies the request extras into the shared fields, defaulting the album id to 0 and the
     * access level to public, then looks up the local album row by album_id. If no row matches,
     * the row id, title and type keep the values they already had.
     */
    private void buildAlbumData(Intent intent) {
        albumId = intent.getLongExtra(EXTRA_ALBUM_ID, 0);
        albumContent = intent.getStringExtra(EXTRA_POST_CONTENT);
        albumTags = intent.getStringArrayExtra(EXTRA_TAGS);
        accessLevel = intent.getIntExtra(EXTRA_ACCESS_LEVEL, AccessLevel.PUBLIC.getValue());
        filePaths = intent.getStringArrayExtra(EXTRA_FILE_PATH_ARRAY);
        Cursor c = resolver.query(MuloqotContract.Albums.CONTENT_URI, AlbumQuery.PROJECTION, "album_id=" + albumId, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                albumRowId = c.getLong(AlbumQuery.ROW_ID_IDX);
                albumTitle = c.getString(AlbumQuery.ALBUM_TITLE_IDX);
                albumType = c.getString(AlbumQuery.ALBUM_TYPE_IDX);
            }
            c.close();
        }
    }

    /**
     * Uploads one file to the given server on the executor thread; a null result means the server
     * did not report success.
     */
    private class UploadFileTask implements Callable<FileUpload> {
        private final String filePath;
        private final FileServer fileServer;

        private UploadFileTask(String filePath, FileServer fileServer) {
            this.filePath = filePath;
            this.fileServer = fileServer;
        }

        @Override public FileUpload call() throws Exception {
            JSend<List<FileUpload>> response = fileServer.uploadFile(getTypedOutput());
            FileUpload data = null;
            if (response != null && response.isSuccess()) {
                // Only the first entry of the response list is used, since each request sends one
                // file.
                data = response.data.get(0);
            }
            return data;
        }

        private TypedOutput getTypedOutput() {
            File file = new File(filePath);

            // The content type is guessed from the file name's extension, falling back to
            // application/octet-stream when unknown.
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }

            return new UniversalResizerTypedOutput(file, mimeType);
        }
    }

    /**
     * Uploads every path of the current request and records each success; when the run reports an
     * exception, onException retries it up to a total of five attempts.
     */
    private class StartUploadTask extends BetterAsyncTask<String, Void, Void> {
        private final ExecutorService executor;
        private final ExecutorCompletionService<FileUpload> ecs;

        private int total;
        private int uploaded;

        private final String progressText;
        {
            progressText = getString(R.string.x_from_y);
        }
        private String[] paths;

        private StartUploadTask(String... paths) {
            this.paths = paths;
            // With a single thread, files upload one after another, and the completion service
            // hands back each result as it finishes.
            this.executor = Executors.newSingleThreadExecutor();
            this.ecs = new ExecutorCompletionService<FileUpload>(executor);
            this.total = 0;
            this.uploaded = 0;
        }

        @Override protected void onPreExecute() {
            // Counted before each run, so the first run sets attempts to 1 and the fifth sets it
            // to 5, at which point onException gives up.
            attempts++;

            if (!uploading) {
                uploading = true;

                showNotification(new NotificationData(START_NOTIFICATION, false, null, String.format(twoLinedText, getString(R.string.start_album_upload),
                        getString(R.string.tap_to_cancel)), null, 0));
            }
        }

        @Override protected Void doWorkInBackground(String... paths) {
            // One server from the provider is shared by every file of this run.
            FileServer fileServer = fileServerProvider.get();

            total = paths.length;
            if (total > 0) {
                for (String path : paths) {
                    // Stops submitting on cancel; the first check in the next loop catches the
                    // same cancel and clears the records.
                    if (isCancelled()) break;
                    ecs.submit(new UploadFileTask(path, fileServer));
                }

                // Waits for exactly as many results as there are paths; take blocks until the next
                // upload finishes.
                for (int i = 0; i < total; i++) {
                    if (isCancelled()) {
                        // Deletes the uploaded-pictures rows under this album's URI.
                        cleanRecordsOnCancel();
                        return null;
                    }
                    Future<FileUpload> future;
                    try {
                        future = ecs.take();
                        FileUpload result = future.get();
                        // A null result or a failed future is skipped, so that file is neither
                        // recorded nor counted in the progress.
                        if (result != null) {
                            recordUplodedFile(result);
                            // publishProgress carries no value; each call makes onProgressUpdate
                            // count one more finished file.
                            publishProgress();
                        }
                    } catch (Exception e) {
                        Timber.d(e.getMessage());
                    }
                }
            }
            return null;
        }

        @Override protected void onProgressUpdate(Void... progress) {
            uploaded++;
            // The string resource receives uploaded, then total, as its two arguments.
            String progressLine = String.format(progressText, uploaded, total);
            // Percentage example: 3 of 4 uploaded gives (3 / 4.0) * 100 = 75.
            showNotification(new NotificationData(PROGRESS_NOTIFICATION, false, null, String.format(twoLinedText, getString(R.string.process_album_upload),
                    getString(R.string.tap_to_cancel)), progressLine, (int) ((((float) uploaded / total) * 100))));
        }

        @Override protected void onResult(Void result) {
            uploading = false;
            attempts = 0;
            // shutdown lets already submitted uploads finish, while the cancel and error paths use
            // shutdownNow to interrupt them.
            executor.shutdown();
            // The next stage replaces this task as activeTask, so new requests keep waiting.
            activeTask = new PostAlbumTask().execute();
        }

        @Override protected void onCancelled() {
            executor.shutdownNow();
        }

        @Override protected void onException(Exception e) {
            executor.shutdownNow();
            // A retry uploads every path of the request again with a fresh executor.
            if (attempts < 5) {
                uploading = true;
                activeTask = new StartUploadTask(paths).execute(paths);
            } else {
                uploading = false;
                attempts = 0;
                showNotification(new NotificationData(ERROR_NOTIFICATION, true, null, getString(R.string.failed_album_upload), null, 0));
                // Gives up after the fifth attempt and moves on to the next waiting upload.
                startWaitingOrStop();
            }
        }

        private void recordUplodedFile(FileUpload fileUpload) {
            resolver.insert(MuloqotContract.UploadedPictures.CONTENT_URI, UploadedPictContentValues.from(albumId, fileUpload));
        }

        private void cleanRecordsOnCancel() {
            resolver.delete(MuloqotContract.UploadedPictures.buildAlbumPicturesUri(albumId), null, null);
        }
    }

    /**
     * Posts the recorded uploads to the album through PhotoService and returns how many pictures
     * the server added, or 0 on any failure.
     */
    private class PostAlbumTask extends AsyncTask<Void, Void, Integer> {
        private Uri albumsPicturesUri = MuloqotContract.AlbumsPictures.CONTENT_URI;
        /**
         * Built when the task is created, so it uses the albumId of the upload that just finished.
         */
        private Uri uploadedPicturesUri = MuloqotContract.UploadedPictures.buildAlbumPicturesUri(albumId);

        @Override protected Integer doInBackground(Void... params) {
            UploadedAlbumPictures albumData = buildAlbumData();
            if (albumData.hasFiles() && !isCancelled()) {
                JSend<List<AlbumPicture>> jSend;
                try {
                    jSend = photoService.addList(albumData);
                } catch(Exception e) {
                    Timber.e(e, "Failed to add album picture");
                    // A thrown error counts as zero pictures, which shows the failure
                    // notification.
                    return 0;
                }

                if (jSend != null && jSend.isSuccess()) {
                    for (AlbumPicture pict : jSend.data) {
                        resolver.insert(albumsPicturesUri, AlbumPictContentValues.from(pict));
                    }
                    // The uploaded records are removed only after a successful response; on
                    // failure they stay in the table.
                    resolver.delete(uploadedPicturesUri, null, null);
                    return jSend.data.size();
                }
            }
            return 0;
        }

        @Override protected void onPostExecute(Integer count) {
            // Example: with 5 paths, 3 returned pictures show the partial text and 5 show the
            // success text.
            if (count == 0) {
                showNotification(new NotificationData(ERROR_NOTIFICATION, true, null, getString(R.string.failed_album_upload), null, 0));
            } else {
                int completeText = R.string.success_album_upload;
                if (count != filePaths.length) {
                    completeText = R.string.partial_album_upload;
                }
                showNotification(new NotificationData(END_NOTIFICATION, true, null, getString(completeText), null, 0));
            }
            // The service stops without hiding the notification, so the final result stays visible
            // until the user taps it or a waiting upload starts.
            startWaitingOrStop();
        }

        /**
         * Runs instead of onPostExecute when cancelled, so the notification is removed and queued
         * requests are not started.
         */
        @Override protected void onCancelled() {
            exitService();
        }

        /**
         * Returns the pict_id of each uploaded record, stored at its cursor position, or null when
         * the query gives no cursor or no rows.
         */
        private String[] getUploadedFileIds() {
            Cursor c = resolver.query(uploadedPicturesUri, UploadedPicturesQuery.PROJECTION, null, null, null);
            String[] ids = null;
            if (c != null && c.getCount() > 0) {
                ids = new String[c.getCount()];
                while (c.moveToNext()) {
                    ids[c.getPosition()] = c.getString(UploadedPicturesQuery.PICT_ID_IDX);
                }
                c.close();
            } else if (c != null) {
                c.close();
            }
            return ids;
        }

        private UploadedAlbumPictures buildAlbumData() {
            return new UploadedAlbumPictures(getUploadedFileIds(), albumId, accessLevel, albumTags);
        }
    }

    /**
     * Values for one notification; getNotification decides by type which of them it uses.
     */
    private class NotificationData {
        private final int type;
        private final boolean cancelable;
        private final String title;
        private final String text;
        private final String info;
        private final int progress;

        private NotificationData(int type, boolean cancelable, String title, String text, String info, int progress) {
            this.type = type;
            this.cancelable = cancelable;
            this.title = title;
            this.text = text;
            this.info = info;
            this.progress = progress;
        }

        public int getType() { return type; }
        public boolean isCancelable() { return cancelable; }
        public String getTitle() { return title; }
        public String getText() { return text; }
        public String getInfo() { return info; }
        public int getProgress() { return progress; }
    }

    /**
     * Posting under the fixed notifyID replaces whatever notification this service showed before.
     */
    private void showNotification(NotificationData data) {
        Notification noty = getNotification(data);
        notificationManager.notify(notifyID, noty);
    }

    private void hideNotification() {
        notificationManager.cancel(notifyID);
    }

    /**
     * Every kind shows the album title. Start and progress open the cancel screen on tap, error
     * shows only its text, and end opens the album.
     */
    private Notification getNotification(NotificationData data) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setAutoCancel(data.isCancelable())
                .setSmallIcon(R.drawable.bar_notification_new_album)
                .setContentTitle(getString(R.string.upload_to_album, albumTitle));

        switch (data.getType()) {
            case START_NOTIFICATION:
                builder.setContentText(getString(R.string.tap_to_cancel))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(data.getText()))
                        .setContentIntent(getCancelIntent());
                break;
            case PROGRESS_NOTIFICATION:
                builder.setProgress(100, data.getProgress(), false)
                        .setContentText(getString(R.string.tap_to_cancel))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(data.getText()))
                        .setContentInfo(data.getInfo())
                        .setContentIntent(getCancelIntent());
                break;
            case ERROR_NOTIFICATION:
                // setProgress(0, 0, false) removes the bar left by an earlier progress
                // notification.
                builder.setAutoCancel(true)
                        .setProgress(0, 0, false)
                        .setContentText(data.getText());
                break;
            case END_NOTIFICATION:
                Intent intent = new Intent(this, AlbumActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                intent.putExtra(AlbumsListActivity.EXTRA_ALBUM_ID, albumRowId);
                // Albums whose type begins with SYSTEM_ are flagged as system albums for the album
                // screen.
                intent.putExtra(AlbumsListActivity.EXTRA_IS_SYSTEM, albumType != null && albumType.startsWith("SYSTEM_"));
                // The parent stack makes back navigation from the album screen go to its declared
                // parent.
                stackBuilder.addParentStack(AlbumActivity.class);
                stackBuilder.addNextIntent(intent);

                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setProgress(0, 0, false)
                        .setContentText(data.getText())
                        .setContentIntent(pendingIntent);
                break;
            default:
        }
        return builder.build();
    }

    /**
     * A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent for every start and
     * progress notification; the flags launch CancelUploadActivity in a fresh task.
     */
    private PendingIntent getCancelIntent() {
        Intent intent = new Intent(this, CancelUploadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
