/*
 * Robolectric tests for the settings screen and the add and edit passenger form. Settings is
 * opened through the main screen's action button, and the form is built from whatever intent
 * settings started. Going back is simulated with a full stop-restart cycle so the list reloads.
 * The checks cover the saved driver name, list contents, form validation and saving, edit prefill,
 * delete confirmation and the money field's cents entry.
 */
package br.com.milanor.caronapp_android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.milanor.caronapp_android.activity.AddPassengersActivity_;
import br.com.milanor.caronapp_android.activity.MainActivity_;
import br.com.milanor.caronapp_android.activity.SettingsActivity_;
import br.com.milanor.caronapp_android.dao.ClientsHelper;
import br.com.milanor.caronapp_android.dao.SettingsHelper;
import br.com.milanor.caronapp_android.model.Clients;
import br.com.milanor.caronapp_android.model.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 to 11: the driver's name, the passenger list in settings, adding, editing and deleting a
 * passenger, and money entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private ClientsHelper clientsHelper;
    private ActivityController<SettingsActivity_> controller;
    private SettingsActivity_ settings;

    @Before
    public void setUp() {
        clientsHelper = new ClientsHelper(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens settings through the main screen's action bar button. */
    private void openSettings() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The main screen's action button must start the settings activity; its intent is then
        // used to build settings directly.
        main.findViewById(R.id.imagebutton_action).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(SettingsActivity_.class, intent).setup();
        settings = controller.get();
        idle();
    }

    /**
     * Also asserts the intent targets the form, so the wrong screen fails here, not later.
     */
    private AddPassengersActivity_ startedForm() {
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddPassengersActivity_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddPassengersActivity_.class, intent).setup().get();
    }

    private void returnToSettings() {
        // Mirrors leaving for the form and coming back, so settings reloads its list in the later
        // lifecycle steps.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    private ListView list() {
        return (ListView) settings.findViewById(R.id.listview_passengers);
    }

    private String rowText(int position, int id) {
        return ((TextView) list().getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Long-presses a row and picks an item of the context menu that opens. */
    private void contextMenu(int position, int item) {
        // The context menu comes up as an alert dialog; item 0 is edit and item 1 is delete in
        // these tests.
        list().getChildAt(position).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
    }

    private static String latestModalMessage() {
        // Drains the looper first so a modal posted by the click is already showing.
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void driverNameIsSavedOnPauseAndShownAgain() {
        openSettings();
        assertEquals(settings.getString(R.string.activity_settings_title),
                ((TextView) settings.findViewById(R.id.textview_title)).getText().toString());
        EditText name = (EditText) settings.findViewById(R.id.textview_driver_name);
        // A fresh database holds an empty driver name.
        assertEquals("", name.getText().toString());

        name.setText("Marcos");
        // The name is typed but never confirmed, so it must be saved by the lifecycle calls before
        // destroy.
        controller.pause().stop().destroy();

        assertEquals("Marcos", ((Settings) new SettingsHelper(settings).getData().get(0)).getNamemotorist());
        openSettings();
        assertEquals("Marcos", ((EditText) settings.findViewById(R.id.textview_driver_name)).getText().toString());
    }

    @Test
    public void listShowsEveryPassengerWithTripValue() {
        clientsHelper.addData(new Clients("Ana", 5.0, 0.0));
        clientsHelper.addData(new Clients("Bia", 12.5, 3.0));
        openSettings();

        assertEquals(2, list().getChildCount());
        assertEquals("Bia", rowText(1, R.id.textview_name));
        // Trip values show in the same "$12.50" form the money field produces, not the R$ form of
        // the main screen.
        assertEquals("$12.50", rowText(1, R.id.textview_value));
    }

    @Test
    public void addPassengerChecksBothFieldsThenSaves() {
        openSettings();
        settings.findViewById(R.id.imagebutton_action).performClick();
        AddPassengersActivity_ form = startedForm();
        EditText name = (EditText) form.findViewById(R.id.edittext_passenger_name);
        EditText fee = (EditText) form.findViewById(R.id.edittext_passenger_fee);

        // The name is checked before the fee, and nothing is saved until both pass.
        form.findViewById(R.id.button_ok).performClick();
        assertEquals(form.getString(R.string.activity_add_passenger_error_no_name), latestModalMessage());
        pressOk();
        assertFalse(form.isFinishing());

        type(name, "Carla");
        form.findViewById(R.id.button_ok).performClick();
        assertEquals(form.getString(R.string.activity_add_passenger_error_no_fee), latestModalMessage());
        pressOk();
        assertFalse(form.isFinishing());
        assertEquals(0, clientsHelper.getData().size());

        // "750" becomes $7.50, which is stored as 7.5 with a starting balance of 0.
        type(fee, "750");
        form.findViewById(R.id.button_ok).performClick();
        assertEquals(form.getString(R.string.activity_add_passenger_success), latestModalMessage());
        pressOk();
        assertTrue(form.isFinishing());

        Clients saved = clientsHelper.getData().get(0);
        assertEquals("Carla", saved.getName());
        assertEquals(7.5, saved.getTripvalue(), 0.001);
        assertEquals(0.0, saved.getBalance(), 0.001);
        returnToSettings();
        assertEquals("Carla", rowText(0, R.id.textview_name));
        // A newly built main screen must list the new passenger too.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idle();
        assertEquals(1, ((ListView) main.findViewById(R.id.listview_passengers)).getAdapter().getCount());
    }

    @Test
    public void editShowsStoredNameAndFeeAndSavesChange() {
        clientsHelper.addData(new Clients("Ana", 5.0, 2.0));
        openSettings();

        contextMenu(0, 0);
        AddPassengersActivity_ form = startedForm();
        EditText name = (EditText) form.findViewById(R.id.edittext_passenger_name);
        assertEquals("Ana", name.getText().toString());
        // Edit mode fills the fee through the same currency format, so 5.0 reads "$5.00".
        assertEquals("$5.00", ((EditText) form.findViewById(R.id.edittext_passenger_fee)).getText().toString());

        // Appends to the prefilled "Ana", giving "Ana Paula".
        type(name, " Paula");
        form.findViewById(R.id.button_ok).performClick();
        assertEquals(form.getString(R.string.activity_add_passenger_success_edited), latestModalMessage());
        pressOk();
        assertTrue(form.isFinishing());

        Clients saved = clientsHelper.getData().get(0);
        assertEquals("Ana Paula", saved.getName());
        assertEquals(5.0, saved.getTripvalue(), 0.001);
        returnToSettings();
        assertEquals("Ana Paula", rowText(0, R.id.textview_name));
    }

    @Test
    public void deleteAsksConfirmationAndCancelKeepsPassenger() {
        clientsHelper.addData(new Clients("Ana", 5.0, 0.0));
        clientsHelper.addData(new Clients("Bia", 3.0, 0.0));
        openSettings();

        contextMenu(0, 1);
        AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must leave both passengers in place.
        confirmation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, clientsHelper.getData().size());

        contextMenu(0, 1);
        // The positive button removes the first row, Ana. The list must update while settings
        // stays open, with no lifecycle cycle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, clientsHelper.getData().size());
        assertEquals("Bia", clientsHelper.getData().get(0).getName());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Bia", rowText(0, R.id.textview_name));
    }

    @Test
    public void moneyFieldShowsTypedDigitsAsCents() {
        // Built without an intent, so the form is in add mode with empty fields.
        AddPassengersActivity_ form = Robolectric.buildActivity(AddPassengersActivity_.class).setup().get();
        EditText fee = (EditText) form.findViewById(R.id.edittext_passenger_fee);

        type(fee, "1250");
        assertEquals("$12.50", fee.getText().toString());
        // changeMoneyStringToDouble must read the formatted text back, "$12.50" to 12.5.
        assertEquals(12.5, form.changeMoneyStringToDouble(fee.getText().toString()), 0.001);

        // Dropping the last character leaves digits 125, shown as $1.25 with the caret back at the
        // end.
        fee.getText().delete(fee.length() - 1, fee.length());
        assertEquals("$1.25", fee.getText().toString());
        assertEquals(fee.length(), fee.getSelectionEnd());
    }
}
