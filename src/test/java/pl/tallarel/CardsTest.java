package pl.tallarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import pl.tallarel.repository.SessionRepository;
import pl.tallarel.stubserver.State;
import pl.tallarel.stubserver.StubServer;
import pl.tallarel.view.account.CreateAccountSummaryActivity;
import pl.tallarel.view.card.*;
import pl.tallarel.view.dashboard.DashboardActivity;
import pl.tallarel.view.payment.PaymentMethodsActivity;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    private static StubServer server;
    private static int users;
    private String key;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("tallarel.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        key = server.state.openSession(server.state.addAccount(new State.Account("u" + ++users + "@x.pl", "600100200", "1234")));
        SessionRepository.INSTANCE.saveSessionKey(key);
    }

    @After
    public void noHost() {
        ExternalAppInterfaceProvider.INSTANCE.configure(null);
    }

    @Test
    public void paymentCardIsRegisteredOnItsPageListedAndNextGoesToSummary() throws Exception {
        PaymentMethodsActivity a = Robolectric.buildActivity(PaymentMethodsActivity.class).setup().get();
        click(a, R.id.btn_add_card);
        waitFor(() -> a.findViewById(R.id.vw_web) != null && shadowOf((WebView) a.findViewById(R.id.vw_web)).getLastLoadedUrl() != null);
        WebView web = a.findViewById(R.id.vw_web);
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write("cardno=4111+1111+1111+1111&expiry=12%2F39&cvv=123".getBytes(StandardCharsets.UTF_8));
        assertEquals(303, form.getResponseCode());
        shadowOf(web).getWebViewClient().onPageStarted(web, form.getHeaderField("Location"), null);
        LinearLayout list = a.findViewById(R.id.ctr_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("VISA **** **** **** 1111", ((TextView) list.getChildAt(0)).getText().toString());
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.vw_fragment_container));
        click(a, R.id.btn_next);
        assertStarted(a, CreateAccountSummaryActivity.class);
    }

    @Test
    public void summaryAddsCardsOrSkipsToDashboard() {
        CreateAccountSummaryActivity a = Robolectric.buildActivity(CreateAccountSummaryActivity.class).setup().get();
        click(a, R.id.btn_add);
        assertFalse(assertStarted(a, CardsActivity.class).hasExtra(CardsActivity.HIDE_VITAY_CARD_OPTION));
        click(a, R.id.btn_skip);
        assertStarted(a, DashboardActivity.class);
    }

    @Test
    public void vitayDialogAddsTheCardThenIsNoLongerAsked() {
        ExternalAppInterfaceProvider.INSTANCE.configure(host());
        CreateAccountSummaryActivity a = Robolectric.buildActivity(CreateAccountSummaryActivity.class).setup().get();
        click(a, R.id.btn_add);
        waitFor(() -> dialog(a) != null && dialog(a).getView() != null);
        click(dialog(a).getView(), R.id.btn_add);
        assertEquals(a.getString(R.string.cards_fill_in), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog(a).getView().findViewById(R.id.txt_card_number)).setText("1234567890");
        click(dialog(a).getView(), R.id.btn_add);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(assertStarted(a, CardsActivity.class).getBooleanExtra(CardsActivity.HIDE_VITAY_CARD_OPTION, false));
        assertNull(dialog(a));
        click(a, R.id.btn_add);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertFalse(assertStarted(a, CardsActivity.class).getBooleanExtra(CardsActivity.HIDE_VITAY_CARD_OPTION, true));
        assertNull(dialog(a));
    }

    @Test
    public void vitayDialogSkippedGoesOnWithoutTheCard() {
        ExternalAppInterfaceProvider.INSTANCE.configure(host());
        CreateAccountSummaryActivity a = Robolectric.buildActivity(CreateAccountSummaryActivity.class).setup().get();
        click(a, R.id.btn_skip);
        waitFor(() -> dialog(a) != null && dialog(a).getView() != null);
        click(dialog(a).getView(), R.id.btn_skip);
        assertStarted(a, DashboardActivity.class);
    }

    @Test
    public void tickedCardsAreAskedForSavedAndTheEndScreenStarts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CardsActivity a = Robolectric.buildActivity(CardsActivity.class).setup().get();
        tick(a, R.id.ctr_vitay_checkbox, R.id.ctr_big_family_checkbox);
        click(a, R.id.btn_next);
        assertTrue(screen(a) instanceof SelectCardsFragment);
        click(a, R.id.btn_next);
        assertTrue(screen(a) instanceof VitayCardFragment);
        assertEquals(a.getString(R.string.cards_add_vitay), ((TextView) a.findViewById(R.id.lbl_title)).getText().toString());
        enter(a, "700100200300");
        click(a, R.id.btn_next);
        assertTrue(screen(a) instanceof BigFamilyCardFragment);
        click(a, R.id.btn_next);
        assertEquals(a.getString(R.string.cards_fill_in), ShadowToast.getTextOfLatestToast());
        assertTrue(screen(a) instanceof BigFamilyCardFragment);
        enter(a, "900100200");
        click(a, R.id.btn_next);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertStarted(a, SelectCardsEndActivity.class);
        assertEquals(2, serverCards().size());
    }

    @Test
    public void cameraPermissionIsAskedAndADenialStillGoesOn() {
        ActivityController<CardsActivity> c = Robolectric.buildActivity(CardsActivity.class).setup();
        CardsActivity a = c.get();
        tick(a, R.id.ctr_biznes_tank_checkbox);
        click(a, R.id.btn_next);
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        c.pause().resume();
        idle();
        assertEquals(a.getString(R.string.missing_permission_error_camera), ShadowToast.getTextOfLatestToast());
        assertTrue(screen(a) instanceof BiznesTankCardFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.edt_license_plate).getVisibility());
    }

    @Test
    public void depthPicksTheScreensInOrderAndBackGoesThroughThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CardsActivity a = Robolectric.buildActivity(CardsActivity.class).setup().get();
        tick(a, R.id.ctr_vitay_checkbox, R.id.ctr_biznes_tank_checkbox, R.id.ctr_big_family_checkbox);
        click(a, R.id.btn_next);
        click(a, R.id.btn_next);
        assertTrue(screen(a) instanceof VitayCardFragment);
        enter(a, "700100200300");
        click(a, R.id.btn_next);
        assertTrue(screen(a) instanceof BiznesTankCardFragment);
        click(a, R.id.btn_back);
        assertTrue(screen(a) instanceof VitayCardFragment);
        click(a, R.id.btn_back);
        assertTrue(screen(a) instanceof SelectCardsFragment);
        tick(a, R.id.ctr_vitay_checkbox, R.id.ctr_big_family_checkbox);
        click(a, R.id.btn_next);
        assertTrue(screen(a) instanceof BiznesTankCardFragment);
        click(a, R.id.btn_back);
        tick(a, R.id.ctr_biznes_tank_checkbox);
        click(a, R.id.btn_next);
        assertStarted(a, SelectCardsEndActivity.class);
        assertEquals(0, serverCards().size());
        click(a, R.id.btn_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void vitayOptionHiddenWhenTheExtraSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardsActivity.class).putExtra(CardsActivity.HIDE_VITAY_CARD_OPTION, true);
        CardsActivity a = Robolectric.buildActivity(CardsActivity.class, intent).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.ctr_vitay_checkbox).getVisibility());
    }

    @Test
    public void endScreenStartsTheDashboardOrTheHostsOne() {
        SelectCardsEndActivity a = Robolectric.buildActivity(SelectCardsEndActivity.class).setup().get();
        click(a, R.id.btn_start);
        assertStarted(a, DashboardActivity.class);
        ExternalAppInterfaceProvider.INSTANCE.configure(host());
        click(a, R.id.btn_start);
        assertEquals("host.DASHBOARD", shadowOf(a).getNextStartedActivity().getAction());
    }

    private static ExternalAppInterface host() {
        return new ExternalAppInterface() {
            public AccountData getAccountData() { return null; }
            public Intent getNavigateToDashboardIntent(Context context) { return new Intent("host.DASHBOARD"); }
        };
    }

    private JsonArray serverCards() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "user/nbcards").openConnection();
        c.setRequestProperty("seskey", key);
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("nbcards");
    }

    private static VitayCardDialogFragment dialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof VitayCardDialogFragment) return (VitayCardDialogFragment) f;
        return null;
    }

    private static Fragment screen(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.vw_fragment_container);
    }

    private static void tick(Activity a, int... ids) {
        for (int id : ids) ((CheckBox) a.findViewById(id)).toggle();
    }

    private static void enter(Activity a, String number) {
        ((EditText) a.findViewById(R.id.edt_card_number)).setText(number);
    }

    private static Intent assertStarted(Activity a, Class<?> activity) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(condition.getAsBoolean());
    }
}
