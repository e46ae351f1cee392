/*
 * On each start, this service books its next wake-up alarm twelve hours ahead and pulls tags,
 * albums and album pictures from remote services. It inserts into the local content provider only
 * the rows whose key is not already stored. The three fetch tasks run on a two-thread pool, and a
 * plain thread waits for them before posting a stop message to a main-thread handler. The remote
 * services are injected in onCreate, before any start command arrives.
 */
package uz.muloqot.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import retrofit.RetrofitError;

import uz.muloqot.app.Muloqot;
import uz.muloqot.app.data.AlbumContentValues;
import uz.muloqot.app.data.AlbumPictContentValues;
import uz.muloqot.app.data.Tag;
import uz.muloqot.app.data.TagContentValues;
import uz.muloqot.app.data.model.Album;
import uz.muloqot.app.data.model.AlbumPicture;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.RequestProfile;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.TagService;
import uz.muloqot.app.provider.MuloqotContract;
import uz.muloqot.app.receiver.UpdateAlarmReceiver;

public class UpdateService extends Service {

	private static final int STOP_SELF = 0;

	/**
	 * Sizes the thread pool; with three tasks submitted, the third waits until one of the two
	 * threads is free.
	 */
	private static final int TASKS_NUM = 2;

	private PendingIntent alarmIntent;

	private AlarmManager alarmManager;

	private ContentResolver resolver;

	private Handler handler;

	@Inject
	TagService tagService;

	@Inject
	Albums albumsService;

	@Inject
	PhotoService photoService;

	private ExecutorService executor;

	@Override
	public void onCreate() {
		super.onCreate();

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		final Intent intent = new Intent(UpdateAlarmReceiver.ACTION_UPDATE_ALARM);
		// The same action and request code 0 give an equal PendingIntent each time, so a new alarm
		// replaces the pending one.
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

		resolver = getContentResolver();
		executor = Executors.newFixedThreadPool(TASKS_NUM);

		// Created on the main thread in onCreate, so stopSelf runs there rather than on the
		// waiting thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == STOP_SELF) {
					// stopSelf(startId) stops only if no later start has arrived, so an
					// overlapping start keeps the service alive until its own tasks finish.
					stopSelf(msg.arg1);
				}
			}

		};

		((Muloqot) getApplication()).inject(this);
	}

	@Override
	public void onDestroy() {
		// shutdown lets already-queued tasks finish but accepts no new ones.
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {

		// Each start gets its own list, as a start can come while an earlier one still runs.
		final Collection<Runnable> tasks = new ArrayList<>(TASKS_NUM);

		tasks.add(new UpdateTagsTask());

		tasks.add(new UpdateAlbumsTask());

		tasks.add(new UpdateAlbumPicturesTask());

		// Rescheduled on every start, before the fetch, so a failed update still leaves the next
		// run booked.
		setNextAlarm();

		// executeTasks blocks until all tasks complete, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				executeTasks(executor, tasks);
				handler.obtainMessage(STOP_SELF, startId, 0).sendToTarget();
			}
		}).start();

		return START_NOT_STICKY;
	}

	/**
	 * Waits for as many completions as tasks were submitted, then returns. An interrupted
	 * take() still counts toward that total.
	 */
	private void executeTasks(Executor executor, Collection<Runnable> tasks) {
		final CompletionService<Void> ecs = new ExecutorCompletionService<Void>(executor);
		for (final Runnable task : tasks) {
			ecs.submit(task, null);
		}
		final int taskCount = tasks.size();
		for (int i = 0; i < taskCount; i++) {
			try {
				ecs.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void setNextAlarm() {
		// 1000 ms * 60 * 60 * 12 = 43,200,000 ms, twelve hours of wall-clock time; RTC_WAKEUP
		// wakes the device to deliver it.
		final long triggerTime = System.currentTimeMillis() + 1000 * 60 * 60 * 12;
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
	}

	private class UpdateTagsTask implements Runnable {

		private final Uri tagsUri = MuloqotContract.Tags.CONTENT_URI;

		private final String selection = "title=?";

		/**
		 * One array is reused for each query; each task object is created per start and run by a
		 * single thread.
		 */
		private final String[] selectionArgs = new String[1];

		@Override
		public void run() {
			try {
				final JSend<List<Tag>> jSend = tagService.list();
				// Checks for a null body or status before isSuccess; a RetrofitError from the call
				// is only logged, leaving existing rows unchanged.
				if (jSend != null && jSend.status != null && jSend.isSuccess()) {
					for (final Tag tag: jSend.data) {
						addNewTag(tag);
					}
				}
			} catch (RetrofitError e) {
				e.printStackTrace();
			}
		}

		private void addNewTag(Tag tag) {
			if (tag == null) {
				return;
			}
			// Existence is checked by display title, so two tags showing the same title are stored
			// once.
			selectionArgs[0] = String.valueOf(tag.getDisplayName(UpdateService.this));
			Cursor tagCursor = resolver.query(tagsUri, null, selection, selectionArgs, null);
			if (tagCursor != null) {
				if (tagCursor.getCount() == 0) {
					resolver.insert(tagsUri, TagContentValues.from(tag, UpdateService.this));
				}
				tagCursor.close();
			}
		}

	}

	private class UpdateAlbumsTask implements Runnable {

		private final Uri albumsUri = MuloqotContract.Albums.CONTENT_URI;

		@Override
		public void run() {
			try {
				final JSend<List<Album>> jSend = albumsService.list(new RequestProfile(null));
				if (jSend != null && jSend.status != null && jSend.isSuccess()) {
					for (final Album album: jSend.data) {
						addNewAlbum(album);
					}
				}
			} catch (RetrofitError e) {
				e.printStackTrace();
			}
		}

		private void addNewAlbum(Album album) {
			if (album == null) {
				return;
			}
			// Albums are matched on album_id; an album is inserted only when the query finds no
			// row, and nothing is written if the provider returns a null cursor.
			final Cursor cursor = resolver.query(albumsUri, null, "album_id=?",
					new String[]{String.valueOf(album.getId())}, null);
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					resolver.insert(albumsUri, AlbumContentValues.from(album));
				}
				cursor.close();
			}
		}

	}

	private class UpdateAlbumPicturesTask implements Runnable {

		private final Uri picturesUri = MuloqotContract.AlbumsPictures.CONTENT_URI;

		@Override
		public void run() {

			try {
				final JSend<List<AlbumPicture>> jSend = photoService.list(new RequestProfile(null));
				if (jSend != null && jSend.status != null && jSend.isSuccess()) {
					for (final AlbumPicture picture: jSend.data) {
						addNewPicture(picture);
					}
				}
			} catch (RetrofitError e) {
				e.printStackTrace();
			}
		}

		/**
		 * Same insert-if-absent pattern, keyed by pict_id.
		 */
		private void addNewPicture(AlbumPicture picture) {
			final Cursor cursor = resolver
					.query(picturesUri, null, "pict_id=?",
							new String[]{String.valueOf(picture.getId())}, null);
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					resolver.insert(picturesUri, AlbumPictContentValues.from(picture));
				}
				cursor.close();
			}
		}

	}

}
