/*
 * Tests DashboardActivity's routing: payment and ticket tabs send a logged-out user to login,
 * while a logged-in user sees their screens; launch extras pick a tab or a full-screen page; a
 * second tab change within the throttle window is dropped; LoadingActivity is a no-history
 * launcher that routes by session; the map groups the server's stations into markers; and the pay
 * form forwards each product type. A saved session key is all that login state needs here. select
 * sleeps past the throttle before every change, so the tests depend on wall-clock time.
 */
package pl.tallarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pl.tallarel.data_model.CarWashOrderData;
import pl.tallarel.data_model.FuelOrderData;
import pl.tallarel.data_model.ProductOrderData;
import pl.tallarel.repository.SessionRepository;
import pl.tallarel.screens.payment.loading.LoadingActivity;
import pl.tallarel.view.account.TermsOfUseFragment;
import pl.tallarel.view.authorization.LoginActivity;
import pl.tallarel.view.dashboard.DashboardActivity;
import pl.tallarel.view.dashboard.MoreFragment;
import pl.tallarel.view.dashboard.PayFragment;
import pl.tallarel.view.dashboard.StartFragment;
import pl.tallarel.view.map.MapFragment;
import pl.tallarel.view.payment.PaymentDetailsActivity;
import pl.tallarel.view.payment.ProductDetailsActivity;
import pl.tallarel.view.ticket.dashboard.TicketFragment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends StubServerTest {

    /**
     * Idles after setup so the first fragment transaction has committed before shown() reads the
     * container.
     */
    private static DashboardActivity launch(Intent intent) {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(DashboardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.vw_fragment_container);
    }

    /**
     * Setting the selected item goes through the bar's listener just as a tap would.
     */
    private static BottomNavigationView select(DashboardActivity activity, int item) throws InterruptedException {
        Thread.sleep(1001); // the dashboard throttles screen changes by wall-clock time
        BottomNavigationView bar = activity.findViewById(R.id.ctr_bottom_navigation_view);
        bar.setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        return bar;
    }

    @Test
    public void loggedOutPaymentAndTicketTabsOpenTheLogin() throws Exception {
        // With no extras, the dashboard opens on StartFragment.
        DashboardActivity activity = launch(new Intent());
        assertTrue(shown(activity) instanceof StartFragment);
        Thread.sleep(1001);
        shown(activity).requireView().findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each refused tab starts LoginActivity with the login-needed extra and leaves the bar on
        // the start item.
        for (int item : new int[] {R.id.item_payments, R.id.item_ticket}) {
            BottomNavigationView bar = select(activity, item);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("show_login_needed_message", false));
            assertEquals(R.id.item_start, bar.getSelectedItemId());
        }
        // The More tab opens without login.
        select(activity, R.id.item_more);
        assertTrue(shown(activity) instanceof MoreFragment);
    }

    @Test
    public void loggedInTabsShowTheirScreens() throws Exception {
        // A plain saved key counts as logged in, and no server call is needed to show these tabs.
        SessionRepository.INSTANCE.saveSessionKey("key");
        DashboardActivity activity = launch(new Intent());
        select(activity, R.id.item_payments);
        assertTrue(shown(activity) instanceof PayFragment);
        select(activity, R.id.item_ticket);
        assertTrue(shown(activity) instanceof TicketFragment);
        // No login screen is started for a logged-in user.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void extrasChooseTheTabOrTheExternalScreen() throws Exception {
        // tab_to_open selects both the fragment and the bottom bar item.
        DashboardActivity activity = launch(new Intent().putExtra("tab_to_open", DashboardActivity.MoreScreenBottomBar));
        assertTrue(shown(activity) instanceof MoreFragment);
        BottomNavigationView bar = activity.findViewById(R.id.ctr_bottom_navigation_view);
        assertEquals(R.id.item_more, bar.getSelectedItemId());

        // screen_to_open shows a full-screen page and hides the bottom bar.
        activity = launch(new Intent().putExtra("screen_to_open", DashboardActivity.TermsOfUseScreen));
        assertTrue(shown(activity) instanceof TermsOfUseFragment);
        assertFalse(activity.findViewById(R.id.ctr_bottom_navigation_view).isShown());
    }

    @Test
    public void secondTabWithinASecondIsRefused() throws Exception {
        DashboardActivity activity = launch(new Intent());
        BottomNavigationView bar = select(activity, R.id.item_more);
        // This second change comes right after select's accepted one, inside the throttle window,
        // so it is dropped and More stays.
        bar.setSelectedItemId(R.id.item_stations);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MoreFragment);
        // select sleeps first, so the same change is then accepted.
        select(activity, R.id.item_stations);
        assertTrue(shown(activity) instanceof MapFragment);
    }

    @Test
    public void loadingRoutesByLoginState() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launcher intent resolves to LoadingActivity with FLAG_NO_HISTORY, so it
        // leaves no entry in the back stack.
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        assertTrue((info.flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = shadowOf(loading).getNextStartedActivity();
        // With no session, LoadingActivity starts the dashboard without choosing a tab.
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("tab_to_open"));

        SessionRepository.INSTANCE.saveSessionKey("key");
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        next = shadowOf(loading).getNextStartedActivity();
        // With a session, it asks for the pay tab.
        assertEquals(DashboardActivity.PayScreenBottomBar, next.getIntExtra("tab_to_open", 0));
    }

    @Test
    public void mapShowsTheServersStationsWithTheirIcons() throws Exception {
        DashboardActivity activity = launch(new Intent());
        select(activity, R.id.item_stations);
        MapFragment mapFragment = (MapFragment) shown(activity);
        SupportMapFragment support = (SupportMapFragment) mapFragment.getChildFragmentManager().findFragmentById(R.id.vw_map_container);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        // Polls up to 200 rounds of 20 ms for the markers made from the server's stations.
        support.getExtendedMapAsync(map::set);
        for (int i = 0; i < 200 && map.get().getMarkers().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Marker> markers = map.get().getMarkers();
        int stations = server.state.list("stations").size();
        // Each marker holds the stations it covers. With n stations and k markers holding two
        // each, there are n - k markers; n - 1 means exactly one marker is shared.
        assertEquals(stations - 1, markers.size());
        Marker single = null;
        for (Marker marker : markers) {
            int shared = ((List<?>) marker.getData()).size();
            if (shared == 1) {
                // A marker for one station uses a drawable resource, while the shared marker gets
                // a generated bitmap.
                assertEquals(R.drawable.img_marker_orlen, marker.getIcon().resourceId);
                single = marker;
            } else {
                assertEquals(2, shared);
                assertNotNull(marker.getIcon().bitmap);
            }
        }
        // Clicking a single marker swaps its icon to another drawable.
        map.get().clickMarker(single);
        assertEquals(R.drawable.img_marker_orlen_white, single.getIcon().resourceId);
    }

    @Test
    public void payFormForwardsEachProductTypeToItsActivity() throws Exception {
        SessionRepository.INSTANCE.saveSessionKey("key");
        DashboardActivity activity = launch(new Intent());
        select(activity, R.id.item_payments);
        // Each row gives a radio button, the screen it should start, and the class of the
        // serialized order_data extra.
        Object[][] cases = {
                {R.id.rb_fuel, PaymentDetailsActivity.class, FuelOrderData.class},
                {R.id.rb_car_wash, ProductDetailsActivity.class, CarWashOrderData.class},
                {R.id.rb_product, ProductDetailsActivity.class, ProductOrderData.class}};
        for (Object[] c : cases) {
            ((EditText) activity.findViewById(R.id.txt_station_number)).setText("101");
            ((EditText) activity.findViewById(R.id.txt_pos_number)).setText("2");
            ((EditText) activity.findViewById(R.id.txt_product_code)).setText("5900001");
            activity.findViewById((Integer) c[0]).performClick();
            activity.findViewById(R.id.btn_next).performClick();
            // The start is recorded by the click itself, so no idle is needed before reading it.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), started.getComponent().getClassName());
            assertEquals(c[2], started.getSerializableExtra("order_data").getClass());
        }
    }
}
