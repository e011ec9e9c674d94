package pl.tallarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.textfield.TextInputLayout;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import pl.tallarel.data_model.ResetPin;
import pl.tallarel.repository.SessionRepository;
import pl.tallarel.stubserver.State;
import pl.tallarel.stubserver.StubServer;
import pl.tallarel.view.account.AccountFragment;
import pl.tallarel.view.account.VerificationCodeActivity;
import pl.tallarel.view.account.data.ChangePinFragment;
import pl.tallarel.view.account.data.LoginDataFragment;
import pl.tallarel.view.account.data.VerificationCodeFragment;
import pl.tallarel.view.authorization.LoginActivity;
import pl.tallarel.view.authorization.RemindPinActivity;
import pl.tallarel.view.authorization.SetNewPinActivity;
import pl.tallarel.view.authorization.SetNewPinFragment;
import pl.tallarel.view.dashboard.DashboardActivity;
import pl.tallarel.view.dashboard.MoreFragment;

@RunWith(RobolectricTestRunner.class)
public class PinTest {
    private static StubServer server;
    private static int accounts;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("tallarel.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void remindPinCodeAndNewPinLeadToTheDashboard() {
        State.Account account = account();
        RemindPinActivity remind = Robolectric.buildActivity(RemindPinActivity.class).setup().get();
        type(remind.findViewById(R.id.txt_email), account.email);
        type(remind.findViewById(R.id.txt_phone), account.phone);
        click(remind.findViewById(R.id.btn_send));
        VerificationCodeActivity code = next(remind, VerificationCodeActivity.class);
        type(find(code, VerificationCodeFragment.class, R.id.txt_code), server.state.lastSms().code);
        click(code.findViewById(R.id.btn_next));
        SetNewPinActivity set = next(code, SetNewPinActivity.class);
        assertEquals(300, ((ProgressBar) set.findViewById(R.id.ctr_counter)).getMax());
        Intent dashboard = saveNewPin(set, "5678");
        assertFalse(dashboard.hasExtra(DashboardActivity.ExtraScreenBottomBar));
        assertLoginWorksOnlyWith(account, "5678", "1234");
    }

    @Test
    public void changePinInTheAccountReturnsToLoginData() {
        State.Account account = account();
        DashboardActivity dashboard = openChangePin(account);
        changePin(dashboard, "1234");
        type(find(dashboard, VerificationCodeFragment.class, R.id.txt_code), server.state.lastSms().code);
        click(find(dashboard, VerificationCodeFragment.class, R.id.btn_save));
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.vw_fragment_container) instanceof LoginDataFragment);
        assertLoginWorksOnlyWith(account, "5678", "1234");
    }

    @Test
    public void forgotPinInTheAccountSetsItAndOpensTheMoreTab() {
        State.Account account = account();
        DashboardActivity dashboard = openChangePin(account);
        click(find(dashboard, ChangePinFragment.class, R.id.btn_forgot_pin));
        VerificationCodeActivity code = next(dashboard, VerificationCodeActivity.class);
        type(find(code, VerificationCodeFragment.class, R.id.txt_code), server.state.lastSms().code);
        click(code.findViewById(R.id.btn_next));
        Intent more = saveNewPin(next(code, SetNewPinActivity.class), "4321");
        assertEquals(4, more.getIntExtra(DashboardActivity.ExtraScreenBottomBar, 0));
        assertLoginWorksOnlyWith(account, "4321", "1234");
    }

    @Test
    public void remindPinShowsFieldErrorsAndClearsThemWhenFixed() {
        RemindPinActivity remind = Robolectric.buildActivity(RemindPinActivity.class).setup().get();
        TextInputLayout email = remind.findViewById(R.id.vw_email), phone = remind.findViewById(R.id.vw_phone);
        type(remind.findViewById(R.id.txt_email), "jan@");
        type(remind.findViewById(R.id.txt_phone), "600");
        int sent = server.state.outbox.size();
        click(remind.findViewById(R.id.btn_send));
        assertEquals(remind.getString(R.string.account_email_error), email.getError().toString());
        assertEquals(remind.getString(R.string.account_phone_error), phone.getError().toString());
        type(remind.findViewById(R.id.txt_email), "jan@x.pl");
        assertNull(email.getError());
        assertNotNull(phone.getError());
        assertEquals(sent, server.state.outbox.size());
    }

    @Test
    public void wrongCurrentPinIsRefused() {
        State.Account account = account();
        DashboardActivity dashboard = openChangePin(account);
        changePin(dashboard, "9999");
        waitFor(() -> "Nieprawidłowy obecny PIN.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.vw_fragment_container) instanceof ChangePinFragment);
        assertEquals("1234", account.pin);
    }

    @Test
    public void expiryWhileStoppedShowsItsDialogOnReturn() {
        ResetPin resetPin = new ResetPin();
        resetPin.setValidityTime(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewPinActivity.class).putExtra("new_session", resetPin);
        ActivityController<SetNewPinActivity> controller = Robolectric.buildActivity(SetNewPinActivity.class, intent).setup();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(dialog(controller.get()));
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", ((TextView) controller.get().findViewById(R.id.lbl_counter)).getText().toString());
        dialog(controller.get()).requireView().findViewById(R.id.btn_positive).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksForConfirmationOnlyWhenLoggedIn() {
        ResetPin resetPin = new ResetPin();
        resetPin.setValidityTime(300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewPinActivity.class).putExtra("new_session", resetPin);
        SetNewPinActivity loggedOut = Robolectric.buildActivity(SetNewPinActivity.class, intent).setup().get();
        loggedOut.findViewById(R.id.btn_back).performClick();
        assertTrue(loggedOut.isFinishing());
        SetNewPinActivity loggedIn = Robolectric.buildActivity(SetNewPinActivity.class,
                new Intent(intent).putExtra("user_currently_logged", true)).setup().get();
        loggedIn.findViewById(R.id.btn_back).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(loggedIn.isFinishing());
        loggedIn.findViewById(R.id.btn_back).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(loggedIn.isFinishing());
    }

    private static State.Account account() {
        return server.state.addAccount(new State.Account("pin" + ++accounts + "@x.pl", "600100200", "1234"));
    }

    private static DashboardActivity openChangePin(State.Account account) {
        SessionRepository.INSTANCE.saveSessionKey(server.state.openSession(account));
        Intent more = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra(DashboardActivity.ExtraScreenBottomBar, DashboardActivity.MoreScreenBottomBar);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, more).setup().get();
        click(find(dashboard, MoreFragment.class, R.id.btn_account));
        click(find(dashboard, AccountFragment.class, R.id.btn_login_data));
        EditText phone = find(dashboard, LoginDataFragment.class, R.id.txt_phone);
        waitFor(() -> phone.getText().toString().equals(account.phone));
        assertEquals(account.email, ((EditText) find(dashboard, LoginDataFragment.class, R.id.txt_email)).getText().toString());
        click(find(dashboard, LoginDataFragment.class, R.id.btn_change_pin));
        return dashboard;
    }

    private static void changePin(DashboardActivity dashboard, String currentPin) {
        type(find(dashboard, ChangePinFragment.class, R.id.txt_current_pin), currentPin);
        type(find(dashboard, ChangePinFragment.class, R.id.txt_pin), "5678");
        type(find(dashboard, ChangePinFragment.class, R.id.txt_pin_repeat), "5678");
        click(find(dashboard, ChangePinFragment.class, R.id.btn_save));
    }

    private static Intent saveNewPin(SetNewPinActivity set, String pin) {
        type(find(set, SetNewPinFragment.class, R.id.txt_pin), pin);
        type(find(set, SetNewPinFragment.class, R.id.txt_pin_repeat), pin);
        click(find(set, SetNewPinFragment.class, R.id.btn_save));
        waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        Intent intent = shadowOf(set).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertLoginWorksOnlyWith(State.Account account, String pin, String oldPin) {
        assertFalse(login(account, oldPin));
        assertTrue(login(account, pin));
    }

    private static boolean login(State.Account account, String pin) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.txt_email), account.email);
        type(login.findViewById(R.id.txt_phone), account.phone);
        type(login.findViewById(R.id.txt_pin), pin);
        int toasts = ShadowToast.shownToastCount();
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return shadowOf(login).getNextStartedActivity() != null;
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A view of the fragment of that type, once it is shown. */
    @SuppressWarnings("unchecked")
    private static <V extends View> V find(FragmentActivity activity, Class<? extends Fragment> type, int id) {
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed() && f.getView() != null) found[0] = f.getView().findViewById(id);
            }
            return found[0] != null;
        });
        return (V) found[0];
    }

    private static androidx.fragment.app.DialogFragment dialog(FragmentActivity activity) {
        return (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomModalFragmentDialog");
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(EditText field, String text) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the app's click and screen throttles (1 s), then clicks. */
    private static void click(View view) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
