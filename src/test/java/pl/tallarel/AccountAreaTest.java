/*
 * Robolectric UI tests of the dashboard's More area, run against the stub server from
 * StubServerTest. Each test logs in a fresh account, opens DashboardActivity on the More tab and
 * walks through screens by clicking buttons or list rows. It then checks the fragment in
 * vw_fragment_container, toasts, dialogs and the server's account state. Screen changes and server
 * answers are asynchronous, so each step polls with waitFor, which idles the main looper between
 * short sleeps; opening a screen first waits past the dashboard's screen throttle.
 */
package pl.tallarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.google.gson.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import pl.tallarel.repository.SessionRepository;
import pl.tallarel.stubserver.*;
import pl.tallarel.view.account.*;
import pl.tallarel.view.account.data.*;
import pl.tallarel.view.authorization.*;
import pl.tallarel.view.card.BigFamilyCardFragment;
import pl.tallarel.view.card.CreditCardFragment;
import pl.tallarel.view.dashboard.*;
import pl.tallarel.view.history.ticket.TicketPaymentDetailsFragment;
import pl.tallarel.view.payment.*;

@RunWith(RobolectricTestRunner.class)
public class AccountAreaTest extends StubServerTest {
    private State.Account account;
    private DashboardActivity activity;

    @Before
    public void logIn() {
        // The nanoTime-based email gives each test run a separate account on the stub server.
        account = server.state.addAccount(new State.Account(System.nanoTime() + "@x.pl", "600100200", "1234"));
        account.acceptedConsents.put("REG", 1);
        account.acceptedConsents.put("RODO", 1);
        // Storing the opened session key makes the app start as logged in.
        SessionRepository.INSTANCE.saveSessionKey(server.state.openSession(account));
    }

    @Test
    public void accountArea() {
        more(R.id.btn_account, AccountFragment.class);
        // buttons[i] must open screens[i], and each screen is left with back before the next one
        // is opened.
        int[] buttons = {R.id.btn_login_data, R.id.btn_vehicles, R.id.btn_loyalty_cards, R.id.btn_consents};
        Class<?>[] screens = {LoginDataFragment.class, VehiclesDataFragment.class, OrlensCardsFragment.class, ConsentsFragment.class};
        for (int i = 0; i < 4; i++) {
            open(buttons[i], screens[i]);
            back(AccountFragment.class);
        }
        account.personal.addProperty("surname", "Kowalski");
        open(R.id.btn_personal_data, AccountDataFragment.class);
        waitFor(() -> text(R.id.txt_last_name).equals("Kowalski"));
        // Saving with the first name still empty must be refused with the fill-fields toast.
        v(R.id.btn_save).performClick();
        idle();
        assertEquals(activity.getString(R.string.account_fill_fields), ShadowToast.getTextOfLatestToast());
        ((EditText) v(R.id.txt_first_name)).setText("Jan");
        v(R.id.btn_save).performClick();
        // The save is asynchronous, so the test waits until the server holds the name.
        waitFor(() -> account.personal.has("name"));
        assertEquals("Jan", account.personal.get("name").getAsString());
        back(AccountFragment.class);
        open(R.id.btn_payment_cards, PaymentCardsDataFragment.class);
        open(R.id.btn_add, CreditCardFragment.class);
        back(PaymentCardsDataFragment.class);
        back(AccountFragment.class);
        open(R.id.btn_logout, StartFragment.class);
        // Logging out must also clear the stored session.
        assertFalse(SessionRepository.INSTANCE.isUserLoggedIn());
    }

    @Test
    public void loyaltyCardAddedFromTheAccountArea() {
        more(R.id.btn_account, AccountFragment.class);
        open(R.id.btn_loyalty_cards, OrlensCardsFragment.class);
        v(R.id.btn_add).performClick();
        ListView kinds = ((AlertDialog) shown()).getListView();
        // The dialog row is clicked only after the throttle window, like any screen-opening click.
        pause(1010);
        // Row 2 of the kinds dialog is expected to open BigFamilyCardFragment.
        kinds.performItemClick(null, 2, 2);
        waitFor(() -> top() instanceof BigFamilyCardFragment);
        ((EditText) v(R.id.edt_card_number)).setText("123456");
        v(R.id.btn_save).performClick();
        waitFor(() -> top() instanceof OrlensCardsFragment && ((ListView) v(R.id.lst_items)).getCount() == 1);
        // The saved card must appear as the only row, with the number that was entered.
        assertEquals("KDR 123456", ((ListView) v(R.id.lst_items)).getItemAtPosition(0));
    }

    @Test
    public void termsContactCouponsSettings() {
        more(R.id.btn_terms, TermsOfUseFragment.class);
        waitFor(() -> text(R.id.lbl_terms).startsWith("Regulamin"));
        back(MoreFragment.class);
        open(R.id.btn_contact, ContactInformationFragment.class);
        assertEquals(activity.getString(R.string.contact_email), text(R.id.lbl_email));
        back(MoreFragment.class);
        open(R.id.btn_coupons, CuponsFragment.class);
        waitFor(() -> ((ListView) v(R.id.lst_items)).getCount() == 1);
        back(MoreFragment.class);
        open(R.id.btn_settings, SettingsFragment.class);
        CompoundButton fingerprint = (CompoundButton) v(R.id.sw_fingerprint);
        fingerprint.performClick();
        // A wrong PIN leaves an error toast; the second attempt uses the account's PIN and then
        // passes the biometric prompt.
        confirmPin("12");
        assertEquals(activity.getString(R.string.settings_pin_error), ShadowToast.getTextOfLatestToast());
        fingerprint.performClick();
        confirmPin("1234");
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(SessionRepository.INSTANCE.getSession().getBiometric() && fingerprint.isChecked());
    }

    @Test
    public void historyRoutesByKind() {
        account.transactions.add(trn("{product:'PB95',prodtype:'F'}"));
        account.transactions.add(trn("{product:'Mycie',prodtype:'CW',cwstatus:'ACTIVE',cwcoupon:{cpncode:'CW123456'}}"));
        account.transactions.add(trn("{product:'A4',ebdata:{hname:'A4',price:16.0}}"));
        more(R.id.btn_payment_history, PaymentHistoryFragment.class);
        // Row 0 is expected to be the e-ticket transaction, since an e-ticket item routes to
        // TicketPaymentDetails before any other check.
        pick(0, TicketPaymentDetailsFragment.class);
        back(PaymentHistoryFragment.class);
        pick(1, PaymentHistoryPagerFragment.class);
        // In the car-wash transaction's item list, row 0 is the active coupon item, so it opens
        // the coupon screen.
        pick(0, CarWashCouponFragment.class);
        assertEquals("CW123456", text(R.id.lbl_promo_code));
        assertNotNull(((ImageView) v(R.id.img_barcode)).getDrawable());
        back(PaymentHistoryPagerFragment.class);
        back(PaymentHistoryFragment.class);
        pick(2, PaymentHistoryDetailsFragment.class);
        // In the details list, rows 0–4 are header lines and row 5 is the first item; any row
        // opens the item pager.
        pick(5, PaymentHistoryPagerFragment.class);
    }

    @Test
    public void olderRequiredConsentOpensUpdate() {
        JsonArray consents = server.state.list("consents");
        JsonObject reg = consents.get(0).getAsJsonObject(), mark = consents.get(2).getAsJsonObject();
        try {
            // Raising only the consent at index 2 starts no activity, while raising reg's version
            // above the accepted 1 starts the consent update.
            mark.addProperty("apver", 2);
            assertNull(started());
            reg.addProperty("apver", 2);
            assertEquals(UpdateConsentsActivity.class.getName(), started().getComponent().getClassName());
            UpdateConsentsActivity update = Robolectric.buildActivity(UpdateConsentsActivity.class).setup().get();
            LinearLayout boxes = update.findViewById(R.id.ctr_list);
            waitFor(() -> boxes.getChildCount() == 3);
            // Saving stays disabled until a box is checked.
            assertFalse(update.findViewById(R.id.btn_save).isEnabled());
            ((CheckBox) boxes.getChildAt(0)).setChecked(true);
            update.findViewById(R.id.btn_save).performClick();
            waitFor(update::isFinishing);
            assertEquals(2, (int) account.acceptedConsents.get("REG"));
            update.findViewById(R.id.btn_back).performClick();
            // Back on the update screen sends the user to the home screen rather than into the
            // app.
            assertTrue(shadowOf(update).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        } finally {
            // Both versions are restored even when an assertion fails.
            reg.addProperty("apver", 1);
            mark.addProperty("apver", 1);
        }
    }

    @Test
    public void serverDialogResultTypes() {
        String buttons = ",content:'Zgoda?',buttons:[{action:'actionReject',label:'N'},{action:'actionAccept',label:'T'}]";
        assertEquals("{\"action\":\"actionReject\",\"id\":\"d1\",\"result\":\"done\"}", dialog("ver:1" + buttons, true));
        assertEquals("userCancel", dialog("ver:1" + buttons, false));
        assertEquals("unsupportedVer", dialog("ver:2" + buttons, null));
        assertEquals("invalidFormat", dialog("ver:1,content:'Zgoda?'", null));
    }

    /**
     * When click is true, the first Button found depth-first in the dialog is pressed; false
     * cancels the dialog, and null touches nothing. The result the app posts back is returned as
     * JSON when it has an action, otherwise as its result string.
     */
    private String dialog(String form, Boolean click) {
        int before = account.dialogResults.size();
        account.dialog = JsonParser.parseString("{id:'d1',form:{" + form + "}}").getAsJsonObject();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        if (click != null) {
            Dialog shown = shown();
            // The expected actionReject result shows that the first Button found is the reject
            // button.
            if (click) find(shown.getWindow().getDecorView(), Button.class).performClick();
            else shown.cancel();
        }
        waitFor(() -> account.dialogResults.size() > before);
        JsonObject r = account.dialogResults.get(before);
        return r.has("action") ? r.toString() : r.get("result").getAsString();
    }

    private static Intent started() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Gives the dashboard time to decide whether to start another activity; null means none
        // was started.
        pause(1500);
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static JsonObject trn(String item) {
        return JsonParser.parseString("{city:'Płock',items:[" + item + "]}").getAsJsonObject();
    }

    private void confirmPin(String pin) {
        AlertDialog dialog = (AlertDialog) shown();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Dialog shown() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void more(int button, Class<?> screen) {
        activity = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra(DashboardActivity.ExtraScreenBottomBar, DashboardActivity.MoreScreenBottomBar)).setup().get();
        waitFor(() -> top() instanceof MoreFragment);
        open(button, screen);
    }

    /** After the dashboard's 1 s screen throttle. */
    private void open(int button, Class<?> screen) {
        pause(1010);
        v(button).performClick();
        waitFor(() -> screen.isInstance(top()));
    }

    private void pick(int position, Class<?> screen) {
        // The history screens share the id ctr_list, so this works on each of them.
        ListView list = (ListView) v(R.id.ctr_list);
        waitFor(() -> list.getCount() > position);
        pause(1010);
        // The row's view is passed as null, and its id is the position itself.
        list.performItemClick(null, position, position);
        waitFor(() -> screen.isInstance(top()));
    }

    private void back(Class<?> screen) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> screen.isInstance(top()));
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.vw_fragment_container);
    }

    private View v(int id) {
        return top().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        // The search is depth-first, so the first match in child order wins; it returns null if
        // nothing matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 250 polls of 20 ms plus looper idling, about five seconds, then a final check that
        // fails the test on timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) pause(20);
        assertTrue(condition.getAsBoolean());
    }

    private static void pause(long ms) {
        // Idling before and after the sleep runs the tasks already posted and those posted during
        // it.
        idle();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being ignored.
            throw new AssertionError(e);
        }
        idle();
    }
}
