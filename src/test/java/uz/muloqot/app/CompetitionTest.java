/*
 * Drives the competition screen through the Host rule. Users and posts are seeded on the test
 * server. The activity is either launched directly or reached by tapping a hashtag in the home
 * feed, and the rows, taps and screens that follow are checked. The feed should list only posts
 * tagged with the hashtag, in any letter case, under two leading rows; the second of these opens
 * the rules. A failed load shows the request-error toast and leaves the list empty. The service's
 * date check is compared field by field with the server's published competition file.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static uz.muloqot.app.Host.ME;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import uz.muloqot.app.data.model.TanlovCheckResult;
import uz.muloqot.app.data.service.TanlovService;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.CompetitionActivity;
import uz.muloqot.app.ui.CompetitionRulesActivity;
import uz.muloqot.app.ui.NewPostActivity;

/** The competition feed, its status check and its rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompetitionTest {

    /**
     * JUnit builds a new test instance for each test, and so a new Host each time.
     */
    @Rule public Host host = new Host();

    /**
     * The returned activity is what the reflection test reads the private service from.
     */
    private Activity competition() {
        return host.launch(new Intent(host.app, CompetitionActivity.class));
    }

    /**
     * Looked up again on each call, so the waits below read the list that is currently shown.
     */
    private ListView rows() {
        return host.find(R.id.timeline);
    }

    @Test
    public void competitionFeedShowsItsEntriesUnderStatusAndRules() {
        String bobur = host.user("+998901112233", "Bobur", "Karimov");
        host.post(bobur, "Mening rasmim #tanlov");
        host.post(bobur, "Oddiy post");
        host.post(bobur, "Yana #Tanlov uchun");
        host.signUp(ME, "Ali", "Valiyev");
        host.app.settings.setCompetitionStatus("Tanlov davom etmoqda");
        competition();
        // Four rows: the two tagged posts plus two leading rows. The untagged post is left out,
        // and the lower-case and capitalised tags both count.
        host.waitFor(() -> rows().getCount() == 4);
        assertNotNull(host.text("Tanlov davom etmoqda"));
        assertNotNull(host.text("Yana #Tanlov uchun"));
        assertNotNull(host.text("Mening rasmim #tanlov"));

        // the header opens the rules
        rows().getChildAt(1).performClick();
        assertTrue(host.follow() instanceof CompetitionRulesActivity);
        assertNotNull(host.text(host.app.getString(R.string.competition_rules_text)));
        host.back();

        // The like button's label is its count, so a first like turns it into 1.
        Button like = host.row("Yana #Tanlov uchun").findViewById(R.id.like);
        like.performClick();
        host.waitFor(() -> "1".equals(like.getText().toString()));
        host.row("Yana #Tanlov uchun").findViewById(R.id.comment).performClick();
        assertTrue(host.follow() instanceof CommentsActivity);
        host.back();
        // Sharing an entry opens the post composer, and backing out of each screen leaves the
        // competition screen on top.
        host.row("Mening rasmim #tanlov").findViewById(R.id.share).performClick();
        assertTrue(host.follow() instanceof NewPostActivity);
        host.back();
        assertTrue(host.top() instanceof CompetitionActivity);
    }

    @Test
    public void homeFeedHashtagOpensTheCompetitionWithTheServersStatus() {
        String bobur = host.followed(0);
        host.post(bobur, "Mening rasmim #Tanlov uchun");
        // the first start stores the server's check, the next one starts with it
        host.waitFor(() -> host.app.settings.isCompetitionEnabled());
        host.back();
        host.start();
        host.waitFor(() -> host.text("Mening rasmim #Tanlov uchun") != null);
        // Offset 2 lies in the first word, which is plain text, so the tap opens the post's
        // comments.
        tap(host.text("Mening rasmim #Tanlov uchun"), 2);
        assertTrue(host.follow() instanceof CommentsActivity);
        host.back();
        // Offset 17 lies inside the hashtag, which starts at offset 14, so the tap follows the
        // hashtag to the competition screen.
        tap(host.text("Mening rasmim #Tanlov uchun"), 17);
        assertTrue(host.follow() instanceof CompetitionActivity);
        // Three rows: the two leading rows and the one tagged post.
        host.waitFor(() -> rows().getCount() == 3);
        assertNotNull(host.text("Tanlov davom etmoqda"));
        CharSequence entry = host.text("Mening rasmim #Tanlov uchun").getText();
        // Inside the competition feed the hashtag is not a link: the entry's text carries no
        // ClickableSpan.
        assertFalse(entry instanceof Spanned && ((Spanned) entry).getSpans(0, entry.length(), ClickableSpan.class).length > 0);
    }

    /** A finger taps the text at the character with this offset. */
    private void tap(TextView view, int offset) {
        // The point comes from the text layout. x is the left padding plus the offset's horizontal
        // position plus one pixel, so it lands just inside that character. y is the middle of that
        // character's line.
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // A down and an up 50 ms apart at the same point make a tap rather than a long press or a
        // drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void competitionFeedTellsWhenItCannotLoad() throws Exception {
        host.signUp(ME, "Ali", "Valiyev");
        // With the server out of reach the load fails, and the screen must toast the request error
        // and show no rows, not even the leading ones.
        host.unreachable();
        competition();
        host.waitFor(() -> host.app.getString(R.string.request_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows().getCount());
    }

    @Test
    public void statusCheckGivesTheMessageOfTheCompetitionsStageInTheAppsLanguage() throws Exception {
        host.signUp(ME, "Ali", "Valiyev");
        // The service is a private field of the activity, so it is read by reflection from the
        // launched instance.
        Field field = CompetitionActivity.class.getDeclaredField("tanlovService");
        field.setAccessible(true);
        TanlovService service = (TanlovService) field.get(competition());
        // A one-element array lets the anonymous callback hand its result to the wait that
        // follows.
        final TanlovCheckResult[] result = new TanlovCheckResult[1];
        service.checkDate(new VoidCallback<TanlovCheckResult>() {
            @Override
            protected void success(TanlovCheckResult data) {
                result[0] = data;
            }
        });
        host.waitFor(() -> result[0] != null);

        // The expected values come from the server's own published file rather than from fixed
        // strings.
        JsonObject published = host.server.call(null, "GET", "/public/tanlov.json", null).getAsJsonObject("data");
        String stage = published.get("status").getAsString();
        // The stage "is_going" is stored under the key "isGoing" in each language's messages; any
        // other stage is used as it is, so "closed" stays "closed".
        String key = stage.equals("is_going") ? "isGoing" : stage;
        assertEquals(published.get("from").getAsString(), result[0].getFrom());
        // Enabled for every stage except "closed".
        assertEquals(!stage.equals("closed"), result[0].isEnabled());
        // the domain of the chosen language picks the messages; anything but "ru" reads Uzbek
        assertEquals("uz", host.app.settings.getDomain());
        assertEquals(published.getAsJsonObject("uz").get(key).getAsString(), result[0].getMessage(host.app.settings.getDomain()));
        assertEquals(published.getAsJsonObject("ru").get(key).getAsString(), result[0].getMessage("ru"));
    }
}
