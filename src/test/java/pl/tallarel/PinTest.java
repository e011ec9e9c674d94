/*
 * Drives the PIN flows end to end under Robolectric against the stub server: reminding a forgotten
 * PIN while logged out, changing it in the account screens, the forgot-PIN path from there, field
 * validation, a refused current PIN, code expiry and leaving the new-PIN screen. Each test creates
 * an account in the shared server state, types into real views and clicks through screens. It then
 * checks the result by logging in with the old and the new PIN. Robolectric does not launch
 * activities itself, so next and started take the intent an activity fired and build the target
 * from it. find and waitFor advance the paused main looper until the expected screen is resumed.
 */
package pl.tallarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.tallarel.R.id.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.fragment.app.*;
import com.google.android.material.textfield.TextInputLayout;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import pl.tallarel.data_model.ResetPin;
import pl.tallarel.repository.SessionRepository;
import pl.tallarel.stubserver.*;
import pl.tallarel.view.account.*;
import pl.tallarel.view.account.data.*;
import pl.tallarel.view.authorization.*;
import pl.tallarel.view.dashboard.*;

@RunWith(RobolectricTestRunner.class)
public class PinTest extends StubServerTest {

    @Test
    public void remindPinSetsANewPin() throws Exception {
        var account = account();
        var remind = start(RemindPinActivity.class, null);
        type(remind.findViewById(txt_email), account.email);
        type(remind.findViewById(txt_phone), account.phone);
        click(remind.findViewById(btn_send));
        var set = enterCode(next(remind, VerificationCodeActivity.class));
        // The countdown on the new-PIN screen must start with a maximum of 300.
        assertEquals(300, ((ProgressBar) set.findViewById(ctr_counter)).getMax());
        // Logged out, the app lands on the dashboard without a chosen bottom-bar screen, unlike
        // the forgot-PIN path in the next test, which returns to screen 4.
        assertFalse(saveNewPin(set, "5678").hasExtra(DashboardActivity.ExtraScreenBottomBar));
        assertLogin(account, "5678", "1234");
    }

    @Test
    public void changePinAndForgotPinInTheAccount() throws Exception {
        var account = account();
        var home = openChangePin(account);
        changePin(home, "1234");
        // The change needs the SMS code last recorded by the stub server before it is stored.
        type(find(home, VerificationCodeFragment.class, txt_code), server.state.lastSms().code);
        click(find(home, VerificationCodeFragment.class, btn_save));
        // Saving returns to the login data screen, and opening change PIN again gives the screen
        // with the forgot-PIN button used below.
        click(find(home, LoginDataFragment.class, btn_change_pin));
        assertLogin(account, "5678", "1234");
        click(find(home, ChangePinFragment.class, btn_forgot_pin));
        var more = saveNewPin(enterCode(next(home, VerificationCodeActivity.class)), "4321");
        assertEquals(4, more.getIntExtra(DashboardActivity.ExtraScreenBottomBar, 0));
        assertLogin(account, "4321", "5678");
    }

    @Test
    public void remindPinFieldChecks() throws Exception {
        var remind = start(RemindPinActivity.class, null);
        TextInputLayout email = remind.findViewById(vw_email), phone = remind.findViewById(vw_phone);
        // Only a partial email is typed and the phone is left empty, so both fields must show
        // their error and no activity may start.
        type(remind.findViewById(txt_email), "jan@");
        click(remind.findViewById(btn_send));
        assertEquals(remind.getString(R.string.account_email_error), email.getError().toString());
        assertEquals(remind.getString(R.string.account_phone_error), phone.getError().toString());
        type(remind.findViewById(txt_email), "jan@x.pl");
        // Typing a valid email clears its error straight away, without pressing send again.
        assertNull(email.getError());
        assertNull(shadowOf(remind).getNextStartedActivity());
    }

    @Test
    public void wrongCurrentPinIsRefused() throws Exception {
        var account = account();
        var home = openChangePin(account);
        changePin(home, "9999");
        waitFor(() -> "Nieprawidłowy obecny PIN.".equals(ShadowToast.getTextOfLatestToast()));
        // The change-PIN screen must still be the resumed one, and the server's stored PIN stays
        // 1234.
        find(home, ChangePinFragment.class, btn_save);
        assertEquals("1234", account.pin);
    }

    @Test
    public void expiryWhileStoppedShowsOnReturn() throws Exception {
        // Validity is 3 seconds and the activity is paused and stopped at once, so the code
        // expires while it is not visible.
        var controller = Robolectric.buildActivity(SetNewPinActivity.class, setNewPin(3, false)).setup().pause().stop();
        var manager = controller.get().getSupportFragmentManager();
        idleFor(Duration.ofSeconds(4));
        // No expiry dialog may be added while the activity is stopped; it must appear after the
        // activity resumes, with the counter at 00:00.
        assertNull(manager.findFragmentByTag("BottomModalFragmentDialog"));
        var set = controller.start().resume().get();
        idle();
        assertEquals("00:00", ((TextView) set.findViewById(lbl_counter)).getText().toString());
        manager.findFragmentByTag("BottomModalFragmentDialog").requireView().findViewById(btn_positive).performClick();
        started(set, DashboardActivity.class);
    }

    @Test
    public void backAsksForConfirmationWhenLoggedIn() {
        var loggedIn = start(SetNewPinActivity.class, setNewPin(300, true));
        loggedIn.findViewById(btn_back).performClick();
        // button2 is the dialog's negative button, which must keep the screen open; button1, the
        // positive one, must finish it.
        answer(android.R.id.button2);
        assertFalse(loggedIn.isFinishing());
        loggedIn.findViewById(btn_back).performClick();
        answer(android.R.id.button1);
        assertTrue(loggedIn.isFinishing());
    }

    private static Intent setNewPin(int seconds, boolean loggedIn) {
        ResetPin resetPin = new ResetPin();
        resetPin.setValidityTime(seconds);
        // The extras carry the session with its validity time and the logged-in flag, which
        // decides whether back asks for confirmation.
        return new Intent(RuntimeEnvironment.getApplication(), SetNewPinActivity.class)
                .putExtra("new_session", resetPin).putExtra("user_currently_logged", loggedIn);
    }

    private static State.Account account() {
        // The email includes the current account count, so every call adds an account with a
        // different email; the PIN always starts as 1234.
        return server.state.addAccount(new State.Account("pin" + server.state.accounts.size() + "@x.pl", "600100200", "1234"));
    }

    private static DashboardActivity openChangePin(State.Account account) throws Exception {
        // Storing the session key first makes the dashboard start logged in.
        SessionRepository.INSTANCE.saveSessionKey(server.state.openSession(account));
        // Screen 4 is expected to host MoreFragment, the entry to the account screens.
        var home = start(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra(DashboardActivity.ExtraScreenBottomBar, 4));
        click(find(home, MoreFragment.class, btn_account));
        click(find(home, AccountFragment.class, btn_login_data));
        TextView phone = find(home, LoginDataFragment.class, txt_phone), email = find(home, LoginDataFragment.class, txt_email);
        // Waits until the login data screen shows the account's phone and email before moving on
        // to change PIN.
        waitFor(() -> phone.getText().toString().equals(account.phone) && email.getText().toString().equals(account.email));
        click(find(home, LoginDataFragment.class, btn_change_pin));
        return home;
    }

    private static void changePin(DashboardActivity home, String currentPin) throws Exception {
        type(find(home, ChangePinFragment.class, txt_current_pin), currentPin);
        type(find(home, ChangePinFragment.class, txt_pin), "5678");
        type(find(home, ChangePinFragment.class, txt_pin_repeat), "5678");
        click(find(home, ChangePinFragment.class, btn_save));
    }

    private static SetNewPinActivity enterCode(VerificationCodeActivity code) throws Exception {
        type(find(code, VerificationCodeFragment.class, txt_code), server.state.lastSms().code);
        click(code.findViewById(btn_next));
        return next(code, SetNewPinActivity.class);
    }

    private static Intent saveNewPin(SetNewPinActivity set, String pin) throws Exception {
        type(find(set, SetNewPinFragment.class, txt_pin), pin);
        type(find(set, SetNewPinFragment.class, txt_pin_repeat), pin);
        click(find(set, SetNewPinFragment.class, btn_save));
        return started(set, DashboardActivity.class);
    }

    private static void assertLogin(State.Account account, String pin, String oldPin) throws Exception {
        // The old PIN is tried first and must be refused, then the new one must log in. A started
        // activity marks success and a new toast marks failure.
        for (String tried : new String[] {oldPin, pin}) {
            var login = start(LoginActivity.class, null);
            type(login.findViewById(txt_email), account.email);
            type(login.findViewById(txt_phone), account.phone);
            type(login.findViewById(txt_pin), tried);
            // The toast count is read before clicking, so only a toast caused by this attempt ends
            // the wait.
            int toasts = ShadowToast.shownToastCount();
            click(login.findViewById(btn_login));
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
            assertEquals(tried.equals(pin), shadowOf(login).getNextStartedActivity() != null);
        }
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        return start(type, started(from, type));
    }

    private static Intent started(Activity from, Class<?> type) throws Exception {
        // Peek waits without consuming the intent; the following get takes it off the queue, so a
        // later call sees only newer ones.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        var intent = shadowOf(from).getNextStartedActivity();
        // Fails if the activity started anything other than the expected class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <V extends View> V find(FragmentActivity activity, Class<?> type, int id) throws Exception {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Waits until the container holds a resumed fragment of the requested type, so views are
        // not read from the previous screen while a transaction is pending. The cast to Object
        // lets the pattern match compile, and a null fragment simply does not match.
        waitFor(() -> (Object) manager.findFragmentById(vw_fragment_container) instanceof Fragment f && type.isInstance(f) && f.isResumed());
        return manager.findFragmentById(vw_fragment_container).requireView().findViewById(id);
    }

    private static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup drives the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private static void type(EditText field, String text) {
        field.setText(text);
    }

    /** Waits out the app's 1 s click and screen throttles. */
    private static void click(View view) throws InterruptedException {
        // The sleep is in real time, and the idle afterwards runs work that the click posted to
        // the main looper.
        Thread.sleep(1100);
        view.performClick();
        idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s of real time and advances the main looper 20 ms per pass, so posted
        // and delayed tasks run. A condition that is already true returns at once, and a timeout
        // fails through the assertion.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            idleFor(Duration.ofMillis(20));
        }
    }

    private static void idle() {
        // A zero duration runs only the tasks already due, without moving the clock.
        idleFor(Duration.ZERO);
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
