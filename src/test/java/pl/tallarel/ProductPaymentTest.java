/*
 * Pays for a car wash program and a shop product through the Android screens under Robolectric
 * against the stub server, and checks the refusals along the way. Before each test, an account
 * with one card is added and its session stored, so the flows start logged in. The form, screen,
 * choice and payment helpers are statically imported from FuelPaymentTest, and program reads one
 * row of the program list.
 */
package pl.tallarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.tallarel.FuelPaymentTest.*;

import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonParser;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import pl.tallarel.repository.SessionRepository;
import pl.tallarel.stubserver.*;
import pl.tallarel.view.dashboard.DashboardActivity;
import pl.tallarel.view.payment.*;

@RunWith(RobolectricTestRunner.class)
public class ProductPaymentTest extends StubServerTest {

    @Before
    public void signIn() {
        State.Account account = server.state.addAccount(new State.Account("ewa@x.pl", "600100300", "4321"));
        // The card is given as lenient JSON with unquoted keys and single quotes, which JsonParser
        // accepts.
        account.cards.add(JsonParser.parseString("{cardbr:'MASTERCARD',cardno:'**** 2222',ecardid:'c2'}"));
        SessionRepository.INSTANCE.saveSessionKey(server.state.openSession(account));
    }

    @Test
    public void carWashProgramIsPaidAndItsCouponShown() {
        ProductDetailsActivity wash = payForm(R.id.rb_car_wash, "104", "1", "", ProductDetailsActivity.class);
        assertEquals("Stacja 104, Poznań", text(wash, R.id.lbl_station_number_and_city));
        RecyclerView programs = wash.findViewById(R.id.ctr_program_list);
        // Program 1 is the waxing wash at 35,00 zł, which the payment summary and the confirmation
        // below must show.
        program(programs, 1).performClick();
        wash.findViewById(R.id.btn_pay).performClick();
        PaymentDetailsActivity details = open(PaymentDetailsActivity.class);
        waitFor(() -> !text(details, R.id.lbl_total_cost).isEmpty());
        assertEquals("Mycie z woskiem | 35,00 zł", text(details, R.id.lbl_product_value, R.id.lbl_total_cost));
        choose(details, 1);
        pay(details, "654321");
        CarWashPaymentConfirmationActivity done = success(open(PaymentProcessingActivity.class), CarWashPaymentConfirmationActivity.class);
        assertTrue(text(done, R.id.lbl_station_number_and_city).endsWith("104, Poznań"));
        // The coupon code is two groups of four digits, and a barcode image must be set.
        assertTrue(text(done, R.id.lbl_promo_code).matches("\\d{4} - \\d{4}"));
        assertNotNull(((ImageView) done.findViewById(R.id.img_barcode)).getDrawable());
        assertEquals("Mycie z woskiem", text(done, R.id.lbl_program_name));
        done.findViewById(R.id.btn_use_later).performClick();
        open(DashboardActivity.class);
    }

    @Test
    public void oneProgramAtATimeAndCancelRollsBack() {
        ProductDetailsActivity wash = payForm(R.id.rb_car_wash, "101", "1", "", ProductDetailsActivity.class);
        RecyclerView programs = wash.findViewById(R.id.ctr_program_list);
        program(programs, 0).performClick();
        assertEquals("20,00 zł", text(wash, R.id.lbl_total_cost));
        program(programs, 1).performClick();
        // Choosing program 1 must uncheck program 0 and move the total from 20,00 to 35,00 zł.
        waitFor(() -> !program(programs, 0).isChecked());
        assertEquals("35,00 zł", text(wash, R.id.lbl_total_cost));
        // A second click on the chosen program unchecks it, so paying is refused with a toast.
        program(programs, 1).performClick();
        wash.findViewById(R.id.btn_pay).performClick();
        assertEquals("Wybierz program myjni", ShadowToast.getTextOfLatestToast());
        wash.onBackPressed();
        open(DashboardActivity.class);
        // Going back from the form must roll back the transaction; the reduce picks the last one
        // in the map's iteration order.
        assertTrue(server.state.transactions.values().stream().reduce((a, b) -> b).get().rolledBack);
    }

    @Test
    public void shopProductIsFoundByItsCodeAndPaid() {
        ProductDetailsActivity shop = payForm(R.id.rb_product, "101", "2", "5900000000011", ProductDetailsActivity.class);
        // Code 5900000000011 resolves to a product whose name and price fill the form.
        assertEquals("Kawa duża | 9,99 zł", text(shop, R.id.lbl_product_name, R.id.lbl_total_cost));
        shop.findViewById(R.id.btn_pay).performClick();
        PaymentDetailsActivity details = open(PaymentDetailsActivity.class);
        waitFor(() -> !text(details, R.id.lbl_total_cost).isEmpty());
        choose(details, 0);
        pay(details, "4321");
        success(open(PaymentProcessingActivity.class), ProductPaymentConfirmationActivity.class).findViewById(R.id.btn_understand).performClick();
        open(DashboardActivity.class);
    }

    @Test
    public void anUnknownProductCodeSaysSo() {
        ProductDetailsActivity shop = payForm(R.id.rb_product, "102", "1", "123", ProductDetailsActivity.class);
        // An unknown code gives a toast at once, and pressing pay gives another and starts nothing
        // from the application.
        assertEquals("Nieznany kod produktu.", ShadowToast.getTextOfLatestToast());
        shop.findViewById(R.id.btn_pay).performClick();
        assertEquals("Brak produktu", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static CheckBox program(RecyclerView programs, int position) {
        // Waits until the row is laid out, because its view holder is null before that; each row's
        // item view is the checkbox itself.
        waitFor(() -> programs.findViewHolderForAdapterPosition(position) != null);
        return (CheckBox) programs.findViewHolderForAdapterPosition(position).itemView;
    }
}
