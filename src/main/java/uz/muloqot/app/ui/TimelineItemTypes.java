/*
 * Maps timeline posts to row layouts and fills those layouts. getType reads a post's type strings
 * and picks one of the int codes below. getViewHolder builds the matching holder for an inflated
 * view, and fill then copies the post into it. Every holder that getViewHolder returns extends
 * PostViewHolder, whose fill sets the header, avatar, name and time before a subclass adds text,
 * images or links; shared holders also show the original post's author. Post text in most holders
 * goes through highlightTanlov, which truncates it and makes "#tanlov" tags tappable, while the
 * two suggestion cards skip the base fill and draw their own entries.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Views;

import com.google.common.base.Joiner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.adapter.TimelineAdapter;
import uz.muloqot.app.data.model.SuggestedPost;
import uz.muloqot.app.data.model.SuggestedProfile;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.util.DateTimeUtils;
import uz.muloqot.app.util.MyPicasso;
import uz.muloqot.app.util.ViewUtils;

public class TimelineItemTypes {
    /**
     * These are the codes returned by getType and accepted by getViewHolder; no constant uses 8.
     */
    public static final int LINK_POST = 1;
    public static final int IMAGE_POST = 2;
    public static final int SHARED_TEXT_POST = 3;
    public static final int SHARED_LINK_POST = 4;
    public static final int SHARED_IMAGE_POST = 5;
    public static final int AVATAR_UPDATE = 6;
    public static final int ALBUM_UPDATE_POST = 7;
    public static final int SHARED_ALBUM_UPDATE_POST = 9;
    public static final int TEXT_POST = 0;
    public static final int SUGGESTED_PROFILES = 10;
    public static final int SUGGESTED_COMMUNITY = 11;
    public static final int UNKNOWN_TYPE = 12;

    /**
     * Returns 12, the value of UNKNOWN_TYPE, as the number of row types.
     */
    public static int getCount() {
        return UNKNOWN_TYPE;
    }

    /**
     * Suggestion types are checked first, because those posts need no objectType; every other post
     * must have objectType "POST". A null item, any other objectType or an unmatched type string
     * gives UNKNOWN_TYPE. Example: type "RE" whose origin has contentType "PHOTOS" and
     * isGeneratedFromAlbum true maps to SHARED_ALBUM_UPDATE_POST. The same photos posted directly
     * map to ALBUM_UPDATE_POST.
     */
    public static int getType(TimelinePost item) {
        if (item != null) {
            String type = item.getType();
            if ("SUGGESTED_PROFILES".equals(type)) {
                return SUGGESTED_PROFILES;
            } else if ("SUGGESTED_COMMUNITY".equals(type)) {
                return SUGGESTED_COMMUNITY;
            }
            if (item.objectType != null && item.objectType.equals("POST")) {
                // PHOTOS flagged as generated from an album use the album layout. item.data must
                // be non-null for PHOTOS and RE, since it is read without a check.
                if ("TEXT".equals(type))
                    return TEXT_POST;
                else if ("URL".equals(type))
                    return LINK_POST;
                else if ("PHOTOS".equals(type))
                    return item.data.isGeneratedFromAlbum ? ALBUM_UPDATE_POST : IMAGE_POST;
                else if ("ALBUM".equals(type))
                    return ALBUM_UPDATE_POST;
                else if ("RE".equals(type)) {
                    // Shared post: the layout depends on the type of the original post
                    String originType = item.data.origin.contentType;
                    // An origin contentType other than these four falls through to UNKNOWN_TYPE.
                    if ("TEXT".equals(originType)) {
                        return SHARED_TEXT_POST;
                    } else if ("URL".equals(originType)) {
                        return SHARED_LINK_POST;
                    } else if ("PHOTOS".equals(originType)) {
                        return item.data.origin.isGeneratedFromAlbum ? SHARED_ALBUM_UPDATE_POST : SHARED_IMAGE_POST;
                    } else if ("ALBUM".equals(originType)) {
                        return SHARED_ALBUM_UPDATE_POST;
                    }
                } else if ("PROFILE_CHANGE".equals(type)) {
                    // A profile change without avatar data has no layout and ends up as
                    // UNKNOWN_TYPE. AvatarUpdateViewHolder depends on this check, because it reads
                    // changes.avatarData without a null test.
                    if (item.data.changes != null && item.data.changes.avatarData != null) {
                        return AVATAR_UPDATE;
                    }
                }
            }

        }
        return UNKNOWN_TYPE;
    }

    /**
     * Returns null for UNKNOWN_TYPE and for any code not listed, so callers must handle a missing
     * holder. Tag taps keep their default of enabled.
     */
    public static ViewHolder getViewHolder(int type, View view) {
        switch (type) {
            case TEXT_POST:
                return new TextPostViewHolder(view);
            case SHARED_TEXT_POST:
                return new SharedTextPostViewHolder(view);
            case SHARED_LINK_POST:
                return new SharedLinkPostViewHolder(view);
            case SHARED_IMAGE_POST:
                return new SharedImagePostViewHolder(view);
            case IMAGE_POST:
                return new ImagePostViewHolder(view);
            case LINK_POST:
                return new LinkPostViewHolder(view);
            case AVATAR_UPDATE:
                return new AvatarUpdateViewHolder(view);
            case ALBUM_UPDATE_POST:
                return new AlbumUpdateViewHolder(view);
            case SHARED_ALBUM_UPDATE_POST:
                return new SharedAlbumUpdateViewHolder(view);
            case SUGGESTED_PROFILES:
                return new SuggestedProfilesViewHolder(view);
            case SUGGESTED_COMMUNITY:
                return new SuggestedCommunityViewHolder(view);
        }
        return null;
    }

    /**
     * Works like the two-argument form but also sets whether tag taps are enabled. It covers only
     * the post types: SUGGESTED_PROFILES, SUGGESTED_COMMUNITY and unknown codes all return null
     * here.
     */
    public static ViewHolder getViewHolder(int type, View view, boolean enableTanlovHighlight) {
        PostViewHolder vh = null;
        switch (type) {
            case TEXT_POST:
                vh = new TextPostViewHolder(view);
                break;
            case SHARED_TEXT_POST:
                vh = new SharedTextPostViewHolder(view);
                break;
            case SHARED_LINK_POST:
                vh = new SharedLinkPostViewHolder(view);
                break;
            case SHARED_IMAGE_POST:
                vh = new SharedImagePostViewHolder(view);
                break;
            case IMAGE_POST:
                vh = new ImagePostViewHolder(view);
                break;
            case LINK_POST:
                vh = new LinkPostViewHolder(view);
                break;
            case AVATAR_UPDATE:
                vh = new AvatarUpdateViewHolder(view);
                break;
            case ALBUM_UPDATE_POST:
                vh = new AlbumUpdateViewHolder(view);
                break;
            case SHARED_ALBUM_UPDATE_POST:
                vh = new SharedAlbumUpdateViewHolder(view);
                break;
        }
        if (vh != null) {
            vh.setEnableTanlovClick(enableTanlovHighlight);
        }
        return vh;

    }

    // Shows at most the first five lines or max characters, followed by a "read more" hint.
    public static void setTextAutoTruncate(TextView textView, String text, final int max) {
        // Clears any line limit or ellipsis set earlier on this view, so the whole text can show
        // before the cut is decided.
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setEllipsize(null);
        // A view tagged "NO_TRUNCATE" shows the whole text as plain text, with no read-more hint.
        if ("NO_TRUNCATE".equals(textView.getTag())) {
            textView.setText(text);
            return;
        }
        String truncatedText = null;
        // Splits on CRLF, CR or LF. With more than five lines, the first five are joined with
        // "<br/>\n" and kept if the join fits in max. The length test uses the unencoded lines;
        // each line is HTML-encoded only afterwards. Example: seven lines of 10 characters with
        // max 150 join to 5*10 + 4*6 = 74 characters. Those five lines plus the hint are shown,
        // even though the whole 76-character text is under max.
        String[] newlineSplit = text.split("\\r\\n|\\r|\\n");
        if (newlineSplit.length > 5) {
            String[] firstLines = Arrays.copyOfRange(newlineSplit, 0, 5);
            truncatedText = Joiner.on("<br/>\n").join(firstLines);
            if (truncatedText.length() > max) {
                truncatedText = null;
            } else {
                for (int i = 0; i < firstLines.length; i++) {
                    firstLines[i] = TextUtils.htmlEncode(firstLines[i]);
                }
                truncatedText = Joiner.on("<br/>\n").join(firstLines);
            }
        }
        // Reached with five lines or fewer, or when the five-line join is longer than max. Text of
        // at most max characters is shown untouched. Longer text keeps its first max characters,
        // HTML-encoded, with a <br/> placed before each line break. Example: 300 characters with
        // max 150 keeps characters 0 to 149.
        if (truncatedText == null) {
            if (text.length() <= max) {
                textView.setText(text);
                return;
            }
            // Encoding comes before the <br/> insertion, so the inserted tags stay markup while
            // the user's own < and & are escaped.
            truncatedText = TextUtils.htmlEncode(text.substring(0, max)).replaceAll("(\\r\\n|\\r|\\n)", "<br/>$1");
        }
        int color = textView.getResources().getColor(R.color.secondory);
        // Masks off the alpha and prints RRGGBB in hex for the font tag; for example, 0xFF336699
        // gives "#336699".
        String htmlColor = String.format("#%06X", 0xFFFFFF & color);
        // &hellip; renders as an ellipsis. The read_more string is inserted into the HTML as it
        // stands.
        Spanned fromHtml = Html.fromHtml(String.format("%s&hellip; <font color='%s'>%s</font>", truncatedText, htmlColor, textView.getContext().getString(R.string.read_more)));

        textView.setText(fromHtml);
    }

    /**
     * Sets the image height for a target width. The height comes from the photo's height and width
     * and newWidth through ViewUtils.fourthProportional, is rounded up and is capped at
     * timeline_image_max_height. A photo with either dimension 0 has no known size and gets
     * WRAP_CONTENT.
     */
    public static void setImageHeight(ImageView image, TimelinePost.Image photo, int newWidth) {
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        if (photo.width != 0 && photo.height != 0) {
            int resultingHeight = (int) Math.ceil(ViewUtils.fourthProportional(photo.height, photo.width, null, newWidth));
            int maxHeight = (int) image.getResources().getDimension(R.dimen.timeline_image_max_height);
            if (resultingHeight > maxHeight) {
                resultingHeight = maxHeight;
            }
            layoutParams.height = resultingHeight;
            image.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            image.setLayoutParams(layoutParams);
        }
    }

    /**
     * Anything that can show a TimelinePost. The footer field is typed as ViewHolder, so a post
     * holder can pass the same post on to it.
     */
    public interface ViewHolder {

        void fill(TimelinePost item);
    }

    /**
     * Base holder for every post row. Its constructor binds the optional header views, fill shows
     * the author's header and passes the post on to the footer, and it also serves as the click
     * listener that subclasses put on their text views.
     */
    public static class PostViewHolder implements ViewHolder, View.OnClickListener {
        @InjectView(R.id.profile_image)
        @Optional
        ImageView profileImage;
        /**
         * The post last passed to fill; click handlers read it, so they act on whichever post the
         * holder currently shows.
         */
        public TimelinePost post;
        /**
         * Pixel width used to size and request single images. It defaults to 0, and no code here
         * assigns it.
         */
        public int width;
        @InjectView(R.id.profile_title)
        @Optional
        TextView profileTitle;
        @InjectView(R.id.event_timeago)
        @Optional
        TextView eventTimeago;
        /**
         * Optional holder that is filled with the same post at the end of fill and that receives
         * comment taps from onClick.
         */
        ViewHolder footer;
        @InjectView(R.id.top_header_view)
        @Optional
        View topHeaderView;
        @InjectView(R.id.top_header_text)
        @Optional
        TextView topHeaderText;
        /**
         * Matches "#tanlov" in any letter case, such as "#Tanlov" or "#TANLOV". It also matches
         * the start of a longer tag such as "#tanlovlar".
         */
        private static final Pattern TANLOV_HASH_TAG = Pattern.compile("#tanlov", Pattern.CASE_INSENSITIVE);
        /**
         * enableTanlovClick is set through getViewHolder's three-argument form, and tanlovEnabled
         * through setTanlovEnabled; both must be true for tags to become tappable.
         */
        protected boolean enableTanlovClick = true;
        boolean tanlovEnabled = true;

        /**
         * Binds the annotated views; the optional ones stay null when the layout lacks them.
         */
        public PostViewHolder(View view) {
            Views.inject(this, view);
        }

        @Override
        public void fill(TimelinePost item) {
            // The post is stored first so the footer and click handlers see the current post.
            // profileImage, profileTitle and eventTimeago are optional for binding but are used
            // below without null checks, so every layout filled through this method needs them.
            post = item;
            if (topHeaderView != null) {
                if (item.isSuggested()) {
                    topHeaderView.setVisibility(View.VISIBLE);
                    // topHeaderText must exist whenever topHeaderView does. A "DAILY" suggestion shows
                    // top_today; any other suggested type shows top_week.
                    topHeaderText.setText("DAILY".equals(item.getSuggestionType()) ? R.string.top_today : R.string.top_week);
                } else {
                    topHeaderView.setVisibility(View.GONE);
                }
            }

            String url = post.user.getAvatarUrl();
            if (url != null) {
                MyPicasso.with(profileImage.getContext()).load(getThumbUrl(url)).into(profileImage);
            } else {
                // Cancels any pending load into this view before the placeholder is set, so a
                // previous post's avatar cannot arrive late and replace it.
                MyPicasso.with(profileImage.getContext()).cancelRequest(profileImage);
                profileImage.setImageDrawable(profileImage.getResources().getDrawable(R.drawable.ic_no_avatar));
            }
            // The name is HTML-encoded before going into the span_bold markup, so characters such
            // as < or & in a name show as text.
            Spanned title = Html.fromHtml(profileTitle.getResources().getString(R.string.span_bold, TextUtils.htmlEncode(post.user.displayName)));
            profileTitle.setText(title);
            // dateCreated is loaded into a Time and turned into relative text by DateTimeUtils.
            Time time = new Time();
            time.set(post.dateCreated);
            eventTimeago.setText(DateTimeUtils.toTimeago(eventTimeago.getContext(), time));
            // The footer is filled last, with the same post.
            if (footer != null) {
                footer.fill(post);
            }
        }

        public static String getThumbUrl(String url) {
            // Avatars use the 150-pixel square variant.
            return getResizedImageUrl(url, 150);
        }

        // Rewrites the path to the server's "/thumb/<size>x<size>" variant of the image.
        public static String getResizedImageUrl(String url, int size) {
            // Only the path changes: "/img/a.jpg" at size 150 becomes "/thumb/150x150/img/a.jpg",
            // while the scheme, host and query stay as parsed.
            Uri uri = Uri.parse(url);
            String newPath = String.format("/thumb/%1$dx%1$d%2$s", size, uri.getPath());
            String fullUrl = uri.buildUpon().path(newPath).build().toString();
            Timber.d("Loading image %s", fullUrl);
            return fullUrl;
        }

        protected void openProfilePage(User user) {
            Context context = profileImage.getContext();
            // The profile screen starts only from a BaseActivity, because the user is sent as JSON
            // made by that activity's gson; from any other context the tap does nothing.
            if (context instanceof BaseActivity) {
                Intent intent = new Intent(context, ProfileTimelineActivity.class);
                intent.putExtra("USER", ((BaseActivity) context).gson.toJson(user));
                context.startActivity(intent);
            }
        }

        @OnClick({R.id.profile_image, R.id.profile_title})
        @Optional
        public void onProfileClick() {
            openProfilePage(post.user);
        }

        public ViewHolder getFooter() {
            return footer;
        }

        /**
         * Empty here; AlbumUpdateViewHolder overrides it to open the album.
         */
        public void onPostClick() {

        }

        @Override
        public void onClick(View view) {
            // This is the shared listener for the text views that subclasses register. The view
            // must be a TextView, since it is cast without a check.
            TextView textView = (TextView) view;
            // Ignore clicks while text is being selected
            if (textView.getSelectionStart() != -1 || textView.getSelectionEnd() != -1) {
                return;
            }
            // Only a TimelineAdapter.PostFooter reacts, by running its comment-button action; any
            // other footer, or none, leaves the tap with no effect.
            if (getFooter() instanceof TimelineAdapter.PostFooter) {
                ((TimelineAdapter.PostFooter) getFooter()).onCommentButtonClick();
            }
        }

        public void setFooter(ViewHolder footer) {
            this.footer = footer;
        }

        /**
         * Called by getViewHolder's three-argument form before the holder is filled.
         */
        public void setEnableTanlovClick(boolean enableTanlovClick) {
            this.enableTanlovClick = enableTanlovClick;
        }

        public void setTanlovEnabled(boolean isTanlovEnabled) {
            this.tanlovEnabled = isTanlovEnabled;
        }

        /**
         * Called from TanlovHashTagSpan when a highlighted tag is tapped.
         */
        public void onTanlovHashTagClick(View view) {
            Intent intent = new Intent(view.getContext(), CompetitionActivity.class);
            view.getContext().startActivity(intent);
        }

        /**
         * All content text is routed through here and truncated at 150 characters. While the
         * competition is on and clicks are enabled, each "#tanlov" in the shown text opens it.
         */
        public void highlightTanlov(TextView textView, String content) {
            TimelineItemTypes.setTextAutoTruncate(textView, content, 150);
            if (tanlovEnabled && enableTanlovClick) {
                // Copies the text set by the truncation step, including its coloured read-more
                // span, so tags are marked in what is actually shown; a tag cut off by truncation
                // gets no span.
                SpannableString text = new SpannableString(textView.getText());
                Matcher hashTag = TANLOV_HASH_TAG.matcher(text);
                while (hashTag.find()) {
                    text.setSpan(new TanlovHashTagSpan(this), hashTag.start(), hashTag.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(text);
                // Without LinkMovementMethod, the TextView does not pass taps on to the
                // ClickableSpans.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Plain text post: the base header plus content passed through highlightTanlov.
     */
    static class TextPostViewHolder extends PostViewHolder {
        @InjectView(R.id.content)
        TextView content;
        public TextPostViewHolder(View view) {
            super(view);
            // A tap on the text goes to PostViewHolder.onClick, which forwards it to the footer's
            // comment-button action.
            content.setOnClickListener(this);
        }

        @Override
        public void fill(TimelinePost item) {
            super.fill(item);
            highlightTanlov(content, item.data.content);
        }
    }

    static class LinkPostViewHolder extends PostViewHolder {
        @InjectView(R.id.content)
        TextView content;
        @InjectView(R.id.url_image)
        ImageView urlImage;
        @InjectView(R.id.url_text)
        TextView urlText;
        @InjectView(R.id.url_address)
        TextView urlAddress;

        public LinkPostViewHolder(View view) {
            super(view);
            content.setOnClickListener(this);
        }

        @Override
        public void fill(TimelinePost item) {
            super.fill(item);
            // Empty or null content hides the view. Otherwise the content is set directly, without
            // truncation or tag highlighting.
            if (TextUtils.isEmpty(item.data.content)) {
                content.setVisibility(View.GONE);
            } else {
                content.setText(item.data.content);
                content.setVisibility(View.VISIBLE);
            }
            urlText.setText(item.data.urlContent);

            urlAddress.setText(item.data.url);
        }
    }

    static class ImagePostViewHolder extends PostViewHolder {
        @InjectView(R.id.image)
        ImageView image;
        @InjectView(R.id.image_text)
        TextView imageText;
        @InjectView(R.id.image_grid)
        GridView imageGrid;

        public ImagePostViewHolder(View view) {
            super(view);
            // Caption taps go through the base onClick to the footer.
            imageText.setOnClickListener(this);
        }

        @Override
        public void fill(TimelinePost item) {
            super.fill(item);
            // One photo shows a single sized image. Several photos show a grid with 2 columns for
            // 2 or 4 photos and 3 columns otherwise; for example, 5 photos give 3 columns over 2
            // rows. No photos shows the error placeholder.
            if (item.data.photos != null && item.data.photos.length > 0) {
                int photosCount = item.data.photos.length;
                if (photosCount == 1) {
                    imageGrid.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    TimelinePost.Image photo = item.data.photos[0];
                    // The height follows the photo's proportions for the holder width and is
                    // capped by setImageHeight.
                    setImageHeight(image, photo, width);
                    // Requests the server's thumb variant at the holder width.
                    MyPicasso.with(image.getContext()).load(getResizedImageUrl(photo.url, width)).into(image);
                } else {
                    int numColumns = 2;
                    if (photosCount == 2 || photosCount == 4) {
                        numColumns = 2;
                    } else {
                        numColumns = 3;
                    }
                    imageGrid.setNumColumns(numColumns);
                    imageGrid.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);

                    // The grid width is only known after layout
                    final int finalNumColumns = numColumns;
                    imageGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageGrid(finalNumColumns);
                        }
                    });
                }
            } else {
                imageGrid.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                MyPicasso.with(image.getContext()).load(R.drawable.image_error_placeholder).into(image);
            }
            // The caption shows only when there is text, and that text goes through
            // highlightTanlov for truncation and tag spans.
            if (TextUtils.isEmpty(item.data.content)) {
                imageText.setVisibility(View.GONE);
            } else {
                highlightTanlov(imageText, item.data.content);
                imageText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Runs after layout. Each cell is a square of grid width / columns - 1 pixels, and the
         * grid is made tall enough for every row. Example: a 720-pixel grid with 3 columns gives
         * 239-pixel cells, and 5 photos need 2 rows, so the height is 478.
         */
        private void setImageGrid(int numColumns) {
            int picWidth = imageGrid.getWidth() / numColumns - 1;
            // The float cast avoids integer division, so a partly filled last row is still
            // counted: 5 / 3 becomes ceil(1.67) = 2.
            int rowsCount = (int) Math.ceil((float) post.data.photos.length / numColumns);
            ViewGroup.LayoutParams layoutParams = imageGrid.getLayoutParams();
            layoutParams.height = picWidth * rowsCount;
            ImageGridAdapter adapter = new ImageGridAdapter(imageGrid.getContext(), post.data.photos, picWidth);
            imageGrid.setAdapter(adapter);
            // Each tap opens the picture's comment screen with the photo id as a long extra.
            imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(view.getContext(), AlbumPictureCommentsActivity.class);
                    intent.putExtra("id", (long) post.data.photos[position].id);
                    view.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Supplies a square thumbnail for every photo in the post to the grid; all cells use the
         * same picWidth.
         */
        public class ImageGridAdapter extends BaseAdapter {

            private TimelinePost.Image[] photos;
            private Context context;
            private Picasso picassoInst;
            private int picWidth;

            public ImageGridAdapter(Context context, TimelinePost.Image[] photos, int picWidth) {
                this.photos = photos;
                this.context = context;
                this.picassoInst = MyPicasso.with(context);
                this.picWidth = picWidth;
            }

            @Override
            public int getCount() {
                return photos.length;
            }

            @Override
            public Object getItem(int position) {
                return photos[position];
            }

            @Override
            public long getItemId(int position) {
                return photos[position].id;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                // New cells are square picWidth views cropped to fill; recycled cells are reused
                // as they are.
                if (convertView == null) {
                    imageView = new ImageView(context);
                    imageView.setLayoutParams(new GridView.LayoutParams(picWidth, picWidth));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(0, 0, 0, 0);
                } else {
                    imageView = (ImageView) convertView;
                }

                TimelinePost.Image photo = photos[position];
                // Loads the picWidth thumb, resized and centre-cropped to the cell.
                if (photo != null) {
                    this.picassoInst
                            .load(getResizedImageUrl(photo.url, picWidth))
                            .resize(picWidth, picWidth)
                            .centerCrop()
                            .into(imageView);
                }
                return imageView;
            }

            public void click(View view, int position) {
                Intent intent = new Intent(view.getContext(), AlbumPictureCommentsActivity.class);
                intent.putExtra("id", Long.valueOf(photos[position].id));
                view.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Album update: the author line becomes the album message, and up to three photos are shown.
     */
    static class AlbumUpdateViewHolder extends PostViewHolder {
        @InjectView(R.id.image)
        ImageView image;
        @InjectView(R.id.image_text)
        TextView imageText;
        @InjectView(R.id.album_image_text)
        TextView albumImageText;
        @InjectView(R.id.image_grid)
        GridView imageGrid;
        public AlbumUpdateViewHolder(View view) {
            super(view);
            imageText.setOnClickListener(this);
            albumImageText.setOnClickListener(this);
        }

        @Override
        public void fill(TimelinePost item) {
            super.fill(item);
            // The album message replaces the author name that super.fill put into profileTitle.
            fillStatic(this, item.user, item.data, profileTitle, image, imageGrid);
            // Both caption views stay hidden in this layout.
            albumImageText.setVisibility(View.GONE);
            imageText.setVisibility(View.GONE);
        }

        // Shared by own and shared album updates; imageGrid is null when only a single image is shown.
        public static void fillStatic(PostViewHolder postViewHolder, User user, TimelinePost.Data data, TextView updateText, final ImageView image, final GridView imageGrid) {
            Resources resources = postViewHolder.profileTitle.getContext().getResources();
            // The string is chosen by the user's gender and receives the encoded name and the
            // album's localized title; data.album must be non-null.
            int resId = user.isFemale() ? R.string.female_user_updated_album : R.string.male_user_updated_album;

            int numPhotos = data.photos != null ? data.photos.length : 0;
            String albumTitle = data.album.getI18nTitle(updateText.getContext());
            updateText.setText(Html.fromHtml(resources.getString(resId, TextUtils.htmlEncode(user.displayName), TextUtils.htmlEncode(albumTitle))));
            // With more than one photo and a grid, the first three photos go into the grid, using
            // 2 columns when exactly 2 were kept and 3 otherwise. Example: 7 photos keep 3 in 3
            // columns, while 2 photos use 2 columns.
            if (numPhotos > 1 && imageGrid != null) {
                final ArrayList<TimelinePost.Image> photos = new ArrayList<>();
                for (TimelinePost.Image photo : data.photos) {
                    if (photos.size() < 3) {
                        photos.add(photo);
                    }
                }
                final int numColumns = photos.size() == 2 ? 2 : 3;
                imageGrid.setNumColumns(numColumns);
                imageGrid.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);

                imageGrid.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cells are grid width / columns wide, read after layout; unlike the
                        // image-post grid, no pixel is subtracted.
                        int picWidth = imageGrid.getWidth() / numColumns;
                        final ImageGridAdapter adapter = new ImageGridAdapter(imageGrid.getContext(), photos, picWidth);
                        imageGrid.setAdapter(adapter);
                        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                adapter.click(view, position);
                            }
                        });
                    }

                });
            } else {
                // The single-image path, which every shared album takes because it passes no grid.
                // With no photos, the image is made visible but nothing new is loaded.
                if (imageGrid != null) {
                    imageGrid.setVisibility(View.GONE);
                }
                image.setVisibility(View.VISIBLE);
                if (numPhotos > 0) {
                    TimelinePost.Image photo = data.photos[0];
                    setImageHeight(image, photo, postViewHolder.width);
                    MyPicasso.with(image.getContext()).load(getResizedImageUrl(photo.url, postViewHolder.width)).into(image);
                }
            }
        }

        @Override
        public void onPostClick() {
            Intent intent = new Intent(imageText.getContext(), UserAlbumActivity.class);
            // The album id is narrowed to int for the extra.
            intent.putExtra("album_id", (int) post.data.album.getId());
            imageText.getContext().startActivity(intent);
        }

        @Override
        public void onClick(View view) {
            // A tap on either caption opens the album instead of running the footer action used by
            // the base class.
            onPostClick();
        }

        /**
         * Same as the image-post adapter, but it works over the list of up to three photos with
         * AbsListView layout params, and click sends the photo id through getItemId.
         */
        public static class ImageGridAdapter extends BaseAdapter {

            private ArrayList<TimelinePost.Image> photos;
            private Context context;
            private Picasso picassoInst;
            private int picWidth;

            public ImageGridAdapter(Context context, ArrayList<TimelinePost.Image> photos, int picWidth) {
                this.photos = photos;
                this.context = context;
                this.picassoInst = MyPicasso.with(context);
                this.picWidth = picWidth;
            }

            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return photos.get(position).id;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                if (convertView == null) {
                    imageView = new ImageView(context);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(picWidth, picWidth));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(0, 0, 0, 0);
                } else {
                    imageView = (ImageView) convertView;
                }

                TimelinePost.Image photo = photos.get(position);
                if (photo != null) {
                    this.picassoInst
                            .load(getResizedImageUrl(photo.url, picWidth))
                            .resize(picWidth, picWidth)
                            .centerCrop()
                            .into(imageView);
                }
                return imageView;
            }

            public void click(View view, int position) {
                Intent intent = new Intent(view.getContext(), AlbumPictureCommentsActivity.class);
                intent.putExtra("id", getItemId(position));
                view.getContext().startActivity(intent);
            }
        }
    }

    /**
     * A post that reshares another. The base header names the sharer, while these views show the
     * original poster, the original time and the sharer's own comment.
     */
    static class SharedPostViewHolder extends PostViewHolder {
        @InjectView(R.id.content)
        TextView content;
        @InjectView(R.id.profile_image_shared)
        ImageView profileImageShared;
        @InjectView(R.id.profile_title_shared)
        TextView profileTitleShared;
        @InjectView(R.id.event_timeago_shared)
        TextView eventTimeagoShared;

        public SharedPostViewHolder(View view) {
            super(view);
            content.setOnClickListener(this);
        }


        @OnClick({R.id.profile_image_shared, R.id.profile_title_shared})
        public void onSharedProfileClick() {
            // Opens the original poster's profile, not the sharer's.
            openProfilePage(post.data.originUser);
        }

        @Override
        public void fill(TimelinePost item) {
            super.fill(item);
            // The share message is chosen by the original poster's gender and filled with the
            // encoded sharer and original names, replacing the plain name set by super.fill.
            int res = post.data.originUser.isFemale() ? R.string.female_user_shared : R.string.user_shared;
            Spanned fromHtml = Html.fromHtml(profileTitle.getResources().getString(res, TextUtils.htmlEncode(post.user.displayName), TextUtils.htmlEncode(post.data.originUser.displayName)));
            profileTitle.setText(fromHtml);
            // content holds the sharer's comment and is hidden when that is empty.
            if (TextUtils.isEmpty(post.data.content)) {
                content.setVisibility(View.GONE);
            } else {
                highlightTanlov(content, post.data.content);
                content.setVisibility(View.VISIBLE);
            }

            // Repeats the base avatar logic for the original poster, including cancelling a
            // pending load before the placeholder is set.
            String urlShared = post.data.originUser.getAvatarUrl();
            if (urlShared != null) {
                MyPicasso.with(profileImageShared.getContext()).load(getThumbUrl(urlShared)).into(profileImageShared);
            } else {
                MyPicasso.with(profileImageShared.getContext()).cancelRequest(profileImageShared);
                profileImageShared.setImageDrawable(profileImageShared.getResources().getDrawable(R.drawable.ic_no_avatar));
            }
            Spanned fromHtmlShared = Html.fromHtml(profileTitle.getResources().getString(R.string.span_bold, TextUtils.htmlEncode(post.data.originUser.displayName)));
            profileTitleShared.setText(fromHtmlShared);
            Time time = new Time();
            // Shows the original post's age, not the share's; post.data.origin must be non-null.
            time.set(post.data.origin.dateCreated);
            eventTimeagoShared.setText(DateTimeUtils.toTimeago(eventTimeagoShared.getContext(), time));
        }
    }

    static class SharedTextPostViewHolder extends SharedPostViewHolder {
        @InjectView(R.id.content_shared)
        TextView contentShared;
        public SharedTextPostViewHolder(View view) {
            super(view);
            contentShared.setOnClickListener(this);
        }
        @Override
        public void fill(TimelinePost item) {
            super.fill(item);
            // The original post's text, truncated and tag-highlighted like the sharer's comment.
            highlightTanlov(contentShared, item.data.origin.content);
        }
    }

    static class SharedAvatarUpdateViewHolder extends SharedPostViewHolder {
        @InjectView(R.id.image)
        ImageView imageShared;
        @InjectView(R.id.image_text)
        TextView imageTextShared;
        public SharedAvatarUpdateViewHolder(View view) {
            super(view);
            imageTextShared.setOnClickListener(this);
        }

        @Override
        public void fill(TimelinePost item) {
            super.fill(item);
            Resources resources = profileTitleShared.getContext().getResources();
            // The gender comes from the sharer, item.user, while the name is the original
            // poster's.
            Spanned fromHtml = Html.fromHtml(resources.getString(item.user.isFemale() ? R.string.female_user_updated_avatar : R.string.male_user_updated_avatar, TextUtils.htmlEncode(item.data.originUser.displayName)));
            profileTitleShared.setText(fromHtml);
            // Loads the original avatar picture at the holder width; origin.avatarData must be
            // non-null.
            MyPicasso.with(imageShared.getContext()).load(getResizedImageUrl(item.data.origin.avatarData.url, width)).into(imageShared);
            imageTextShared.setVisibility(View.GONE);
        }
    }

    static class AvatarUpdateViewHolder extends PostViewHolder {
        @InjectView(R.id.image)
        ImageView image;
        @InjectView(R.id.image_text)
        TextView imageText;
        public AvatarUpdateViewHolder(View view) {
            super(view);
            imageText.setOnClickListener(this);
        }

        @Override
        public void fill(TimelinePost item) {
            super.fill(item);
            Resources resources = profileTitle.getContext().getResources();
            // Replaces the name from super.fill with the avatar-update message chosen by gender.
            Spanned fromHtml = Html.fromHtml(resources.getString(item.user.isFemale() ? R.string.female_user_updated_avatar : R.string.male_user_updated_avatar, TextUtils.htmlEncode(item.user.displayName)));
            profileTitle.setText(fromHtml);

            // For items that getType marks as AVATAR_UPDATE, changes.avatarData is non-null,
            // because getType only returns that code when it is set.
            MyPicasso.with(image.getContext()).load(getResizedImageUrl(item.data.changes.avatarData.getUrl(), width)).into(image);
            imageText.setVisibility(View.GONE);
        }
    }

    static class SharedImagePostViewHolder extends SharedPostViewHolder {
        @InjectView(R.id.image)
        ImageView imageShared;
        @InjectView(R.id.image_text)
        TextView imageTextShared;
        public SharedImagePostViewHolder(View view) {
            super(view);
            imageTextShared.setOnClickListener(this);
        }

        @Override
        public void fill(TimelinePost item) {
            super.fill(item);
            // Only the first original photo is shown, at the holder width; with none, no load is
            // made.
            if (item.data.origin != null && item.data.origin.photos != null && item.data.origin.photos.length > 0) {
                MyPicasso.with(imageShared.getContext()).load(getResizedImageUrl(item.data.origin.photos[0].url, width)).into(imageShared);
            }
            // A null origin or empty original text hides the caption.
            if (item.data.origin == null || item.data.origin.content == null || TextUtils.isEmpty(item.data.origin.content)) {
                imageTextShared.setVisibility(View.GONE);
            } else {
                highlightTanlov(imageTextShared, item.data.origin.content);
                imageTextShared.setVisibility(View.VISIBLE);
            }
        }
    }

    static class SharedAlbumUpdateViewHolder extends SharedPostViewHolder {
        @InjectView(R.id.image)
        ImageView imageShared;
        @InjectView(R.id.image_text)
        TextView imageTextShared;
        @InjectView(R.id.album_image_text)
        TextView albumImageTextShared;
        public SharedAlbumUpdateViewHolder(View view) {
            // Adds no listener of its own; only the content listener from SharedPostViewHolder
            // applies.
            super(view);
        }

        @Override
        public void fill(TimelinePost item) {
            super.fill(item);
            // Passes the original poster and post, writes the album message into
            // profileTitleShared and passes no grid, so at most one picture shows.
            AlbumUpdateViewHolder.fillStatic(this, item.data.originUser, item.data.origin, profileTitleShared, imageShared, null);
            albumImageTextShared.setVisibility(View.GONE);
            imageTextShared.setVisibility(View.GONE);
        }
    }

    static class SharedLinkPostViewHolder extends SharedPostViewHolder {
        @InjectView(R.id.content_shared)
        TextView contentShared;
        @InjectView(R.id.url_image)
        ImageView urlImage;
        @InjectView(R.id.url_text)
        TextView urlText;
        @InjectView(R.id.url_address)
        TextView urlAddress;
        public SharedLinkPostViewHolder(View view) {
            super(view);
            contentShared.setOnClickListener(this);
        }

        @Override
        public void fill(TimelinePost item) {
            super.fill(item);

            // Runs the original post's text through highlightTanlov; super.fill handles the
            // sharer's comment.
            highlightTanlov(contentShared, item.data.origin.content);
            urlText.setText(item.data.origin.urlContent);
            urlAddress.setText(item.data.origin.url);
        }
    }

    static class SuggestedProfilesViewHolder extends PostViewHolder {
        @InjectView(R.id.suggested_profile_container)
        ViewGroup profileContainer;

        public SuggestedProfilesViewHolder(View view) {
            super(view);
        }

        @Override
        public void fill(TimelinePost item) {
            // Does not call super.fill, so the header, avatar and time stay as bound. An item that
            // is not a SuggestedPost is ignored, and the previous entries remain.
            if (item instanceof SuggestedPost) {
                // Clears the entries from the last fill before adding one inflated entry per
                // suggested profile, so filling again does not pile them up.
                profileContainer.removeAllViews();
                SuggestedPost p = (SuggestedPost) item;
                for (SuggestedProfile sp : p.getSuggestedProfiles()) {
                    // Inflated with the container as parent for layout params but not attached;
                    // addView attaches the entry once it is filled.
                    View view = LayoutInflater.from(profileContainer.getContext()).inflate(R.layout.feed_item_suggested_profile, profileContainer, false);
                    SuggestedProfileViewHolder spvh = new SuggestedProfileViewHolder(view);
                    spvh.fill(sp);
                    profileContainer.addView(view);
                }
            }
        }

        @OnClick(R.id.suggested_profiles_view_all)
        public void openSuggestionsPage(View view) {
            Intent intent = new Intent(view.getContext(), FriendsActivity.class);
            // Opens FriendsActivity with SUGGESTIONS as the ACTIVE extra.
            intent.putExtra(FriendsActivity.ACTIVE, FriendsActivity.SUGGESTIONS);
            view.getContext().startActivity(intent);
        }
    }

    static class SuggestedCommunityViewHolder extends PostViewHolder {
        @InjectView(R.id.community_image)
        ImageView communityImage;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.subscribers)
        TextView subscribers;
        @InjectView(R.id.description)
        TextView description;
        /**
         * Set by fill; a tap does nothing until then.
         */
        private CommunityService.Community mCommunity;

        public SuggestedCommunityViewHolder(View view) {
            super(view);
        }

        @Override
        public void fill(TimelinePost item) {
            // Skips super.fill; an item that is not a SuggestedPost leaves the card unchanged.
            if (item instanceof SuggestedPost) {
                Resources res = communityImage.getResources();
                mCommunity = ((SuggestedPost) item).getCommunity();
                String url = mCommunity.profile.getAvatarUrl();
                // With no avatar, the image is cleared instead of showing a placeholder.
                if (url == null) {
                    communityImage.setImageDrawable(null);
                } else {
                    int size = res.getDimensionPixelSize(R.dimen.community_avatar_size);
                    url = getResizedImageUrl(url, size);
                    // A height of 0 lets Picasso keep the aspect ratio while scaling to size
                    // pixels wide.
                    Picasso.with(communityImage.getContext()).load(url).resize(size, 0).into(communityImage);
                }
                title.setText(mCommunity.name);
                // The count picks the plural form and is also the format argument.
                subscribers.setText(res.getQuantityString(R.plurals.x_subscribers, mCommunity.subscriberCount, mCommunity.subscriberCount));
                description.setText(mCommunity.description);
            }
        }

        @OnClick(R.id.suggested_community_view)
        void onCommunityClick(View view) {
            // Needs a BaseActivity for its gson, which turns the community into the COMMUNITY
            // extra.
            if (mCommunity != null && view.getContext() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) view.getContext();
                Intent intent = new Intent(activity, CommunityTimelineActivity.class);
                intent.putExtra("COMMUNITY", activity.gson.toJson(mCommunity));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * One entry inside a suggested-profiles card. It is not a post holder and is filled from a
     * SuggestedProfile instead of a TimelinePost.
     */
    static class SuggestedProfileViewHolder {
        @InjectView(R.id.profile_image)
        ImageView profileImage;
        @InjectView(R.id.display_name)
        TextView displayName;
        @InjectView(R.id.description)
        TextView descriptionView;
        private User user;

        public SuggestedProfileViewHolder(View view) {
            Views.inject(this, view);
        }

        public void fill(SuggestedProfile sp) {
            Resources res = profileImage.getResources();
            user = sp.getUser();
            String url = user.getAvatarUrl();

            if (url != null) {
                // A transparent drawable clears the previous avatar while the new one loads.
                profileImage.setImageDrawable(new ColorDrawable(0));
                MyPicasso.with(profileImage.getContext()).load(PostViewHolder.getThumbUrl(url)).into(profileImage);
            } else {
                MyPicasso.with(profileImage.getContext()).cancelRequest(profileImage);
                profileImage.setImageDrawable(res.getDrawable(R.drawable.ic_no_avatar));
            }
            Spanned fromHtml = Html.fromHtml(res.getString(R.string.span_bold, TextUtils.htmlEncode(user.displayName)));
            displayName.setText(fromHtml);
            // The description starts with the mutual-friends text; the classmate and
            // same-institute texts are appended only after existing text. Example: 3 mutual
            // friends and a classmate give the x_mutual_friends text, then ", " and the classmate
            // text. With 0 mutual friends the description stays empty, even for a classmate.
            StringBuilder description = new StringBuilder();
            int mf = sp.getMutualFriendsCount();
            if (sp.getMutualFriendsCount() > 0) {
                description.append(res.getQuantityString(R.plurals.x_mutual_friends, mf, mf));
            }
            if (description.length() > 0 && sp.getIsClassmate()) {
                description.append(", ");
                description.append(res.getString(R.string.classmate));
            }
            // Same college and same institute both show the same_institute text.
            if (description.length() > 0 && (sp.getSameCollege() || sp.getSameInstitute())) {
                description.append(", ");
                description.append(res.getString(R.string.same_institute));
            }
            descriptionView.setText(description);
        }

        @OnClick(R.id.suggested_profile)
        void onProfileClick() {
            // user is null until fill runs, so an early tap is ignored; like openProfilePage, this
            // needs a BaseActivity context.
            if (user != null) {
                Context context = profileImage.getContext();
                if (context instanceof BaseActivity) {
                    Intent intent = new Intent(context, ProfileTimelineActivity.class);
                    intent.putExtra("USER", ((BaseActivity) context).gson.toJson(user));
                    context.startActivity(intent);
                }
            }
        }
    }
}
