/*
 * Robolectric tests for the app's first steps, each starting from a fresh Host. They cover the
 * timed intro and language choice, the phone field's formatting and checks, the SMS code sign-in
 * (typed or filled from an incoming SMS), the new user's details form, and the later starts that
 * skip finished steps. alarm and askForCode are small helpers for finding a scheduled service
 * alarm and fetching the code the server sent.
 */
package uz.muloqot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import uz.muloqot.app.service.UpdateService;
import uz.muloqot.app.ui.AuthActivity;
import uz.muloqot.app.ui.ChooseLanguageActivity;
import uz.muloqot.app.ui.EnterPhoneVerificationCode;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.NewUserDetailsActivity;
import uz.muloqot.app.ui.ProfileEditActivity;
import uz.muloqot.app.ui.ProfilesSearchOptionsActivity;
import uz.muloqot.server.MuloqotServer;

/** The start, the language, the sign-in by SMS code and the new user's details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Rule public Host host = new Host();

    @Test
    public void freshStartOpensLanguageChoice() {
        assertTrue(host.start() instanceof ChooseLanguageActivity);
    }

    @Test
    public void chosenLanguageChangesTheTextsAndIsKept() {
        host.start();
        assertTrue(host.find(R.id.intro_text_uz).isShown());
        // Advancing the main looper's clock by 8 seconds switches the intro from the Uzbek text to
        // the Russian one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(host.find(R.id.intro_text_ru).isShown());
        assertFalse(host.find(R.id.intro_text_uz).isShown());
        host.click(R.id.russianLanguageSelectButton);
        assertTrue(host.top() instanceof AuthActivity);
        assertTrue(host.screen().contains("Введите номер телефона"));

        // back() returning null means no activity is left, so the app has ended. The next start
        // keeps the Russian choice and skips the language screen.
        assertNull(host.back());
        assertTrue(host.start() instanceof AuthActivity);
        assertTrue(host.screen().contains("Введите номер телефона"));
    }

    @Test
    public void launcherLeadsThroughSignUpToTheTabsAndSetsTheAlarms() {
        host.signUp("+998 90 123-45-67", "Ali", "Valiyev");
        // The tab pager has five pages and the first is titled Lenta. The notification alarm
        // repeats every half hour and the contacts import every two hours.
        assertEquals(5, ((ViewPager) host.find(R.id.viewpager)).getAdapter().getCount());
        assertEquals("Lenta", host.top().getTitle().toString());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm(alarms, NotificationService.class).interval);
        assertEquals(2 * AlarmManager.INTERVAL_HOUR, alarm(alarms, ContactsImportService.class).interval);

        // a later start goes straight to the tabs
        assertNull(host.back());
        assertTrue(host.start() instanceof MainActivity);
    }

    /**
     * Finds the scheduled alarm whose PendingIntent targets the service class by its component's
     * class name. When none does, it fails with the service named instead of returning null.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(List<ShadowAlarmManager.ScheduledAlarm> alarms, Class<?> service) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + service);
    }

    @Test
    public void leavingAStepUndoneEndsTheApp() {
        // Each step is left with back before it is done: language, phone, then the profile editor
        // after the code. Each time nothing is left to return to.
        host.start();
        assertNull(host.back());

        host.start();
        host.click(R.id.uzbekLanguageSelectButton);
        assertNull(host.back());

        host.start();
        host.type(R.id.phoneField, "+998 90 123-45-67");
        host.click(R.id.registerButton);
        host.waitFor(() -> host.follow() instanceof EnterPhoneVerificationCode);
        // The code SMS arrives from sender 480 and is taken up without typing, moving on to the
        // profile editor.
        host.deliverSms("480", host.server.sentSms().get(0).body);
        host.waitFor(() -> host.follow() instanceof ProfileEditActivity);
        assertNull(host.back());

        // signed in without a name: the next start asks for it again
        assertTrue(host.start() instanceof ProfileEditActivity);
    }

    @Test
    public void phoneFieldIsFormattedAndChecked() {
        host.start();
        host.click(R.id.uzbekLanguageSelectButton);
        EditText phone = host.find(R.id.phoneField);
        // The field starts with +998 9 and cannot be cut shorter; typing +998 puts that prefix
        // back.
        assertEquals("+998 9", phone.getText().toString());
        host.type(R.id.phoneField, "+998");
        assertEquals("+998 9", phone.getText().toString());
        host.type(R.id.phoneField, "+998 92");
        // Typing 92 leaves +998 91 with a trailing space, so this second digit is not kept as
        // typed.
        assertEquals("+998 91 ", phone.getText().toString());
        // a symbol typed as the operator's second digit ends the number there
        host.type(R.id.phoneField, "+998 9*");
        assertEquals("+998 9", phone.getText().toString());

        // One digit short: register stays disabled, and the keyboard's done action shows the
        // invalid-phone message without sending any SMS.
        host.type(R.id.phoneField, "+998 91 123-45-6");
        assertFalse(host.find(R.id.registerButton).isEnabled());
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(host.find(R.id.phone_invalid).isShown());
        assertTrue(host.server.sentSms().isEmpty());

        host.type(R.id.phoneField, "+998 91 123-45-67");
        assertTrue(host.find(R.id.registerButton).isEnabled());
        host.click(R.id.registerButton);
        host.waitFor(() -> host.follow() instanceof EnterPhoneVerificationCode);
        // The number is sent and stored as + followed by its twelve digits, with the spaces and
        // dash removed.
        assertEquals("+998911234567", host.server.sentSms().get(0).phone);
        assertEquals("+998911234567", host.app.settings.getPhone());
    }

    /** Asks for a code for the phone; returns the code the server sent. */
    private String askForCode(String phone) {
        // The first SMS the server sent holds the code, since the tests type its body into the
        // code field.
        host.askForCode(phone);
        return host.server.sentSms().get(0).body;
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneSignsIn() {
        String code = askForCode("+998 90 123-45-67");
        // 0000 is refused. Retyping the right code hides the error before anything is submitted.
        host.type(R.id.phoneVerificationCodeField, "0000");
        host.click(R.id.phoneVerificationCodeFormSubmit);
        host.waitFor(() -> host.find(R.id.code_invalid).isShown());
        host.type(R.id.phoneVerificationCodeField, code);
        assertFalse(host.find(R.id.code_invalid).isShown());

        host.click(R.id.phoneVerificationCodeFormSubmit);
        host.waitFor(() -> host.follow() instanceof ProfileEditActivity);
        // The user id stored in settings must equal the id the server gives for the stored token.
        // filterEquals compares the started service intent by component and action, not by extras.
        assertEquals(host.app.settings.getUser().id, host.id(host.app.settings.getToken()));
        assertTrue(shadowOf(host.app).getAllStartedServices().stream().anyMatch(started -> started.filterEquals(new Intent(host.app, UpdateService.class))));
    }

    @Test
    public void codeSmsIsFilledInByItself() {
        String code = askForCode("+998 90 123-45-67");
        // An SMS with the right code from another sender leaves the field empty. Only the server's
        // own sender is taken up.
        host.deliverSms("+998901112233", code);
        assertEquals("", ((TextView) host.find(R.id.phoneVerificationCodeField)).getText().toString());

        MuloqotServer.Sms sms = host.server.sentSms().get(0);
        host.deliverSms(sms.sender, sms.body);
        host.waitFor(() -> host.follow() instanceof ProfileEditActivity);
        assertTrue(host.app.settings.getToken() != null);
    }

    @Test
    public void newUserDetailsAreCheckedSavedAndLeadToTheSearchOptions() throws Exception {
        host.signUp("+998 90 123-45-67", "Ali", "Valiyev");
        // Prepares a gallery holding one red image, for the choose-from-gallery button to pick.
        Device.gallery(host, Device.Images.uri(Device.Images.install().add("IMG_1.jpg", Color.RED)));
        host.launch(new Intent(host.app, NewUserDetailsActivity.class));

        host.type(R.id.first_name, "");
        host.click(R.id.save_and_continue);
        // The empty first name gets the required-field error.
        assertEquals("Bu maydon majburiy", ((TextView) host.find(R.id.first_name)).getError().toString());
        host.type(R.id.first_name, "Aziz");
        // A 2020 birth date gets an error starting with Yil, and saving keeps the user on this
        // screen.
        host.pickDate(R.id.birth_date, 2020, 4, 3);
        assertTrue(((TextView) host.find(R.id.birth_date)).getError().toString().startsWith("Yil "));
        host.click(R.id.save_and_continue);
        assertTrue(host.top() instanceof NewUserDetailsActivity);

        // the picker is shown again with its date when the device turns, and still sets it
        host.click(R.id.birth_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1995, 4, 3);
        // DatePicker months count from 0, so month 4 here is May, as the saved 1995-05-03 shows.
        host.rotate();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals("1995 4 3", picker.getYear() + " " + picker.getMonth() + " " + picker.getDayOfMonth());
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.click(R.id.gender_female);
        host.click(R.id.choose_from_gallery);
        host.click(R.id.save_and_continue);
        host.waitFor(() -> host.follow() instanceof ProfilesSearchOptionsActivity);
        JsonObject user = host.server.call(host.app.settings.getToken(), "GET", "/api/profile/get", null).getAsJsonObject("data");
        assertEquals("Aziz", user.get("firstName").getAsString());
        assertEquals("1995-05-03", user.get("dateOfBirth").getAsString());
        assertEquals("FEMALE", user.get("gender").getAsString());
        // The avatar URL kept in settings must equal the one the server returns for the user.
        assertEquals(user.getAsJsonObject("avatar").get("url").getAsString(), host.app.settings.getUser().getAvatarUrl());

        // opened again, the screen shows the saved avatar
        host.launch(new Intent(host.app, NewUserDetailsActivity.class));
        assertTrue(host.find(R.id.profile_image).isShown());
    }
}
