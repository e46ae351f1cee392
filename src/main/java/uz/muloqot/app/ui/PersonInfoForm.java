/*
 * Fills a profile form from a PersonInfo: the name, formatted birth date, gender and an avatar
 * image. draw falls back to the undefined text for each field it cannot fill and passes the avatar
 * URL to drawAvatar. The first avatar request waits for the viewport to be laid out so its size is
 * known; later requests load at once. Images are fetched from a square thumbnail URL through
 * Picasso into one AvatarTarget, which scales the bitmap down to fit the viewport while keeping
 * its aspect ratio.
 */
package uz.muloqot.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Date;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.AvatarData;
import uz.muloqot.app.data.model.PersonInfo;
import uz.muloqot.app.util.DateFormatter;

public class PersonInfoForm extends MForm<PersonInfo> {

    /**
     * Side length requested from the server for the square avatar thumbnail.
     */
    private static final int MAX_AVATAR_WIDTH = 500;
    private static final int MAX_AVATAR_HEIGHT = 500;

    @InjectView(R.id.avatarViewport) FrameLayout avatarViewport;
    @InjectView(R.id.avatar) ImageView avatar;
    @InjectView(R.id.fullName) TextView fullNameField;
    @InjectView(R.id.birthDate) TextView birthDateField;
    @InjectView(R.id.gender) TextView genderField;

    private final Picasso picasso;

    /**
     * Viewport size, set after layout and null before; AvatarTarget compares each loaded bitmap
     * against it.
     */
    private Integer vpWidth, vpHeight;
    /**
     * One Picasso target reused for every avatar load; it is created on the first drawAvatar call.
     */
    private AvatarTarget avatarTarget;


    public PersonInfoForm(Activity activity) {
        super(activity);
        picasso = Picasso.with(activity);
    }

    @Override
    public void draw(PersonInfo user) {

        // Each field starts as the undefined text and is replaced only when the user has a value;
        // a null user leaves all three.
        String name = activity.getString(R.string.undefined),
                birthDate = activity.getString(R.string.undefined),
                gender = activity.getString(R.string.undefined);

        if (user != null) {
            AvatarData avatarData = user.getAvatarData();
            String displayName = user.getName();
            Date date = user.getBirthDate();

            if (displayName != null)
                name = displayName;

            if (date != null)
                birthDate = DateFormatter.getInstance(activity).format(date);

            // A user who is neither male nor female keeps the undefined text.
            if (user.isMale())
                gender = activity.getString(R.string.male);
            else if (user.isFemale())
                gender = activity.getString(R.string.female);


            // Without avatar data the current image is left as it is.
            if (avatarData != null) {
                drawAvatar(avatarData.getUrl());
            }
        }

        fullNameField.setText(name);
        birthDateField.setText(birthDate);
        genderField.setText(gender);
    }

    public void drawAvatar(final String avatarUrl) {
        if (avatarTarget == null) {
            avatarTarget = new AvatarTarget();
            // the viewport size is only known after layout
            avatarViewport.post(new Runnable() {
                @Override
                public void run() {
                    vpWidth = avatarViewport.getWidth();
                    vpHeight = avatarViewport.getHeight();

                    // post already runs on the UI thread, so runOnUiThread calls loadAndShowAvatar
                    // directly.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadAndShowAvatar(avatarUrl);
                        }
                    });
                }
            });
        } else {
            loadAndShowAvatar(avatarUrl);
        }
    }

    private void loadAndShowAvatar(String avatarUrl) {
        String resizingUrl = getSquareImageUrl(avatarUrl, MAX_AVATAR_WIDTH);
        picasso.load(resizingUrl).into(avatarTarget);
    }

    /**
     * Example: a URL with path /a/b.jpg and size 500 gets path /thumb/500x500/a/b.jpg, keeping
     * scheme, host and query.
     */
    public static String getSquareImageUrl(String url, int size) {
        Uri uri = Uri.parse(url);
        return uri.buildUpon().path(String.format("/thumb/%1$dx%1$d%2$s", size, uri.getPath())).build().toString();
    }

    private class AvatarTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            int aWidth = bitmap.getWidth(), aHeight = bitmap.getHeight(),
                    trgtWidth, trgtHeight;

            // Images that already fit are shown at their own size and are never enlarged.
            if (aWidth <= vpWidth && aHeight <= vpHeight) {
                trgtWidth = aWidth;
                trgtHeight = aHeight;
            } else {
                // Example: 1000x800 into a 400x400 viewport gives scale 0.4, so width 400 and
                // height 320.
                float scale = Math.min((float) vpWidth / aWidth, (float) vpHeight / aHeight);
                trgtWidth = (int) (aWidth * scale);
                trgtHeight = (int) (aHeight * scale);
            }

            // Passing false scales without bilinear filtering.
            avatar.setImageBitmap(Bitmap.createScaledBitmap(bitmap, trgtWidth, trgtHeight, false));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed load shows the empty-avatar drawable.
            avatar.setImageResource(R.drawable.profile_empty_avatar);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

}
