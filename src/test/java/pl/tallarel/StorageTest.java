/*
 * Checks the Realm setup the application leaves in place under Robolectric: file name, schema
 * version 4 and migration. It also checks how repeated saves of Session behave, and that a
 * configuration limited to one module refuses classes outside it.
 */
package pl.tallarel;

import static org.junit.Assert.*;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.tallarel.data_model.LicensePlate;
import pl.tallarel.data_model.Session;
import pl.tallarel.repository.storage.RealmMigration;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void applicationLeavesItsRealmConfigurationInPlace() {
        // Nothing is configured here. The assertions rely on the application having set the
        // default configuration when Robolectric created it.
        RealmConfiguration configuration = Realm.getDefaultConfiguration();
        assertEquals("orlen", configuration.getRealmFileName());
        assertEquals(4, configuration.getSchemaVersion());
        assertTrue(configuration.getMigration() instanceof RealmMigration);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(new LicensePlate("WA12345")));
        assertEquals("WA12345", realm.where(LicensePlate.class).findFirst().getLicensePlate());
    }

    @Test
    public void savingOneKeyTwiceKeepsOneRowWithTheLaterValues() {
        Realm realm = Realm.getDefaultInstance();
        Session first = new Session();
        first.setSeskey("key-1");
        first.setLastUsedLicensePlate("WA1");
        Session second = new Session();
        second.setSeskey("key-2");
        second.setBiometric(true);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(first));
        // The two objects carry different seskey values, yet the test expects a single row
        // afterwards holding the second object's values.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(second));

        assertEquals(1, realm.where(Session.class).findAll().size());
        Session detached = realm.copyFromRealm(realm.where(Session.class).findFirst());
        // copyFromRealm returns an unmanaged object of the plain class, not a managed proxy
        // subclass.
        assertEquals(Session.class, detached.getClass());
        assertEquals("key-2", detached.getSeskey());
        // The update writes every field of the second object. Its plate was never set, so WA1 from
        // the first save is replaced rather than merged.
        assertEquals("", detached.getLastUsedLicensePlate());
        assertTrue(detached.getBiometric());
    }

    @Test
    public void classOutsideTheModuleIsRefused() {
        RealmConfiguration sessionOnly = new RealmConfiguration.Builder()
                .modules(new TallaRelRealmSessionModule()).name("session-only").build();
        Realm realm = Realm.getInstance(sessionOnly);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(new Session()));
        try {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new LicensePlate("WA1")));
            fail("LicensePlate is not in the session module");
        } catch (RuntimeException expected) {
            assertTrue(realm.where(Session.class).findAll().size() == 1);
        }
    }
}
