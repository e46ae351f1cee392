/*
 * Turns a server push into Android system notifications for one signed-in user.
 * showPushNotification walks the push's entries and keeps those whose owner matches. For each it
 * asks getMessage for the localized text and getNotificationIntent for the tap target, then posts
 * it with a back stack built from a parent activity chosen by type. The hash of the entry id is
 * both the pending intent request code and the notification id, so a repeated entry replaces its
 * earlier notification instead of stacking. Entries whose text comes back null or empty are not
 * shown, and clearAllNotifications removes everything the app has posted.
 */
package uz.muloqot.app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.Gson;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.GcmNotification;
import uz.muloqot.app.data.model.GcmPush;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.ui.AlbumPictureCommentsActivity;
import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.ProfileTimelineActivity;
import uz.muloqot.app.ui.UserAlbumActivity;

public class NotificationUtils {
  /**
   * Intent extra key under which getNotificationIntent stores the entry id as an int, for every
   * type it handles except NEW_TIMELINE_UPDATES.
   */
  public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

  /**
   * Posts one notification for each entry in the push whose owner equals the given owner, so owner
   * must be non-null. Each entry has its own try, so a failure in one entry does not drop the
   * later entries in the same push.
   */
  public static void showPushNotification(Context context, GcmPush push, User owner,
                                          Gson gson) {

    // The outer try covers failures before the loop runs, such as a null entry list or a failed
    // service lookup; either ends the whole call with only a printed stack trace.
    try {
      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      for (GcmNotification notification : push.getNotifications()) {
        try {
        if (owner.equals(notification.getOwner())) {
          NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

          Spanned message = getMessage(context, notification, owner);
          // TextUtils.isEmpty is true for null, so entries for which getMessage builds no text are
          // skipped here with no notification. These are NEW_TEXT, NEW_RE and BIRTHDAY, plus LIKE
          // entries with no data or an unknown model type.
          if (!TextUtils.isEmpty(message)) {
            builder.setContentText(message);

            String title = "Muloqot";
            builder.setContentTitle(title);
            builder.setSmallIcon(getSmallIcon(notification.getType()));

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(message);
            builder.setStyle(bigTextStyle);

            // The parent class only shapes the back stack: addParentStack puts the parent chain
            // declared for it in the manifest beneath the tap intent. For a LIKE or COMMENT on a
            // photo the intent opens AlbumPictureCommentsActivity while the stack still comes from
            // CommentsActivity.
            Class parent;
            switch (notification.getType()) {
              case LIKE:
              case COMMENT:
              case NEW_PHOTOS:
                parent = CommentsActivity.class;
                break;

              case NEW_USER_FROM_CONTACTS:
              case NEW_FRIEND_REQUEST:
              case FRIEND_REQUEST_ACCEPTED:
              case BIRTHDAY:
                parent = ProfileTimelineActivity.class;
                break;

              case NEW_ALBUM_PHOTOS:
                parent = UserAlbumActivity.class;
                break;

              case NEW_TIMELINE_UPDATES:
                parent = MainActivity.class;
                break;

              case NEW_TEXT:
              case NEW_RE:
              default:
                // Returning leaves the whole method rather than moving to the next entry, so the
                // remaining entries of the push are not shown. NEW_TEXT and NEW_RE do not get this
                // far, because getMessage gives them no text.
                return;
            }

            Intent intent = getNotificationIntent(context, gson, notification);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(parent);
            stackBuilder.addNextIntent(intent);
            // With the entry id's hash as request code there is one pending intent per entry, and
            // FLAG_UPDATE_CURRENT makes a repeat of the same id overwrite the stored extras. Two
            // different ids whose hashes are equal share one pending intent.
            PendingIntent pi = stackBuilder.getPendingIntent(notification.getId().hashCode(),
                PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);

            // Auto-cancel removes the notification when it is tapped. DEFAULT_ALL turns on the
            // default sound, vibration and lights, and only-alert-once keeps a re-post under the
            // same id from alerting again.
            Notification systemNotification = builder
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setOnlyAlertOnce(true)
                .build();
            // Same value as the request code above, so a repeated entry updates its existing
            // notification.
            notificationManager.notify(notification.getId().hashCode(), systemNotification);
          }
        }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the tap target for one entry by type and returns null for any type that no case lists.
   * getId() is unboxed in every case except NEW_TIMELINE_UPDATES, so a null id throws there.
   */
  public static Intent getNotificationIntent(Context context, Gson gson, GcmNotification notification) {
    Intent intent = null;
    switch (notification.getType()) {
      case LIKE:
      case COMMENT: {
        // getData() must be non-null for LIKE and COMMENT. From showPushNotification this is
        // reached only after getMessage produced text, and for LIKE that already needs data.
        if ("PHOTO".equals(notification.getData().getModelType())) {
          intent = new Intent(context, AlbumPictureCommentsActivity.class);
          // The photo id goes in as a long under "id", while NEW_ALBUM_PHOTOS stores "album_id" as
          // an int. Readers must use getLongExtra and getIntExtra respectively, or they get the
          // default value.
          intent.putExtra("id", notification.getObjectId().longValue());
          intent.putExtra(NOTIFICATION_ID, notification.getId().intValue());
        } else {
          // Only objectId is set, so the JSON under "MODEL" carries that id and default values for
          // every other field of the post.
          TimelinePost timelinePost = new TimelinePost();
          timelinePost.objectId = notification.getObjectId();
          intent = new Intent(context, CommentsActivity.class);
          intent.putExtra("MODEL", gson.toJson(timelinePost));
          intent.putExtra(NOTIFICATION_ID, notification.getId().intValue());
        }
        break;
      }

      case NEW_PHOTOS:
      case NEW_RE:
      case NEW_TEXT: {
        TimelinePost timelinePost = new TimelinePost();
        timelinePost.objectId = notification.getObjectId();
        intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("MODEL", gson.toJson(timelinePost));
        intent.putExtra(NOTIFICATION_ID, notification.getId().intValue());
        break;
      }

      case NEW_USER_FROM_CONTACTS:
      case NEW_FRIEND_REQUEST:
      case FRIEND_REQUEST_ACCEPTED:
      case BIRTHDAY: {
        intent = new Intent(context, ProfileTimelineActivity.class);
        intent.putExtra("USER", gson.toJson(notification.getSubject()));
        intent.putExtra(NOTIFICATION_ID, notification.getId().intValue());
        break;
      }

      case NEW_ALBUM_PHOTOS: {
        int albumId = notification.getObjectId();
        intent = new Intent(context, UserAlbumActivity.class);
        intent.putExtra("album_id", albumId);
        intent.putExtra(NOTIFICATION_ID, notification.getId().intValue());
        break;
      }

      case NEW_TIMELINE_UPDATES: {
        intent = new Intent(context, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity in the task forward instead of stacking
        // a new one. No NOTIFICATION_ID is added for this type.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        break;
      }
    }

    return intent;
  }

  /**
   * Builds the HTML-formatted, localized text for one entry, taking the female or male wording
   * from actor.isFemale(). Returns null for NEW_TEXT, NEW_RE and BIRTHDAY, and when the model type
   * is none of PHOTO, POST or SHARED_POST. Every case that builds text dereferences the subject,
   * so it must be non-null there.
   */
  public static Spanned getMessage(Context context, GcmNotification notif, User owner) {
    Resources res = context.getResources();
    GcmNotification.Type type = notif.getType();
    GcmNotification.ObjectData data = notif.getData();
    User actor = notif.getSubject();

    Spanned spannedMessage = null;

    switch (type) {
      case LIKE: {
        if (data != null) {
          String modelType = data.getModelType();
          // Here count includes the actor. Exactly 1 uses the single-person wording; otherwise the
          // others number count - 1, so 4 likes give plural quantity 3, meaning the actor and 3
          // more. A null count throws on unboxing.
          Integer count = data.getLikesCount();

          if (count == 1) {
            if ("PHOTO".equals(modelType)) {
              spannedMessage = Html.fromHtml(
                  res.getString(actor.isFemale() ?
                          R.string.ann_starred_your_photo : R.string.bob_starred_your_photo,
                      actor.displayName));
            } else if ("POST".equals(modelType)) {
              spannedMessage = Html.fromHtml(
                  res.getString(actor.isFemale() ?
                          R.string.ann_starred_your_post : R.string.bob_starred_your_post,
                      actor.displayName));
            } else if ("SHARED_POST".equals(modelType)) {
              spannedMessage = Html.fromHtml(
                  res.getString(actor.isFemale() ?
                          R.string.ann_starred_your_shared_post :
                          R.string.bob_starred_your_shared_post, actor.displayName));
            }
          } else {
            if ("PHOTO".equals(modelType)) {
              spannedMessage = Html.fromHtml(
                  res.getQuantityString(R.plurals.bob_and_x_more_persons_starred_your_photo,
                      count - 1, actor.displayName, count - 1));
            } else if ("POST".equals(modelType)) {
              spannedMessage = Html.fromHtml(
                  res.getQuantityString(R.plurals.bob_and_x_more_persons_starred_your_post,
                      count - 1, actor.displayName, count - 1));
            } else if ("SHARED_POST".equals(modelType)) {
              spannedMessage = Html.fromHtml(
                  res.getQuantityString(R.plurals.bob_and_x_more_persons_starred_your_shared_post,
                      count - 1, actor.displayName, count - 1));
            }
          }
        }
        break;
      }
      case NEW_TEXT:
      case NEW_RE:
        break;

      case NEW_PHOTOS: {
        // Unlike LIKE there is no null check, so data must be present. More than one photo picks
        // the plural wording, while both 1 and 0 pick the singular.
        Integer photosCount = data.getPhotosCount();
        if (photosCount > 1) {
          spannedMessage = Html.fromHtml(res.getString(
              actor.isFemale() ? R.string.ann_added_new_photos : R.string.bob_added_new_photos,
              actor.displayName));
        } else {
          spannedMessage = Html.fromHtml(res.getString(
              actor.isFemale() ? R.string.ann_added_new_photo : R.string.bob_added_new_photo,
              actor.displayName));
        }
        break;
      }
      case NEW_ALBUM_PHOTOS: {
        // Same threshold as NEW_PHOTOS, with the album name as the second format argument after
        // the actor's name.
        if (data.getPhotosCount() > 1) {
          spannedMessage = Html.fromHtml(res.getString(actor.isFemale() ?
                  R.string.ann_added_new_photos_to_album : R.string.bob_added_new_photos_to_album,
              actor.displayName, data.getAlbumName()));
        } else {
          spannedMessage = Html.fromHtml(res.getString(actor.isFemale() ?
                  R.string.ann_added_new_photo_to_album : R.string.bob_added_new_photo_to_album,
              actor.displayName, data.getAlbumName()));
        }
        break;
      }

      case COMMENT: {
        String modelType = data.getModelType();
        Integer count = data.getCount();
        User ownerUser = data.getOwner();
        // The content is cast to String, so content of any other type throws ClassCastException,
        // which the per-entry catch in showPushNotification absorbs.
        String description = data.getContent() == null ? "" : (String) data.getContent();
        // Text longer than 36 characters becomes its first 32 plus "&hellip;", which Html.fromHtml
        // renders as one ellipsis. A 40-character comment therefore shows 32 characters and "…",
        // and 33 to 36 characters stay whole.
        if (description.length() > 36) {
          description = description.substring(0, 32) + "&hellip;";
        }

        // Unlike LIKE, count is passed unchanged as both the plural quantity and the number. So 0
        // selects the single-commenter wording and 2 gives the actor and 2 more.
        if (count == 0) {
          if ("PHOTO".equals(modelType)) {
            // selfComment is tested before commentForMe, so an entry with both set gets the
            // own-photo wording.
            if (data.getSelfComment()) {
              spannedMessage = actor.isFemale() ? Html.fromHtml(res.getString(
                  R.string.ann_added_comment_to_own_photo, actor.displayName, description)) :
                  Html.fromHtml(res.getString(R.string.bob_added_comment_to_own_photo,
                      actor.displayName, description));
            } else if (data.getCommentForMe()) {
              spannedMessage = actor.isFemale() ?
                  Html.fromHtml(res.getString(R.string.ann_added_comment_to_your_photo,
                      actor.displayName, description)) : Html.fromHtml(res.getString(
                  R.string.bob_added_comment_to_your_photo, actor.displayName, description));
            } else {
              // Only these third-party branches read ownerUser, so data.getOwner() may be null for
              // the self and for-me branches but not here.
              spannedMessage = actor.isFemale() ?
                  Html.fromHtml(res.getString(R.string.ann_added_comment_to_teds_photo,
                      actor.displayName, ownerUser.displayName, description)) : Html.fromHtml(
                  res.getString(R.string.bob_added_comment_to_teds_photo, actor.displayName,
                      ownerUser.displayName, description));
            }
          } else if ("POST".equals(modelType)) {
            if (data.getSelfComment()) {
              spannedMessage = Html.fromHtml(res.getString(
                  actor.isFemale() ? R.string.ann_added_comment_to_own_post :
                      R.string.bob_added_comment_to_own_post, actor.displayName, description));
            } else if (data.getCommentForMe()) {
              spannedMessage = Html.fromHtml(res.getString(
                  actor.isFemale() ? R.string.ann_added_comment_to_your_post :
                      R.string.bob_added_comment_to_your_post, actor.displayName, description));
            } else {
              spannedMessage = Html.fromHtml(res.getString(
                  actor.isFemale() ? R.string.ann_added_comment_to_teds_post :
                      R.string.bob_added_comment_to_teds_post, actor.displayName,
                  ownerUser.displayName, description));
            }
          } else if ("SHARED_POST".equals(modelType)) {
            // Shared posts reuse the plain post wording for self comments and for comments on
            // another person's shared post. Only the your-shared-post case has its own string.
            if (data.getSelfComment()) {
              spannedMessage = Html.fromHtml(res.getString(
                  actor.isFemale() ? R.string.ann_added_comment_to_own_post :
                      R.string.bob_added_comment_to_own_post, actor.displayName, description));
            } else if (data.getCommentForMe()) {
              spannedMessage = Html.fromHtml(res.getString(
                  actor.isFemale() ? R.string.ann_added_comment_to_your_shared_post :
                      R.string.bob_added_comment_to_your_shared_post, actor.displayName,
                  description));
            } else {
              spannedMessage = Html.fromHtml(res.getString(
                  actor.isFemale() ? R.string.ann_added_comment_to_teds_post :
                      R.string.bob_added_comment_to_teds_post, actor.displayName,
                  ownerUser.displayName, description));
            }
          }
        } else {
          if ("PHOTO".equals(modelType)) {
            if (data.getCommentForMe()) {
              spannedMessage = Html.fromHtml(res.getQuantityString(
                  R.plurals.bob_and_x_more_persons_commented_your_photo, count, actor.displayName,
                  count));
            } else {
              spannedMessage = Html.fromHtml(res.getQuantityString(
                  R.plurals.bob_and_x_more_persons_commented_bobs_photo, count, actor.displayName,
                  count, ownerUser.displayName));
            }
          } else if ("POST".equals(modelType)) {
            if (data.getCommentForMe()) {
              spannedMessage = Html.fromHtml(
                  res.getQuantityString(R.plurals.bob_and_x_more_persons_commented_your_post,
                      count, actor.displayName, count));
            } else {
              spannedMessage = Html.fromHtml(
                  res.getQuantityString(R.plurals.bob_and_x_more_persons_commented_bobs_post,
                      count, actor.displayName, count, ownerUser.displayName));
            }
          } else if ("SHARED_POST".equals(modelType)) {
            if (data.getCommentForMe()) {
              spannedMessage = Html.fromHtml(res.getQuantityString(
                  R.plurals.bob_and_x_more_persons_commented_your_shared_post, count, actor.displayName,
                  count));
            } else {
              // As with single comments, another person's shared post reuses the plain post
              // plural.
              spannedMessage = Html.fromHtml(
                  res.getQuantityString(R.plurals.bob_and_x_more_persons_commented_bobs_post,
                      count, actor.displayName, count, ownerUser.displayName));
            }
          }
        }
        break;
      }

      case NEW_USER_FROM_CONTACTS: {
        spannedMessage = Html.fromHtml(res.getString(actor.isFemale() ?
                R.string.ann_connected_to_muloqot : R.string.bob_connected_to_muloqot,
            actor.displayName));
        break;
      }

      case NEW_FRIEND_REQUEST: {
        spannedMessage = Html.fromHtml(res.getString(
            actor.isFemale() ? R.string.ann_sent_friend_request : R.string.bob_sent_friend_request,
            actor.displayName));
        break;
      }

      case FRIEND_REQUEST_ACCEPTED: {
        spannedMessage = Html.fromHtml(res.getString(actor.isFemale() ?
                R.string.ann_accepted_your_friend_request : R.string.bob_accepted_your_friend_request,
            actor.displayName));
        break;
      }

      case BIRTHDAY: {
        break;
      }

      case NEW_TIMELINE_UPDATES: {
        // The count is unboxed, so null data or a null count throws. It is both the plural
        // quantity and the number shown, and no actor name is used.
        int count = data.getCount();
        spannedMessage = Html.fromHtml(
            res.getQuantityString(R.plurals.new_x_posts_in_timeline, count, count));
      }
    }

    return spannedMessage;
  }

  /**
   * Every type gets the same status bar icon.
   */
  private static int getSmallIcon(GcmNotification.Type type) {
    return R.drawable.ic_stat_muloqot;
  }

  /**
   * cancelAll removes every notification this app has posted, not only those from pushes.
   */
  public static void clearAllNotifications(Context context) {
    NotificationManager nm =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancelAll();
  }
}
