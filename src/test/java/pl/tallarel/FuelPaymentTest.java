/*
 * Drives fuel payments end to end against the stub server. The dashboard's pay form opens
 * PaymentDetailsActivity, which loads station and pump data; a payment method is picked from a
 * dialog (position 0 is the saved card, 1 is BLIK and 2 is Google Pay in these tests), and Pay
 * asks for a PIN or BLIK code. The payment then goes through an optional 3DS page,
 * PaymentProcessingActivity, and a confirmation or error screen. Each test starts with an account
 * that holds one card and an open session. Screens are chained by taking started intents from the
 * application shadow and building them, results of for-result screens are fed back through
 * receiveResult, and the click throttle is reset instead of sleeping.
 */
package pl.tallarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.regex.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import androidx.fragment.app.Fragment;
import pl.przelewy24.p24lib.google_pay.GooglePayActivity;
import pl.przelewy24.p24lib.google_pay.GooglePayParams;
import pl.tallarel.data_model.FuelOrderData;
import pl.tallarel.enumeration.Screen;
import pl.tallarel.model.BaseActivityView;
import pl.tallarel.repository.SessionRepository;
import pl.tallarel.stubserver.*;
import pl.tallarel.view.dashboard.DashboardActivity;
import pl.tallarel.view.payment.*;

@RunWith(RobolectricTestRunner.class)
public class FuelPaymentTest extends StubServerTest {
    State.Account account;

    @Before
    public void logIn() {
        account = server.state.addAccount(new State.Account("jan@x.pl", "600100200", "1234"));
        // The card's ecardid c1 is the value stored as the last used payment method when this card
        // is meant.
        account.cards.add(JsonParser.parseString("{cardbr:'VISA',cardnm:'Moja karta',cardno:'**** 1111',ecardid:'c1'}"));
        SessionRepository.INSTANCE.saveSessionKey(server.state.openSession(account));
    }

    @Test
    public void cardUnder100ZlPaysWithoutThreeDs() throws Exception {
        PaymentDetailsActivity details = payForm(R.id.rb_fuel, "101", "3", "", PaymentDetailsActivity.class);
        // Joins the six labels with " | ": address, station and city, position, quantity, fuel and
        // cost, all taken from the stub's data.
        assertEquals("Aleje Jerozolimskie 100, 00-807 Warszawa | Stacja 101, Warszawa | 3 | 10,00 l | Benzyna 95 | 63,90 zł", text(details,
                R.id.lbl_address, R.id.lbl_station_number_and_city, R.id.lbl_position_value, R.id.lbl_quantity_value, R.id.lbl_fuel_value, R.id.lbl_cost_value));
        choose(details, 0);
        assertEquals("**** 1111", text(details, R.id.lbl_payment_method_value));
        pay(details, "1234");
        // The card is paid with its PIN and no 3DS, then processing leads to the confirmation
        // screen.
        FuelPaymentConfirmationActivity done = success(open(PaymentProcessingActivity.class), FuelPaymentConfirmationActivity.class);
        assertEquals(1, ((RecyclerView) done.findViewById(R.id.ctr_benefit_list)).getAdapter().getItemCount());
        assertTrue(text(done, R.id.lbl_barcode).startsWith("K"));
        // The timer must read 10:00 or 09:50 to 09:59, so it is a countdown that has just started.
        assertTrue(text(done, R.id.lbl_timer).matches("10:00|09:5\\d"));
        done.findViewById(R.id.btn_close).performClick();
        DashboardActivity dashboard = open(DashboardActivity.class);
        Thread.sleep(1000); // the dashboard's screen throttle
        // Calls the dashboard's fragment callback directly to open payment history, instead of
        // tapping a button.
        dashboard.fragmentDidClickShowScreenButton(new Fragment(), Screen.PaymentHistory);
        idle();
        ListView history = dashboard.findViewById(R.id.ctr_list);
        waitFor(() -> history.getCount() == 1);
        // The history row formats the amount with a dot, while the detail label used a comma.
        assertTrue(history.getItemAtPosition(0).toString().contains("  Warszawa  63.90"));
    }

    @Test
    public void cardOver100ZlGoesThroughTheThreeDsPage() throws Exception {
        // Position 1 at station 101 costs enough that the PIN is followed by the 3DS page.
        PaymentDetailsActivity details = payForm(R.id.rb_fuel, "101", "1", "", PaymentDetailsActivity.class);
        choose(details, 0);
        pay(details, "1234");
        threeDs(details, true);
        success(open(PaymentProcessingActivity.class), FuelPaymentConfirmationActivity.class);
    }

    @Test
    public void blikTakesSixDigits() {
        PaymentDetailsActivity details = payForm(R.id.rb_fuel, "102", "1", "", PaymentDetailsActivity.class);
        choose(details, 1);
        // A five-digit code is refused with a toast and the dialog flow can be repeated.
        pay(details, "12345");
        assertEquals("Kod BLIK ma 6 cyfr", ShadowToast.getTextOfLatestToast());
        pay(details, "123456");
        success(open(PaymentProcessingActivity.class), FuelPaymentConfirmationActivity.class);
        // A successful BLIK payment stores "BLIK" as the last used method.
        assertEquals("BLIK", SessionRepository.INSTANCE.getSession().getLastUsedPaymentMethod());
    }

    @Test
    public void googlePayIsCancelledUnlessPaidThenRegistered() throws Exception {
        // Changes the stub's pump data in place, so the finally block sets it back for the tests
        // that follow.
        JsonObject pump = server.state.list("stations").get(3).getAsJsonObject().getAsJsonArray("pumps").get(0).getAsJsonObject();
        pump.addProperty("quantity", "2.86"); // 6,99 zł a litre: 19,99 zł
        // The reflected field is static (set with a null target) and decides whether
        // GooglePayActivity reports a payment.
        var paid = GooglePayActivity.class.getDeclaredField("paid");
        paid.setAccessible(true);
        try {
            PaymentDetailsActivity details = payForm(R.id.rb_fuel, "104", "3", "", PaymentDetailsActivity.class);
            choose(details, 2);
            // Google Pay has no code dialog, so pay returns right after the click.
            pay(details, null);
            forResult(details, GooglePayActivity.class);
            // While the field is false, the activity finishes without paying and the details
            // screen shows the cancel toast.
            assertEquals("Płatność Google Pay anulowana", ShadowToast.getTextOfLatestToast());
            paid.set(null, true);
            pay(details, null);
            // The amount is in hundredths: 19,99 zł becomes 1999.
            assertEquals(1999, ((GooglePayParams) forResult(details, GooglePayActivity.class).getSerializableExtra("params")).amount);
        } finally {
            paid.set(null, false);
            pump.addProperty("quantity", "20.00");
        }
        success(open(PaymentProcessingActivity.class), FuelPaymentConfirmationActivity.class);
    }

    @Test
    public void backRollsBackToThePayTab() {
        PaymentDetailsActivity details = payForm(R.id.rb_fuel, "101", "2", "", PaymentDetailsActivity.class);
        details.onBackPressed();
        // Back from the details returns to the dashboard with tab 2, the value payForm uses to
        // open the pay tab.
        assertEquals(2, open(DashboardActivity.class).getIntent().getIntExtra("tab_to_open", 0));
        // reduce keeping its second argument picks the last transaction in the map's iteration
        // order, which must be rolled back.
        assertTrue(server.state.transactions.values().stream().reduce((a, b) -> b).get().rolledBack);
    }

    @Test
    public void threeDsTimeoutIsRetriedWithTheToken() throws Exception {
        PaymentDetailsActivity details = payForm(R.id.rb_fuel, "103", "1", "", PaymentDetailsActivity.class);
        choose(details, 0);
        pay(details, "1234");
        // The first 3DS attempt times out, and processing then opens a second 3DS screen.
        threeDs(details, false);
        PaymentProcessingActivity processing = open(PaymentProcessingActivity.class);
        // The second 3DS is started from the processing screen, so its result goes back there.
        threeDs(processing, true);
        success(processing, FuelPaymentConfirmationActivity.class);
    }

    @Test
    public void aRejectedPaymentShowsTheServersMessage() throws Exception {
        PaymentDetailsActivity details = payForm(R.id.rb_fuel, "101", "1", "", PaymentDetailsActivity.class);
        choose(details, 0);
        pay(details, "1234");
        threeDs(details, false);
        // When both attempts time out, processing ends on the error screen with the server's text.
        threeDs(open(PaymentProcessingActivity.class), false);
        PaymentProcessingErrorActivity error = open(PaymentProcessingErrorActivity.class);
        assertEquals("Autoryzacja 3DS nie powiodła się. Płatność odrzucona.", text(error, R.id.lbl_error_message1));
        error.findViewById(R.id.btn_close).performClick();
        open(DashboardActivity.class);
    }

    @Test
    public void platesAndMethodsArePreselected() {
        addVehicle("WA 1111", null);
        addVehicle("WB 2222", "BT");
        addVehicle("WC 3333", null);
        // With no last used plate, the vehicle with a BT card type is selected and shown with its
        // type.
        assertEquals("WB 2222 (BT)", plates(details()).getSelectedItem());
        SessionRepository.INSTANCE.update(s -> { s.setLastUsedLicensePlate("WC 3333"); s.setLastUsedPaymentMethod("BLIK"); return null; });
        PaymentDetailsActivity details = details();
        // The stored last plate wins, and WC 3333 is at position 2 in the order the vehicles were
        // added.
        assertEquals(2, plates(details).getSelectedItemPosition());
        assertEquals("BLIK", text(details, R.id.lbl_payment_method_name));
        // Removes index 2 before index 1 so the second removal is not shifted; only WA 1111 is
        // left.
        account.vehicles.remove(2);
        account.vehicles.remove(1);
        // An empty last plate falls back to position 0, and "c1" brings back the saved card's name
        // and masked number.
        SessionRepository.INSTANCE.update(s -> { s.setLastUsedLicensePlate(""); s.setLastUsedPaymentMethod("c1"); return null; });
        details = details();
        assertEquals(0, plates(details).getSelectedItemPosition());
        assertEquals("Moja karta | **** 1111", text(details, R.id.lbl_payment_method_name, R.id.lbl_payment_method_value));
    }

    @Test
    public void oneDiscountAtATimeSetsTheTotal() {
        addVehicle("WB 2222", "BT");
        addVehicle("WA 1111", null);
        account.nbcards.add(JsonParser.parseString("{nbcard:{cardtype:'KDR',cardnum:'K1'}}"));
        account.nbcards.add(JsonParser.parseString("{nbcard:{cardtype:'BT',cardnum:'B1'}}"));
        PaymentDetailsActivity details = details();
        // Starts at 197,30 zł with the BT vehicle selected, and ticking Big Family gives 201,45
        // zł.
        assertEquals("197,30 zł", text(details, R.id.lbl_total_cost));
        details.findViewById(R.id.ctr_big_family_checkbox).performClick();
        assertEquals("201,45 zł", text(details, R.id.lbl_total_cost));
        // Only one discount applies at a time, so Big Family unticks Biznes Tank.
        assertFalse(((CheckBox) details.findViewById(R.id.ctr_biznes_tank_checkbox)).isChecked());
        details.findViewById(R.id.ctr_big_family_checkbox).performClick();
        // Unticking Big Family leaves no discount (207,68 zł) and hides the discount label.
        assertEquals("207,68 zł", text(details, R.id.lbl_total_cost));
        assertEquals(View.GONE, details.findViewById(R.id.lbl_cost_discount).getVisibility());
        // Position 1 is WA 1111, which has no card type; the Biznes Tank overlay then appears.
        plates(details).setSelection(1);
        waitFor(() -> details.findViewById(R.id.vw_biznes_tank_overlay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.vw_discount).getVisibility());
        SessionRepository.INSTANCE.update(s -> { s.setShouldSelectBiznesTankDiscount(false); return null; });
        // With the Biznes Tank preselection turned off, a fresh screen shows 201,45 zł, the same
        // total as with Big Family ticked.
        assertEquals("201,45 zł", text(details(), R.id.lbl_total_cost));
    }

    static Spinner plates(Activity details) {
        return details.findViewById(R.id.ctr_license_plate_spinner);
    }

    void addVehicle(String plate, String cardtype) {
        // Builds JSON with single quotes, which Gson's lenient parseString accepts; cardtype is
        // left out when null.
        account.vehicles.add(JsonParser.parseString("{clplate:'" + plate + "'" + (cardtype == null ? "" : ",cardtype:'" + cardtype + "'") + "}"));
    }

    static PaymentDetailsActivity details() {
        // Opens the details directly for station 101, position 1, bypassing the dashboard form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentDetailsActivity.class).putExtra("order_data", new FuelOrderData(101, 1));
        PaymentDetailsActivity details = Robolectric.buildActivity(PaymentDetailsActivity.class, intent).setup().get();
        // The total label stays empty until loading is done.
        waitFor(() -> !text(details, R.id.lbl_total_cost).isEmpty());
        return details;
    }

    /** The dashboard's pay form filled in; the screen it opens once it has loaded. */
    static <T extends Activity> T payForm(int type, String station, String pos, String code, Class<T> screen) {
        // Resets the throttle so Next is not dropped after an earlier click.
        unthrottle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("tab_to_open", 2);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        idle();
        ((TextView) dashboard.findViewById(R.id.txt_station_number)).setText(station);
        ((TextView) dashboard.findViewById(R.id.txt_pos_number)).setText(pos);
        // The product type is clicked after station and position and before the product code.
        dashboard.findViewById(type).performClick();
        ((TextView) dashboard.findViewById(R.id.txt_product_code)).setText(code);
        dashboard.findViewById(R.id.btn_next).performClick();
        T activity = open(screen);
        // Waits until the progress bar has gone and the address is filled, meaning the station
        // data has loaded.
        waitFor(() -> activity.findViewById(R.id.vw_progress_bar).getVisibility() != View.VISIBLE && !text(activity, R.id.lbl_address).isEmpty());
        return activity;
    }

    static void choose(Activity details, int method) {
        details.findViewById(R.id.ctr_payment_method_selector).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, method, method);
        idle();
    }

    /** Pay, then the PIN or BLIK code in the dialog that opens (none for Google Pay). */
    static void pay(Activity details, String code) {
        // Resets the throttle so a second Pay on the same screen is accepted.
        unthrottle();
        details.findViewById(R.id.btn_pay).performClick();
        idle();
        if (code == null) return;
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** 3DS: confirmed on the stub's page (the WebView reaches the done address) or timed out. */
    static void threeDs(Activity caller, boolean confirm) throws Exception {
        // Takes the 3DS intent that was just started and builds the screen from it.
        Intent intent = started(Payment3DSAuthorizationActivity.class);
        Activity auth = Robolectric.buildActivity(Payment3DSAuthorizationActivity.class, intent).setup().get();
        if (confirm) {
            WebView web = auth.findViewById(R.id.webView);
            String page = shadowOf(web).getLastLoadedUrl();
            // Fetches the stub's page and takes its first href value.
            Matcher link = Pattern.compile("href=\"([^\"]+)").matcher(new String(new URL(page).openStream().readAllBytes(), "UTF-8"));
            assertTrue(link.find());
            // The link may be relative, so it is resolved against the page URL; reading the header
            // sends the request, and the redirect is not followed.
            HttpURLConnection link2 = (HttpURLConnection) new URL(new URL(page), link.group(1)).openConnection();
            link2.setInstanceFollowRedirects(false);
            String done = link2.getHeaderField("Location");
            // Hands the redirect target to the client as a main-frame redirect, which is where the
            // screen recognises the done address.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(done); }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return true; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
            });
        } else {
            // Advances the looper clock past 120 seconds, so any timeout the screen set runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        }
        assertTrue(auth.isFinishing());
        // Delivers the 3DS screen's result code and data to the caller.
        shadowOf(caller).receiveResult(intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idle();
    }

    /** Run until it finishes; its result goes back to the caller. */
    static Intent forResult(Activity caller, Class<? extends Activity> screen) {
        Intent intent = started(screen);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waits until the screen finishes on its own; GooglePayActivity does this without any
        // input.
        waitFor(activity::isFinishing);
        shadowOf(caller).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
        return intent;
    }

    static <T extends Activity> T success(PaymentProcessingActivity processing, Class<T> confirmation) {
        // The success close button becomes visible once processing is done.
        waitFor(() -> processing.findViewById(R.id.btn_success_close).getVisibility() == View.VISIBLE);
        processing.findViewById(R.id.btn_success_close).performClick();
        return open(confirmation);
    }

    static <T extends Activity> T open(Class<T> screen) {
        // Builds the next screen from its started intent and idles its first posts.
        T activity = Robolectric.buildActivity(screen, started(screen)).setup().get();
        idle();
        return activity;
    }

    /** The next started activity of the class (others, started outside these flows, are passed over). */
    static Intent started(Class<?> screen) {
        // A one-element array lets the lambda store the match; intents popped before it are used
        // up.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // idleFor moves the looper clock 50 ms each round, so delayed posts run too; 300
            // rounds make 15 virtual seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void unthrottle() {
        // A last click time of zero is far in the past, so the next click is accepted.
        BaseActivityView.ClickThrottle.INSTANCE.setLastClick(0L);
    }

    static String text(Activity activity, int... ids) {
        // The " | " separator matches the joined strings the tests expect.
        StringJoiner joined = new StringJoiner(" | ");
        for (int id : ids) joined.add(((TextView) activity.findViewById(id)).getText());
        return joined.toString();
    }
}
