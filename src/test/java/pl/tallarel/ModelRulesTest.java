/*
 * Checks model rules without Android: NewAccount turning its consent map into approval entries and
 * overwriting its fields from account data, waypoint lookup by number, the order of the vehicle
 * country list, and when a car wash coupon counts as active. Consents and product details are
 * built from JSON with Gson, so only the fields under test are set.
 */
package pl.tallarel;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import java.text.Collator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import pl.tallarel.data_model.NewAccount;
import pl.tallarel.repository.server.response.orlen_pay.Approval;
import pl.tallarel.repository.server.response.orlen_pay.Consent;
import pl.tallarel.repository.server.response.orlen_pay.account.VehicleCountry;
import pl.tallarel.repository.server.response.orlen_pay.account.VehicleCountryList;
import pl.tallarel.repository.server.response.orlen_pay.payment.ProductDetails;
import pl.tallarel.repository.server.response.orlen_pay.payment.WaypointList;

public class ModelRulesTest {
    private final Gson gson = new Gson();

    @Test
    public void newAccountListsApprovalsAndTakesThePrefill() {
        NewAccount account = new NewAccount();
        // A LinkedHashMap keeps insertion order, so the approvals are expected in the same order:
        // c1 accepted, then c2 refused.
        Map<Consent, Boolean> consents = new LinkedHashMap<>();
        consents.put(gson.fromJson("{\"apid\":\"c1\"}", Consent.class), true);
        consents.put(gson.fromJson("{\"apid\":\"c2\"}", Consent.class), false);
        account.setConsents(consents);
        List<Approval> approvals = account.getConsentList();
        assertEquals("c1", approvals.get(0).getApid());
        assertTrue(approvals.get(0).getApacc());
        assertFalse(approvals.get(1).getApacc());

        account.setFirstName("Old");
        // The first name was set to "Old" beforehand, and passing null for it must leave an empty
        // string rather than keep the old value.
        account.prefillWithVitayAccountData(new AccountData("a@b.pl", null, "Nowak", "Polna 1", "00-001", "Warszawa"));
        assertTrue(account.getPrefilledWithVitayAccountData());
        assertEquals("a@b.pl", account.getEmail());
        assertEquals("", account.getFirstName());
        assertEquals("Polna 1", account.getAddress());
    }

    @Test
    public void waypointsAreFoundInEitherHighway() {
        assertEquals("A2", WaypointList.INSTANCE.find(201).getHighway());
        assertEquals("Gliwice Sośnica", WaypointList.INSTANCE.find(414).getName());
        // Id 300 matches no waypoint, so find must return null instead of throwing.
        assertNull(WaypointList.INSTANCE.find(300));
    }

    @Test
    public void polandComesFirstThenCountriesByName() {
        List<VehicleCountry> data = VehicleCountryList.INSTANCE.getData();
        assertEquals("PL", data.get(0).getId());
        // The loop starts at 2, so the first pair checked is items 1 and 2, and Poland at index 0
        // is exempt from the name order. A Polish collator is used because plain String comparison
        // would misplace names with letters such as Ś.
        for (int i = 2; i < data.size(); i++) {
            assertTrue(Collator.getInstance(new Locale("pl", "PL")).compare(data.get(i - 1).getName(), data.get(i).getName()) <= 0);
        }
    }

    @Test
    public void carWashCouponIsActiveOnlyForTheExactStatus() {
        // Matching is case-sensitive: "active" fails, and a missing cwstatus also counts as
        // inactive.
        assertTrue(gson.fromJson("{\"cwstatus\":\"ACTIVE\"}", ProductDetails.class).isCouponActive());
        assertFalse(gson.fromJson("{\"cwstatus\":\"active\"}", ProductDetails.class).isCouponActive());
        assertFalse(gson.fromJson("{}", ProductDetails.class).isCouponActive());
    }
}
