/*
 * Robolectric tests that build the database helpers on the test application's context, so every
 * helper in a test reads and writes the same store. They check that the first open creates the
 * tables and one settings row and that a database marked version 1 is rebuilt empty. They also
 * cover add, update, delete and lookup on clients and rides, the balance sum and ride matching by
 * calendar day.
 */
package br.com.milanor.caronapp_android;

import android.content.Context;

import br.com.milanor.caronapp_android.dao.CarRideHelper;
import br.com.milanor.caronapp_android.dao.ClientsHelper;
import br.com.milanor.caronapp_android.dao.ClientsReleasesHelper;
import br.com.milanor.caronapp_android.dao.SettingsHelper;
import br.com.milanor.caronapp_android.model.CarRide;
import br.com.milanor.caronapp_android.model.Clients;
import br.com.milanor.caronapp_android.model.ClientsReleases;
import br.com.milanor.caronapp_android.model.Settings;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 12: the helpers over the one Caronapp.db.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * All helpers in a test share this context, which is why a row written by one helper is seen
     * by another.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ClientsHelper clientsHelper = new ClientsHelper(context);
    private final CarRideHelper carRideHelper = new CarRideHelper(context);

    /**
     * Builds a ride with only the client id and date set, which is all the ride lookups below
     * query on.
     */
    private static CarRide ride(int idclient, Date date) {
        CarRide ride = new CarRide();
        ride.setIdclient(idclient);
        ride.setDate(date);
        return ride;
    }

    @Test
    public void firstOpenCreatesTablesAndSettingsRow() {
        SettingsHelper settingsHelper = new SettingsHelper(context);

        // One settings row with an empty driver name is expected to exist before anything is
        // written.
        assertEquals(1, settingsHelper.getData().size());
        assertEquals("", ((Settings) settingsHelper.getData().get(0)).getNamemotorist());
        assertEquals(0, carRideHelper.getData().size());
        assertEquals(0, new ClientsReleasesHelper(context).getData().size());
    }

    @Test
    public void openingVersionOneDatabaseRebuildsSchema() {
        clientsHelper.addData(new Clients("Ana", 5.0, 1.0));
        // Marking the stored version as 1 and closing makes the next open run the upgrade path;
        // the test expects it to drop Ana and recreate the settings row.
        clientsHelper.getWritableDatabase().setVersion(1);
        clientsHelper.close();

        ClientsHelper upgraded = new ClientsHelper(context);
        assertEquals(0, upgraded.getData().size());
        assertEquals(1, new SettingsHelper(context).getData().size());
    }

    @Test
    public void helpersAddGetUpdateAndDeleteRowsInOneDatabase() {
        Clients ana = new Clients("Ana", 5.0, 1.0);
        clientsHelper.addData(ana);
        clientsHelper.addData(new Clients("Bia", 3.0, 2.0));
        ana.setBalance(6.0);
        clientsHelper.updateData(ana);

        // A fresh helper reads from the database, not from the object. This relies on addData
        // having written the generated id back into ana, which update and delete also use.
        assertEquals(6.0, new ClientsHelper(context).getById(ana.getIdclient()).getBalance(), 0.001);
        clientsHelper.delete(ana);
        assertEquals(1, clientsHelper.getData().size());
        clientsHelper.deleteAll();
        assertEquals(0, clientsHelper.getData().size());

        new ClientsReleasesHelper(context).addData(new ClientsReleases(1, 5.0, 5.0, new Date()));
        // A helper from the repository package must see the row the dao helper wrote, so both
        // point at the same table.
        assertEquals(1, new br.com.milanor.caronapp_android.repository.ClientsReleasesHelper(context).getData().size());
    }

    @Test
    public void sumBalanceTotalIsZeroWithoutRowsAndSumsBalances() {
        // With no rows the sum must come back as 0.0, not fail.
        assertEquals(0.0, clientsHelper.sumBalanceTotal(), 0.0);

        clientsHelper.addData(new Clients("Ana", 5.0, 10.5));
        clientsHelper.addData(new Clients("Bia", 3.0, -2.0));
        // 10.5 plus -2.0 gives 8.5, so negative balances are subtracted from the total.
        assertEquals(8.5, clientsHelper.sumBalanceTotal(), 0.001);
    }

    @Test
    public void rideIsFoundOnItsDayWhateverTheTime() {
        // Calendar months are zero-based, so 11 is December. A ride stored at 00:05 must match a
        // query at 23:50 that day but not one at 00:05 the next day, and never another client's
        // id.
        carRideHelper.addData(ride(7, new GregorianCalendar(2026, 11, 16, 0, 5).getTime()));

        CarRide found = carRideHelper.getByClientIdAndDate(7, new GregorianCalendar(2026, 11, 16, 23, 50).getTime());
        assertEquals(7, found.getIdclient());
        assertNull(carRideHelper.getByClientIdAndDate(7, new GregorianCalendar(2026, 11, 17, 0, 5).getTime()));
        assertNull(carRideHelper.getByClientIdAndDate(8, new GregorianCalendar(2026, 11, 16).getTime()));
    }

    @Test
    public void rideByClientIdAndCreateIfNotExists() {
        assertNull(carRideHelper.getByClientId(3));

        CarRide ride = ride(3, new Date());
        carRideHelper.createIfNotExists(ride);
        // The second call with the same ride must not insert again.
        carRideHelper.createIfNotExists(ride);

        assertEquals(1, carRideHelper.getData().size());
        // The stored ride's id must equal the id on the passed object, so createIfNotExists writes
        // the id back into it.
        assertEquals(ride.getIdcarride(), carRideHelper.getByClientId(3).getIdcarride());
    }
}
