/*
 * Runs the ticket screens under Robolectric against the server that StubServerTest starts. The
 * tests cover choosing a highway and vehicle, picking route ends, paying on the summary by BLIK
 * and by card with 3DS, rollback on expiry, editing a vehicle, payment history with buy again, and
 * a planned date. Before each test, logIn adds a fresh account to the server's shared state and
 * saves its session key. Screens are chained by taking the intent one activity started and
 * launching it through next. Meanwhile, waitFor and idle advance the main looper until server
 * answers reach the views.
 */
package pl.tallarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import pl.tallarel.presenter.account.data.VehicleArgs;
import pl.tallarel.repository.SessionRepository;
import pl.tallarel.repository.server.response.orlen_pay.Vehicle;
import pl.tallarel.repository.server.response.orlen_pay.payment.*;
import pl.tallarel.stubserver.*;
import pl.tallarel.view.account.VehiclesActivity;
import pl.tallarel.view.dashboard.DashboardActivity;
import pl.tallarel.view.history.*;
import pl.tallarel.view.history.ticket.RoutePreviewActivity;
import pl.tallarel.view.payment.*;
import pl.tallarel.view.ticket.details.*;
import pl.tallarel.view.ticket.route.*;
import pl.tallarel.view.ticket.summary.*;

@RunWith(RobolectricTestRunner.class)
public class TicketTest extends StubServerTest {
    /**
     * The account logIn creates for the current test; tests edit its vehicles and cards directly
     * in the server state.
     */
    private State.Account account;

    @Before
    public void logIn() {
        account = server.state.addAccount(new State.Account("jan@x.pl", "600100200", "1234"));
        // Saving the key from openSession makes the app's requests act for this account.
        SessionRepository.INSTANCE.saveSessionKey(server.state.openSession(account));
        // JsonParser is lenient, which lets the single quotes and unquoted names parse. WA1 has
        // category 2 with ebeligible set, WA2 has no vehicle data, and WA3 has category 2 without
        // ebeligible.
        account.vehicles.addAll(JsonParser.parseString("[{clplate:'WA1',vehicle:{vcatid:2,vcountry:'PL',ebeligible:true}},"
                + "{clplate:'WA2'},{clplate:'WA3',vehicle:{vcatid:2}}]").getAsJsonArray());
    }

    @Test
    public void details() {
        TicketDetailsActivity a = Robolectric.setupActivity(TicketDetailsActivity.class);
        // Nothing is clicked until the presenter holds the transaction data from the server.
        waitFor(() -> a.presenter.getTransactionData() != null);
        // vw_a4 picks the A4 highway, which reaches highway_key at the end of the test.
        click(a, R.id.vw_a4, R.id.btn_now);
        // WA2 and WA3 each start another screen carrying that vehicle under vehicle_data_key,
        // while Next stays disabled.
        for (String plate : new String[] {"WA2", "WA3"}) {
            assertEquals(plate, ((VehicleArgs) chooseVehicle(a, plate).getSerializableExtra("vehicle_data_key")).getVehicle().getClplate());
        }
        // The dialog's extra option starts a screen whose intent has no extras.
        assertNull(chooseVehicle(a, a.getString(R.string.vehicles_dialog_option_title)).getExtras());
        // WA1 is chosen last so it stays selected, leaving Next enabled.
        chooseVehicle(a, "WA1");
        click(a, R.id.btn_plan);
        ShadowDialog.getLatestDialog().dismiss(); // no date picked: Next waits for one
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());
        // Choosing now again gives Next a date, and its intent carries the highway.
        click(a, R.id.btn_now, R.id.btn_next);
        assertEquals("A4", shadowOf(a).getNextStartedActivity().getStringExtra("highway_key"));
    }

    @Test
    public void route() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        TicketRouteActivity a = start(TicketRouteActivity.class, new Intent().putExtra("transaction_key", new TicketPaymentTransactionData())
                .putExtra("highway_key", "A2").putExtra("vehicle_key", new Vehicle()).putExtra("date_key", new Date()));
        ViewGroup cells = a.findViewById(R.id.vw_route_container);
        // The permission is granted, but no location has been simulated yet, so picking the
        // closest point shows the no-localization toast.
        click(a, R.id.btn_list_select_closest);
        assertEquals(a.getString(R.string.ticket_no_localization_error), ShadowToast.getTextOfLatestToast());
        // The ids are those of waypoint cells. Picking 205 first makes it the origin, and the list
        // then starts at 207.
        click(a, 205, 202);
        assertEquals(205, a.getOriginWaypoint().getId());
        assertEquals(207, cells.getChildAt(0).getId());
        // Changing direction makes 202 the origin and 201 the first cell.
        click(a, R.id.btn_list_change_direction);
        assertEquals(202, a.getOriginWaypoint().getId());
        assertEquals(201, cells.getChildAt(0).getId());
        click(a, R.id.btn_map_next);
        // After the swap, the first pick, 205, becomes the end handed to the next screen.
        assertEquals(205, ((Waypoint) shadowOf(a).getNextStartedActivity().getSerializableExtra("end_key")).getId());
        click(a, R.id.btn_reset);
        assertFalse(a.findViewById(R.id.btn_list_next).isEnabled());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.9);
        here.setLongitude(19.44);
        // A GPS fix at 51.9, 19.44 goes through the shadow LocationManager. After idle delivers
        // it, the map's closest button must pick 206.
        shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(here);
        idle();
        click(a, R.id.btn_map_select_closest);
        assertEquals(206, a.getOriginWaypoint().getId());
    }

    @Test
    public void summaryAndPay() throws Exception {
        TicketSummaryActivity a = start(TicketSummaryActivity.class, summary());
        // With category 2's rate at 0.10 the total is 5.66 zł. The 3DS test raises that rate to 2
        // and expects 113.20 zł, exactly twenty times as much.
        waitFor(() -> text(a, R.id.lbl_total).equals("5.66 zł"));
        click(a, R.id.btn_pay);
        AlertDialog blik = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) blik.findViewById(R.id.custom)).getChildAt(0)).setText("777123");
        blik.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PaymentProcessingActivity processing = next(a, PaymentProcessingActivity.class);
        // Polls until the processing screen shows its success close button.
        waitFor(() -> processing.findViewById(R.id.btn_success_close).getVisibility() == View.VISIBLE);
        click(processing, R.id.btn_success_close);
        assertTrue(next(processing, DashboardActivity.class).getIntent().hasExtra("tab_to_open"));
    }

    @Test
    public void threeDsResultAfterRecreation() throws Exception {
        account.cards.add(JsonParser.parseString("{cardbr:'VISA',cardno:'**** 1111',ecardid:'c1'}"));
        JsonObject rates = server.state.data.getAsJsonObject("ticketRates");
        rates.addProperty("2", 2); // 113.20 zł: over the 3DS limit
        // The server and its state are static for the whole class, so finally puts the rate back
        // before later tests read totals.
        try {
            // The controller is kept so the same activity can be recreated below.
            ActivityController<TicketSummaryActivity> c = Robolectric.buildActivity(TicketSummaryActivity.class,
                    summary().setClass(RuntimeEnvironment.getApplication(), TicketSummaryActivity.class)).setup();
            waitFor(() -> text(c.get(), R.id.lbl_total).equals("113.20 zł"));
            FuelPaymentTest.pay(c.get(), "1234");
            FuelPaymentTest.started(Payment3DSAuthorizationActivity.class);
            // The 3DS result is delivered to a recreated summary, which must still hand the order
            // to PaymentProcessingActivity.
            shadowOf(c.recreate().get()).callOnActivityResult(39, Activity.RESULT_OK, null);
            assertNotNull(next(c.get(), PaymentProcessingActivity.class).getIntent().getSerializableExtra("order_data"));
        } finally {
            rates.addProperty("2", 0.10);
        }
    }

    @Test
    public void expiryRollsBack() throws Exception {
        Intent intent = summary();
        Activity a = start(TicketSummaryActivity.class, intent);
        // Moving the looper clock forward 301 seconds, just past five minutes, lets the screen's
        // timeout fire and show its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        next(a, DashboardActivity.class);
        // The id comes from the same transaction that summary opened on the server, which must now
        // be marked rolled back.
        String transid = ((TicketPaymentTransactionData) intent.getSerializableExtra("transaction_key")).getTransactionId();
        assertTrue(server.state.transactions.get(transid).rolledBack);
    }

    @Test
    public void vehicles() {
        // Starting with tab_to_open 1 must still produce the vehicle list.
        assertNotNull(start(VehiclesActivity.class, new Intent().putExtra("tab_to_open", 1)).findViewById(R.id.lst_items));
        VehiclesActivity a = Robolectric.setupActivity(VehiclesActivity.class);
        ListView list = a.findViewById(R.id.lst_items);
        // Three rows, one per vehicle added in logIn; row 1 is WA2.
        waitFor(() -> list.getCount() == 3);
        list.performItemClick(null, 1, 1);
        idle();
        ((Spinner) a.findViewById(R.id.spn_category)).setSelection(1);
        click(a, R.id.btn_save);
        waitFor(a::isFinishing);
        assertTrue(account.vehicles.get(1).getAsJsonObject().getAsJsonObject("vehicle").get("ebeligible").getAsBoolean());
    }

    @Test
    public void historyAndBuyAgain() throws Exception {
        // The purchase goes straight through the API rather than the screens, so history has one
        // finished ticket to show.
        String transid = open().getTransactionId();
        JsonObject pay = JsonParser.parseString("{transactionId:'" + transid + "',transid:'" + transid + "',startdate:'202612171200',hname:'A2',"
                + "hentryid:205,hexitid:202,clplate:'WA1',paymethod:{paytype:'BLIK',blikdata:{code:'123456'}}}").getAsJsonObject();
        TallaRelLibrary.orlenPayApi.ticketDetails(pay).execute();
        TallaRelLibrary.orlenPayApi.pay(pay).execute();
        TallaRelLibrary.orlenPayApi.transactionStatus(pay).execute(); // pending first
        TallaRelLibrary.orlenPayApi.transactionStatus(pay).execute();
        // The controller is kept for the recreate further down.
        ActivityController<PaymentHistoryActivity> controller = Robolectric.buildActivity(PaymentHistoryActivity.class).setup();
        PaymentHistoryActivity history = controller.get();
        ViewGroup list = history.findViewById(R.id.ctr_ticket_list);
        waitFor(() -> list.getChildCount() == 1);
        // Buy again from the history row must prefill plate WA1 from the ticket.
        list.getChildAt(0).findViewById(R.id.btn_buy_again).performClick();
        TicketBuyAgainActivity fromHistory = next(history, TicketBuyAgainActivity.class);
        waitFor(() -> text(fromHistory, R.id.lbl_vehicle_license_palte).equals("WA1"));
        // Clicking the row itself opens that ticket's details within the history screen.
        list.getChildAt(0).performClick();
        idle();
        history = controller.recreate().get(); // the details stay shown
        click(history, R.id.btn_route);
        // The route from 205 to 202 is expected to list four cells.
        assertEquals(4, ((ViewGroup) history.findViewById(R.id.vw_route_container)).getChildCount());
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent().putExtra("tab_to_open", 3));
        ViewGroup tickets = dashboard.findViewById(R.id.ctr_tickets);
        waitFor(() -> tickets.getChildCount() == 1);
        // One real second separates this click from the earlier buy-again click in the same test,
        // since StubServerTest resets the click throttle only between tests.
        Thread.sleep(1000);
        tickets.getChildAt(0).findViewById(R.id.btn_buy_again).performClick();
        TicketBuyAgainActivity again = next(dashboard, TicketBuyAgainActivity.class);
        waitFor(() -> text(again, R.id.lbl_vehicle_license_palte).equals("WA1"));
        // Changing direction swaps the ticket's ends, so the summary gets start 202 and end 205.
        click(again, R.id.btn_change_direction_route, R.id.btn_now, R.id.btn_next);
        Intent summary = shadowOf(again).getNextStartedActivity();
        assertEquals(202, ((Waypoint) summary.getSerializableExtra("start_key")).getId());
        assertEquals(205, ((Waypoint) summary.getSerializableExtra("end_key")).getId());
    }

    @Test
    public void routePreviewFromBuyAgain() {
        TicketBuyAgainActivity again = buyAgain();
        click(again, R.id.vw_route_preview);
        Activity preview = next(again, RoutePreviewActivity.class);
        // The preview lists the same four cells as the history's route view.
        assertEquals(4, ((ViewGroup) preview.findViewById(R.id.vw_route_container)).getChildCount());
    }

    @Test
    public void plannedDateReachesTheSummary() {
        TicketBuyAgainActivity again = buyAgain();
        click(again, R.id.btn_now, R.id.btn_plan);
        ShadowDialog.getLatestDialog().dismiss(); // no date picked: Next waits for one
        assertFalse(again.findViewById(R.id.btn_next).isEnabled());
        // Planning again opens a date picker, and confirming it opens a time picker.
        click(again, R.id.btn_plan);
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Next year keeps the planned date in the future whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Month 0 is January for both the picker and Calendar.
        day.updateDate(year, 0, 15);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(again, R.id.btn_next);
        TicketSummaryActivity summary = next(again, TicketSummaryActivity.class);
        // Formatted with the default locale; the summary must show the date in exactly this
        // pattern.
        String planned = new SimpleDateFormat("dd MMMM yyyy, HH:mm").format(new GregorianCalendar(year, 0, 15, 10, 30).getTime());
        waitFor(() -> text(summary, R.id.lbl_start_date_value).equals(planned));
    }

    /** Buy again of an A2 ticket from 205 to 202 for WA1, once the plate is preselected. */
    private static TicketBuyAgainActivity buyAgain() {
        // A plain Gson fills in only the highway, both waypoints and the plate.
        ETicketDetails ticket = new Gson().fromJson("{hname:'A2',hentryid:205,hexitid:202,clplate:'WA1'}", ETicketDetails.class);
        TicketBuyAgainActivity again = start(TicketBuyAgainActivity.class, new Intent().putExtra("ticket_details_key", ticket));
        waitFor(() -> text(again, R.id.lbl_vehicle_license_palte).equals("WA1"));
        return again;
    }

    private static TicketPaymentTransactionData open() throws Exception {
        // Calls the server synchronously on the test thread and returns the payload of its answer.
        return TallaRelLibrary.orlenPayApi.openTicket().execute().body().getResult();
    }

    private Intent summary() throws Exception {
        // Builds the intent the summary needs: a fresh transaction, highway A2, the first vehicle
        // the server returned, now as the date, and waypoints 205 to 202.
        TicketPaymentTransactionData t = open();
        return new Intent().putExtra("transaction_key", t).putExtra("highway_key", "A2")
                .putExtra("vehicle_key", t.getVehicleList().get(0)).putExtra("date_key", new Date())
                .putExtra("start_key", WaypointList.INSTANCE.find(205)).putExtra("end_key", WaypointList.INSTANCE.find(202));
    }

    /** What choosing the plate starts. */
    private Intent chooseVehicle(TicketDetailsActivity a, String plate) {
        click(a, R.id.vw_vehicle);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Every row equal to the plate is clicked, and the loop does not stop at the first
            // match.
            if (plate.equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
        }
        idle();
        // Only WA1, the vehicle with complete data in logIn, may enable Next.
        assertEquals(plate.equals("WA1"), a.findViewById(R.id.btn_next).isEnabled());
        // Robolectric's getNextStartedActivity removes the intent it returns and gives null when
        // nothing was started, so each choice sees only its own intent.
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(type, shadowOf(from).getNextStartedActivity());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass aims the intent at the requested class, and setup takes the activity through
        // create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void click(Activity a, int... ids) {
        for (int id : ids) {
            // Each click is followed by a short idle so the next id sees its effects.
            a.findViewById(id).performClick();
            idle();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 20 ms of the paused looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 250 rounds of 20 ms looper time plus 20 ms of real sleep give background threads
        // about five real seconds. The final assert fails the test if the condition still does not
        // hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }
}
