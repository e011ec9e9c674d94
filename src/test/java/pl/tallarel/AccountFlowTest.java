/*
 * Drives the account screens under Robolectric against the stub server that StubServerTest
 * provides: sign-up through the consent, login data, personal data and SMS code steps of
 * CreateAccountActivity; login through LoginActivity into VerificationCodeActivity; and filling
 * the code from an SMS consent result. The helpers type into EditTexts, click, and drain the main
 * looper, and waitFor polls for results that are not ready after a single idle. SMS codes and
 * phone numbers are read straight from the server's state, so the tests never need to know a code
 * in advance. Sleeps before some clicks keep them clear of the app's wall-clock click throttle.
 */
package pl.tallarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import pl.tallarel.repository.SessionRepository;
import pl.tallarel.stubserver.State;
import pl.tallarel.util.SmsCodeReceiver;
import pl.tallarel.view.account.CreateAccountActivity;
import pl.tallarel.view.account.VerificationCodeActivity;
import pl.tallarel.view.account.data.*;
import pl.tallarel.view.authorization.*;
import pl.tallarel.view.dashboard.DashboardActivity;
import pl.tallarel.view.payment.PaymentMethodsActivity;

/** Sign-up, login and the SMS code against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest extends StubServerTest {

    /**
     * Runs every task that is due on the main looper, so work posted by a click or a toast is done
     * before the next assertion.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Polls up to 300 rounds, each one idling the looper and sleeping 20 ms, which is about six
     * seconds in all; a condition that already holds returns at once.
     */
    static void waitFor(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(c.getAsBoolean());
    }

    /**
     * The PIN is always "1234" and only the repeat varies: "1235" gives a mismatch and "1234" a
     * match.
     */
    static void pins(Activity a, String repeat) {
        type(a, R.id.txt_pin, "1234");
        type(a, R.id.txt_pin_repeat, repeat);
    }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    static String text(Activity a, int id) { return ((EditText) a.findViewById(id)).getText().toString(); }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Pops an intent from the shadow's list of started activities, so each call uses up one
     * launch; wrongPinStays shows that the most recent launch comes out first.
     */
    static String started(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    /**
     * Treats the last fragment in the manager's list as the step on screen; an empty list would
     * throw.
     */
    static Fragment top(AppCompatActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        return f.get(f.size() - 1);
    }

    /** Required consents gate Next; PIN mismatch, empty email stay. */
    static CreateAccountActivity toAccountData(String email) throws Exception {
        // The consent list fills in after setup, so the test waits for its three checkboxes before
        // touching them.
        CreateAccountActivity a = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        LinearLayout list = a.findViewById(R.id.ctr_list);
        waitFor(() -> list.getChildCount() == 3);
        ((CheckBox) list.getChildAt(0)).setChecked(true);
        // With only the first box ticked Next stays disabled, and ticking the second enables it;
        // the third box is never ticked, so Next does not depend on it.
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());
        ((CheckBox) list.getChildAt(1)).setChecked(true);
        assertTrue(a.findViewById(R.id.btn_next).isEnabled());
        click(a, R.id.btn_next);
        assertTrue(top(a) instanceof LoginDataFragment);
        // The phone number is typed with spaces, and the step still advances once the email is
        // filled, so this format is accepted.
        type(a, R.id.txt_phone, "600 700 800");
        pins(a, "1235");
        click(a, R.id.btn_next);
        // Because the repeat PIN "1235" does not match, the click leaves the login data step on
        // screen.
        assertTrue(top(a) instanceof LoginDataFragment);
        pins(a, "1234");
        click(a, R.id.btn_next);
        // With matching PINs but no email, the click shows the account_email_error toast and the
        // step does not change.
        assertEquals(a.getString(R.string.account_email_error), ShadowToast.getTextOfLatestToast());
        assertTrue(top(a) instanceof LoginDataFragment);
        type(a, R.id.txt_email, email);
        click(a, R.id.btn_next);
        assertTrue(top(a) instanceof AccountDataFragment);
        return a;
    }

    static void toCode(CreateAccountActivity a) throws Exception {
        type(a, R.id.txt_first_name, "Jan");
        type(a, R.id.txt_last_name, "Nowak");
        // The outbox size is taken just before the click, so the later check catches the one new
        // SMS no matter how many messages are already queued.
        int before = server.state.outbox.size();
        click(a, R.id.btn_next);
        // The switch to the code step happens on the click itself, and the SMS reaches the
        // server's outbox later.
        assertTrue(top(a) instanceof VerificationCodeFragment);
        waitFor(() -> server.state.outbox.size() > before);
    }

    @Test
    public void signUpThroughFourSteps() throws Exception {
        CreateAccountActivity a = toAccountData("anna@x.pl");
        toCode(a);
        // Uses the code the stub generated for its last queued SMS.
        type(a, R.id.txt_code, server.state.lastSms().code);
        click(a, R.id.btn_next);
        // Waits for the saved session. After sign-up the next screen is PaymentMethodsActivity,
        // while after login it is the dashboard.
        waitFor(SessionRepository.INSTANCE::isUserLoggedIn);
        assertEquals(PaymentMethodsActivity.class.getName(), started(a));
    }

    @Test
    public void wrongCodeStaysNewPhoneGetsNewCode() throws Exception {
        CreateAccountActivity a = toAccountData("ewa@x.pl");
        toCode(a);
        type(a, R.id.txt_code, "1");
        click(a, R.id.btn_next);
        // A one-digit code is refused with the server's toast, and the code step stays on screen.
        waitFor(() -> "Nieprawidłowy kod SMS.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(a) instanceof VerificationCodeFragment);
        // Two Back clicks go from the code step through the personal data step back to login data,
        // where the phone and PINs are entered again.
        click(a, R.id.btn_back);
        click(a, R.id.btn_back);
        type(a, R.id.txt_phone, "601000000");
        pins(a, "1234");
        // This click reaches the personal data step, and toCode fills in the names again before
        // asking for a new code.
        click(a, R.id.btn_next);
        toCode(a);
        // The new SMS goes to the changed number, and its code is the one that completes sign-up.
        assertEquals("601000000", server.state.lastSms().phone);
        type(a, R.id.txt_code, server.state.lastSms().code);
        click(a, R.id.btn_next);
        waitFor(SessionRepository.INSTANCE::isUserLoggedIn);
    }

    @Test
    public void acceptedPrefillFillsTheSteps() throws Exception {
        AccountData data = new AccountData("ola@x.pl", "Ola", "Lis", "Polna 1", "00-001", "Warszawa");
        // The provider is a singleton, so the finally block clears it and later tests run without
        // a host interface.
        ExternalAppInterfaceProvider.INSTANCE.configure(new ExternalAppInterface() {
            public AccountData getAccountData() { return data; }
            public Intent getNavigateToDashboardIntent(Context c) { return new Intent(); }
        });
        CreateAccountActivity a;
        try {
            a = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
            // Setup offers the prefill in an AlertDialog, and the positive button accepts it.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        } finally {
            ExternalAppInterfaceProvider.INSTANCE.configure(null);
        }
        LinearLayout list = a.findViewById(R.id.ctr_list);
        waitFor(() -> list.getChildCount() == 3);
        // Ticks the two consents that enable Next.
        for (int i = 0; i < 2; i++) ((CheckBox) list.getChildAt(i)).setChecked(true);
        click(a, R.id.btn_next);
        // The email comes from AccountData on the login step. The phone and PIN are not part of
        // AccountData, so they are typed in.
        assertEquals("ola@x.pl", text(a, R.id.txt_email));
        type(a, R.id.txt_phone, "600700800");
        pins(a, "1234");
        click(a, R.id.btn_next);
        // The next step is filled from the same data, including the names and the city.
        assertEquals("Ola", text(a, R.id.txt_first_name));
        assertEquals("Warszawa", text(a, R.id.txt_city));
    }

    static LoginActivity login(Class<? extends LoginActivity> screen, String pin) throws Exception {
        // Each call adds the account again. The extra asks the screen to show its login-needed
        // label.
        server.state.addAccount(new State.Account("jan@x.pl", "600100200", "1234"));
        LoginActivity a = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("show_login_needed_message", true)).setup().get();
        type(a, R.id.txt_email, "jan@x.pl");
        type(a, R.id.txt_phone, "600100200");
        type(a, R.id.txt_pin, pin);
        // The throttle clock is shared across activities, so the sleep also covers clicks made by
        // an earlier test.
        Thread.sleep(1001); // a click within a second of the last accepted one is ignored
        click(a, R.id.btn_login);
        // Waits for either outcome, a toast for a refused login or a started activity for success;
        // peek leaves the intent in place for the caller.
        waitFor(() -> ShadowToast.shownToastCount() > 0 || shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    static VerificationCodeActivity codeScreen() throws Exception {
        // A successful login starts the verification screen, and its intent is used to build that
        // screen here. By then the server has queued the SMS that the callers read.
        Intent next = shadowOf(login(LoginActivity.class, "1234")).getNextStartedActivity();
        Thread.sleep(1000); // click throttle
        return Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
    }

    @Test
    public void loginOpensTheDashboard() throws Exception {
        VerificationCodeActivity v = codeScreen();
        type(v, R.id.txt_code, server.state.lastSms().code);
        click(v, R.id.btn_next);
        waitFor(SessionRepository.INSTANCE::isUserLoggedIn);
        // After login the code leads to DashboardActivity.
        assertEquals(DashboardActivity.class.getName(), started(v));
    }

    @Test
    public void wrongPinStays() throws Exception {
        // Runs the same flow on the TallaRelLoginActivity subclass with a wrong PIN.
        LoginActivity a = login(TallaRelLoginActivity.class, "9999");
        assertEquals("Nieprawidłowy e-mail, telefon lub PIN.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The login-needed label is visible because login() passes the extra.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lbl_login_needed).getVisibility());
        click(a, R.id.btn_create_account);
        click(a, R.id.btn_remind_pin);
        // The most recent launch is popped first, so remind-PIN comes out before create-account
        // even though create-account was clicked first.
        assertEquals(RemindPinActivity.class.getName(), started(a));
        assertEquals(CreateAccountActivity.class.getName(), started(a));
    }

    @Test
    public void smsConsentFillsTheCode() throws Exception {
        VerificationCodeActivity v = codeScreen();
        Intent consent = new Intent("consent");
        // Calls the receiver directly with a success status and a consent intent, without
        // delivering a broadcast; the idle that follows lets whatever it posts reach the open
        // screen.
        new SmsCodeReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent));
        idle();
        // The screen starts the consent intent for a result instead of reading the SMS itself.
        assertEquals("consent", shadowOf(v).peekNextStartedActivityForResult().intent.getAction());
        // Answering with RESULT_OK and the full SMS text makes the screen take the code out of the
        // message and put it into the code field.
        shadowOf(v).receiveResult(consent, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, server.state.lastSms().text));
        assertEquals(server.state.lastSms().code, text(v, R.id.txt_code));
    }
}
