/*
 * Robolectric tests that drive the main screen and the passenger details screen the way a user
 * would. They seed passengers through ClientsHelper, start the main activity, then act through
 * touch events, switch clicks, list taps and dialog buttons. Afterwards they check shown texts,
 * stored balances and stored rides. Most steps idle the main looper because the screens post work
 * rather than updating at once.
 */
package br.com.milanor.caronapp_android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.milanor.caronapp_android.activity.MainActivity_;
import br.com.milanor.caronapp_android.activity.PassengerDetailsActivity_;
import br.com.milanor.caronapp_android.dao.CarRideHelper;
import br.com.milanor.caronapp_android.dao.ClientsHelper;
import br.com.milanor.caronapp_android.model.CarRide;
import br.com.milanor.caronapp_android.model.Clients;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 to 5: the main screen, changing day, marking rides, passenger details and payment.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1.
     */
    private static final String[] WEEKDAYS = {"Domingo", "Segunda-feira", "Terça-feira", "Quarta-feira",
            "Quinta-feira", "Sexta-feira", "Sábado"};
    /**
     * Indexed by Calendar.MONTH, which is zero-based.
     */
    private static final String[] MONTHS = {"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho",
            "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};

    private ClientsHelper clientsHelper;
    private ActivityController<MainActivity_> controller;
    private MainActivity_ main;

    @Before
    public void setUp() {
        clientsHelper = new ClientsHelper(RuntimeEnvironment.getApplication());
    }

    private Clients addClient(String name, double tripvalue, double balance) {
        Clients client = new Clients(name, tripvalue, balance);
        clientsHelper.addData(client);
        return client;
    }

    /**
     * setup() runs create, start and resume; idling afterwards lets posted list and label updates
     * finish before the test reads views.
     */
    private void startMain() {
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * getChildAt counts visible child views, so a position equals an adapter position only while
     * the list is unscrolled.
     */
    private View row(int position) {
        return ((ListView) main.findViewById(R.id.listview_passengers)).getChildAt(position);
    }

    private void assertShowsDay(Calendar day) {
        assertEquals(WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1], text(R.id.textview_title));
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(R.id.textview_day));
        assertEquals(MONTHS[day.get(Calendar.MONTH)] + " de " + day.get(Calendar.YEAR), text(R.id.textview_month_and_year));
    }

    /**
     * Sends just a down and an up event 100 ms apart with no moves in between, so the screen
     * judges the gesture only by its two end points.
     */
    private void swipe(float fromX, float toX, float fromY, float toY) {
        View layout = main.findViewById(R.id.layout);
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private PassengerDetailsActivity_ openDetails(int position) {
        ListView list = (ListView) main.findViewById(R.id.listview_passengers);
        // Uses the position as the row id too, then takes the intent the click started instead of
        // letting it launch.
        list.performItemClick(row(position), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PassengerDetailsActivity_.class.getName(), intent.getComponent().getClassName());
        // Building the details activity from that same intent checks that it carries everything
        // the screen needs to load the passenger.
        return Robolectric.buildActivity(PassengerDetailsActivity_.class, intent).setup().get();
    }

    /**
     * Appends one character at a time so each key fires the field's text watchers, as real typing
     * does.
     */
    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
    }

    /**
     * Opens the payment dialog, types the amount and presses OK; the money watcher turns the keys
     * into cents, so "1000" means 10.00.
     */
    private static void pay(PassengerDetailsActivity_ details, String keys) {
        details.findViewById(R.id.button_payment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type((EditText) dialog.findViewById(R.id.edittextpayment_value), keys);
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void mainScreenShowsTodayPassengersAndTotal() {
        startMain();

        assertShowsDay(new GregorianCalendar());
        // The main screen uses Brazilian currency format with a non-breaking space after R$;
        // 1012.50 shows as "R$ 1.012,50".
        assertEquals("R$\u00a00,00", text(R.id.textview_balance_total));

        addClient("Ana", 5.0, 12.5);
        addClient("Bia", 3.0, 1000.0);
        // The passengers were added after start, so the test relies on pause and resume to reload
        // the list and total.
        controller.pause().resume();
        idle();

        assertEquals("Ana", ((TextView) row(0).findViewById(R.id.textview_name)).getText().toString());
        assertEquals("R$\u00a01.012,50", text(R.id.textview_balance_total));
    }

    @Test
    public void horizontalSwipeOverHundredPixelsMovesOneDay() {
        startMain();
        Calendar day = new GregorianCalendar();

        // A leftward move of 150 px goes forward one day; each rightward move of 250 px goes back
        // one, so two of them end one day before today.
        swipe(300, 150, 10, 10);
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertShowsDay(day);

        swipe(100, 350, 10, 30);
        swipe(100, 350, 10, 30);
        day.add(Calendar.DAY_OF_MONTH, -2);
        assertShowsDay(day);

        // An 80 px move is under the threshold, and a 150 px horizontal move with 390 px vertical
        // is also ignored, so the day stays put.
        swipe(300, 220, 10, 10);
        swipe(300, 150, 10, 400);
        assertShowsDay(day);
    }

    @Test
    public void switchesChangeBalanceAndRideIsKeptForTheDay() {
        Clients ana = addClient("Ana", 5.0, 0.0);
        addClient("Bia", 3.0, 2.0);
        startMain();

        // Going adds Ana's trip value of 5 to her balance of 0, giving 5 plus Bia's 2 for a total
        // of 7. Backing adds another 5 for 12, and unchecking going removes 5 again, leaving 7.
        row(0).findViewById(R.id.switch_going).performClick();
        assertEquals("R$\u00a05,00", ((TextView) row(0).findViewById(R.id.textview_total)).getText().toString());
        assertEquals("R$\u00a07,00", text(R.id.textview_balance_total));
        row(0).findViewById(R.id.switch_backing).performClick();
        assertEquals("R$\u00a012,00", text(R.id.textview_balance_total));
        row(0).findViewById(R.id.switch_going).performClick();
        assertEquals("R$\u00a07,00", text(R.id.textview_balance_total));
        assertEquals(5.0, clientsHelper.getById(ana.getIdclient()).getBalance(), 0.001);

        // The ride stored for today keeps only the backing flag.
        CarRide ride = new CarRideHelper(main).getByClientIdAndDate(ana.getIdclient(), new Date());
        assertFalse(ride.isGoing());
        assertTrue(ride.isBacking());

        // Tomorrow has no ride, so both switches show off there; coming back to today restores
        // backing on, going off and a row total of 5.
        swipe(300, 100, 10, 10);
        assertFalse(((Checkable) row(0).findViewById(R.id.switch_backing)).isChecked());
        swipe(100, 300, 10, 10);
        assertFalse(((Checkable) row(0).findViewById(R.id.switch_going)).isChecked());
        assertTrue(((Checkable) row(0).findViewById(R.id.switch_backing)).isChecked());
        assertEquals("R$\u00a05,00", ((TextView) row(0).findViewById(R.id.textview_total)).getText().toString());
    }

    @Test
    public void tappingRowOpensDetailsAndUpArrowReturns() {
        addClient("Ana", 5.0, 12.5);
        startMain();

        PassengerDetailsActivity_ details = openDetails(0);

        assertEquals("Ana", ((TextView) details.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("R$\u00a012,50", ((TextView) details.findViewById(R.id.textview_total_debt)).getText().toString());
        // The up arrow arrives as android.R.id.home and must close the details screen.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void paymentUpToBalanceLowersItAndOverBalanceIsRefused() {
        Clients ana = addClient("Ana", 5.0, 10.0);
        startMain();
        PassengerDetailsActivity_ details = openDetails(0);

        details.findViewById(R.id.button_payment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        // "1001" becomes 10.01, above the balance of 10.00, so an error modal is shown and the
        // balance and screen stay unchanged.
        pay(details, "1001");
        idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.activity_passenger_modal_error), shadowOf(error).getMessage().toString());
        assertEquals(10.0, clientsHelper.getById(ana.getIdclient()).getBalance(), 0.001);
        assertFalse(details.isFinishing());

        // 10.00 equals the balance, so the payment is taken and the details screen closes.
        pay(details, "1000");
        assertTrue(details.isFinishing());

        // Resuming the main screen must reload the total from the database.
        controller.pause().resume();
        idle();
        assertEquals("R$\u00a00,00", text(R.id.textview_balance_total));
        assertEquals(0.0, clientsHelper.getById(ana.getIdclient()).getBalance(), 0.001);
    }

    @Test
    public void paymentInPartsClearsDebtAndEmptyAmountIsRefused() {
        Clients ana = addClient("Ana", 5.0, 0.30);
        startMain();
        PassengerDetailsActivity_ details = openDetails(0);

        details.findViewById(R.id.button_payment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK with no amount shows the no-value error, and the payment dialog stays
        // usable, since typing into it next still works.
        dialog.findViewById(R.id.ok).performClick();
        idle();
        assertEquals(main.getString(R.string.activity_passenger_modal_error_no_value),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(details.isFinishing());

        // "10" becomes 0.10, leaving 0.20 of the 0.30 balance.
        type((EditText) dialog.findViewById(R.id.edittextpayment_value), "10");
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(details.isFinishing());

        details = openDetails(0);
        pay(details, "20");
        assertTrue(details.isFinishing());
        // Delta 0.0 means the balance must be exactly zero. Plain double arithmetic would not give
        // that, since 0.30 minus 0.10 minus 0.20 leaves about -2.8e-17.
        assertEquals(0.0, clientsHelper.getById(ana.getIdclient()).getBalance(), 0.0);
    }

    @Test
    public void paymentWithZeroBalanceShowsErrorOnly() {
        addClient("Ana", 5.0, 0.0);
        startMain();
        PassengerDetailsActivity_ details = openDetails(0);

        details.findViewById(R.id.button_payment).performClick();
        idle();

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.activity_passenger_modal_error_empty_debt), shadowOf(error).getMessage().toString());
        // The error alert being the latest dialog shows the payment dialog was never opened for a
        // zero balance.
        assertEquals(error, ShadowDialog.getLatestDialog());
        assertFalse(details.isFinishing());
    }
}
