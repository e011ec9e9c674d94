/*
 * Tests the card screens for a logged-in user: adding a payment card through a page shown in a
 * WebView, the summary screen's add and skip paths with and without a host app interface, and the
 * CardsActivity flow that asks for one number per ticked card type. Before each test a fresh
 * account with its own email is added to the stub server, a session is opened, and its key is
 * stored in SessionRepository; after each test the host interface is cleared. Screens are chained
 * by reading intents from the activity shadows, and clicks go through the decor view, so the same
 * helper also works inside a dialog fragment's view. waitFor idles and polls for up to five
 * seconds.
 */
package pl.tallarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;
import androidx.fragment.app.*;
import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import pl.tallarel.repository.SessionRepository;
import pl.tallarel.stubserver.*;
import pl.tallarel.view.account.CreateAccountSummaryActivity;
import pl.tallarel.view.card.*;
import pl.tallarel.view.dashboard.DashboardActivity;
import pl.tallarel.view.payment.PaymentMethodsActivity;

@RunWith(RobolectricTestRunner.class)
public class CardsTest extends StubServerTest {
    private static int users;
    private String key;
    private State.Account account;

    @Before
    public void logIn() {
        account = server.state.addAccount(new State.Account("u" + ++users + "@x.pl", "600100200", "1234"));
        key = server.state.openSession(account);
        // Saving the key the server issued makes the app act as this account on every request.
        SessionRepository.INSTANCE.saveSessionKey(key);
    }

    /**
     * Several tests configure the singleton host interface, so it is reset after each one.
     */
    @After
    public void noHost() { ExternalAppInterfaceProvider.INSTANCE.configure(null); }

    @Test
    public void paymentCardRegisteredOnItsPageIsListed() throws Exception {
        PaymentMethodsActivity a = launch(PaymentMethodsActivity.class);
        // Add card loads a page into the WebView, which the test waits for.
        click(a, R.id.btn_add_card);
        WebView web = a.findViewById(R.id.vw_web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        // The shadow WebView only records the URL, so the test calls onPageFinished itself, and
        // the screen can then hide its progress bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        waitFor(() -> a.findViewById(R.id.vw_progress_bar).getVisibility() == View.GONE);
        // While the page is open, a fragment occupies the container.
        assertNotNull(screen(a));
        // Posts the card form straight to the page URL with the session key, as the page's own
        // form would; the server answers with a 303 redirect.
        HttpURLConnection form = post(page, "cardno=4111+1111+1111+1111&expiry=12%2F39&cvv=123");
        assertEquals(303, form.getResponseCode());
        // Passing the redirect target to onPageFinished is the signal that makes the screen close
        // the page and reload its card list.
        shadowOf(web).getWebViewClient().onPageFinished(web, form.getHeaderField("Location"));
        LinearLayout list = a.findViewById(R.id.ctr_list);
        waitFor(() -> list.getChildCount() == 1);
        // The list row shows the card brand and the posted number masked down to its last four
        // digits.
        assertEquals("VISA **** **** **** 1111", ((TextView) list.getChildAt(0)).getText().toString());
        assertNull(screen(a));
        click(a, R.id.btn_next);
        // Next leads on to the account summary.
        assertStarted(a, CreateAccountSummaryActivity.class);
    }

    @Test
    public void summaryAddsCardsOrSkipsThroughTheVitayDialog() {
        // With no host interface, Add opens CardsActivity and Skip goes straight to the dashboard.
        CreateAccountSummaryActivity a = launch(CreateAccountSummaryActivity.class);
        click(a, R.id.btn_add);
        assertStarted(a, CardsActivity.class);
        click(a, R.id.btn_skip);
        assertStarted(a, DashboardActivity.class);
        // With a host interface, Skip first opens VitayCardDialogFragment, and the dialog's own
        // Skip continues to the dashboard.
        hostApp();
        CreateAccountSummaryActivity b = launch(CreateAccountSummaryActivity.class);
        click(b, R.id.btn_skip);
        click(dialogView(b), R.id.btn_skip);
        assertStarted(b, DashboardActivity.class);
    }

    @Test
    public void vitayDialogAddsTheCardOnce() {
        hostApp();
        CreateAccountSummaryActivity a = launch(CreateAccountSummaryActivity.class);
        click(a, R.id.btn_add);
        // The dialog refuses an empty number and shows the cards_fill_in toast.
        click(dialogView(a), R.id.btn_add);
        assertEquals(a.getString(R.string.cards_fill_in), ShadowToast.getTextOfLatestToast());
        ((EditText) dialogView(a).findViewById(R.id.txt_card_number)).setText("1234567890");
        // With a number, the dialog adds the card and starts CardsActivity. That intent hides the
        // Vitay checkbox, as the launched screen shows.
        click(dialogView(a), R.id.btn_add);
        waitFor(() -> started(a));
        CardsActivity cards = launch(CardsActivity.class, assertStarted(a, CardsActivity.class));
        assertEquals(View.GONE, cards.findViewById(R.id.ctr_vitay_checkbox).getVisibility());
        // Add again now skips the dialog. Since getBooleanExtra defaults to true here, the check
        // passes only when the extra is present and false.
        click(a, R.id.btn_add);
        waitFor(() -> started(a));
        assertFalse(assertStarted(a, CardsActivity.class).getBooleanExtra(CardsActivity.HIDE_VITAY_CARD_OPTION, true));
        // The dialog fragment is gone from the manager after its card was added.
        assertNull(dialog(a));
    }

    @Test
    public void tickedCardsAreSavedAndTheEndScreenLeadsOn() throws Exception {
        // Granting the camera permission first lets Next move on without a permission request,
        // unlike the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CardsActivity a = launch(CardsActivity.class);
        // tick toggles each box, so these two go from unticked to ticked.
        tick(a, R.id.ctr_vitay_checkbox, R.id.ctr_big_family_checkbox);
        click(a, R.id.btn_next);
        // The card steps follow the ticked boxes: Vitay first, then Big Family.
        shows(a, VitayCardFragment.class);
        enter(a, "700100200300");
        shows(a, BigFamilyCardFragment.class);
        // An empty number is refused with a toast and the same step stays.
        enter(a, "");
        assertEquals(a.getString(R.string.cards_fill_in), ShadowToast.getTextOfLatestToast());
        shows(a, BigFamilyCardFragment.class);
        enter(a, "900100200");
        waitFor(() -> started(a));
        // Both entered numbers are stored on the server account before the end screen starts.
        assertEquals(2, account.nbcards.size());
        SelectCardsEndActivity end = launch(SelectCardsEndActivity.class, assertStarted(a, SelectCardsEndActivity.class));
        // With no host interface, Start opens DashboardActivity.
        click(end, R.id.btn_start);
        assertStarted(end, DashboardActivity.class);
        hostApp();
        // After hostApp, the same screen launches the host's intent, so the provider is read when
        // Start is clicked, not when the screen was built.
        click(end, R.id.btn_start);
        assertEquals("host.DASHBOARD", shadowOf(end).getNextStartedActivity().getAction());
    }

    @Test
    public void cameraCheckThenScreensByDepthAndBackThroughThem() throws Exception {
        // Keeps the controller so the activity can be paused and resumed after the permission
        // answer.
        ActivityController<CardsActivity> c = Robolectric.buildActivity(CardsActivity.class).setup();
        CardsActivity a = c.get();
        tick(a, R.id.ctr_vitay_checkbox, R.id.ctr_biznes_tank_checkbox, R.id.ctr_big_family_checkbox);
        click(a, R.id.btn_next);
        // Without the camera permission, Next first requests CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Answers with an empty permission list and -1, which is PERMISSION_DENIED.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, new String[0], new int[]{-1});
        c.pause().resume();
        idle();
        // After resume the missing-permission toast appears, but the flow still continues to the
        // first card step.
        assertEquals(a.getString(R.string.missing_permission_error_camera), ShadowToast.getTextOfLatestToast());
        shows(a, VitayCardFragment.class);
        enter(a, "700100200300");
        shows(a, BiznesTankCardFragment.class);
        // The Biznes Tank step also shows a license plate field.
        assertEquals(View.VISIBLE, a.findViewById(R.id.edt_license_plate).getVisibility());
        click(a, R.id.btn_back);
        shows(a, VitayCardFragment.class);
        click(a, R.id.btn_back);
        // Back from the first card step returns to the selection.
        shows(a, SelectCardsFragment.class);
        // Toggling Vitay and Big Family off leaves only Biznes Tank, so Next goes straight to its
        // step.
        tick(a, R.id.ctr_vitay_checkbox, R.id.ctr_big_family_checkbox);
        click(a, R.id.btn_next);
        shows(a, BiznesTankCardFragment.class);
        click(a, R.id.btn_back);
        // Toggling Biznes Tank off leaves nothing ticked, and Next then starts the end screen with
        // no cards saved.
        tick(a, R.id.ctr_biznes_tank_checkbox);
        click(a, R.id.btn_next);
        assertStarted(a, SelectCardsEndActivity.class);
        assertEquals(0, account.nbcards.size());
        click(a, R.id.btn_back);
        // Back on the selection step finishes the activity.
        assertTrue(a.isFinishing());
    }

    private static void hostApp() {
        ExternalAppInterfaceProvider.INSTANCE.configure(new ExternalAppInterface() {
            // Returns no account data, so no prefill is offered. The dashboard intent's action is
            // the one the end-screen test checks for.
            public AccountData getAccountData() { return null; }
            public Intent getNavigateToDashboardIntent(Context context) { return new Intent("host.DASHBOARD"); }
        });
    }

    private HttpURLConnection post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 303 and its Location header can be read; the
        // connection sends the request when the response code is first read.
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("seskey", key);
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return c;
    }

    /**
     * With no intent given, null is passed and Robolectric builds a default one.
     */
    private static <T extends Activity> T launch(Class<T> c, Intent... i) { return Robolectric.buildActivity(c, i.length > 0 ? i[0] : null).setup().get(); }

    /**
     * Peeks without consuming, so assertStarted can still take the same intent.
     */
    private static boolean started(Activity a) { return shadowOf(a).peekNextStartedActivity() != null; }

    /**
     * Returns null when no dialog fragment is attached.
     */
    private static VitayCardDialogFragment dialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof VitayCardDialogFragment) return (VitayCardDialogFragment) f;
        return null;
    }

    private static View dialogView(FragmentActivity a) {
        // The fragment's view exists only after its transaction runs, so the wait covers both the
        // fragment and its view.
        waitFor(() -> dialog(a) != null && dialog(a).getView() != null);
        return dialog(a).getView();
    }

    private static Fragment screen(FragmentActivity a) { return a.getSupportFragmentManager().findFragmentById(R.id.vw_fragment_container); }

    /**
     * Compares exact classes, so a subclass of the expected fragment would fail.
     */
    private static void shows(FragmentActivity a, Class<?> fragment) { assertEquals(fragment, screen(a).getClass()); }

    /**
     * Toggles rather than sets, so ticking the same box twice unticks it.
     */
    private static void tick(Activity a, int... ids) { for (int id : ids) ((CheckBox) a.findViewById(id)).toggle(); }

    private static void enter(Activity a, String number) {
        ((EditText) a.findViewById(R.id.edt_card_number)).setText(number);
        click(a, R.id.btn_next);
    }

    /**
     * Consumes the intent and returns it, so the test can build the started screen from it.
     */
    private static Intent assertStarted(Activity a, Class<?> activity) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void click(Activity a, int id) { click(a.getWindow().getDecorView(), id); }

    /**
     * The view is looked up under the given root, so one helper serves both activity views and
     * dialog views.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static void waitFor(BooleanSupplier condition) {
        // Waits on a five-second wall-clock deadline and parks 20 ms between idles.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }
}
