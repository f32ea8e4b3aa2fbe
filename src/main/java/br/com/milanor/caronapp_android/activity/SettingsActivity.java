/*
 * Settings screen where the driver name stored in the first Settings row is edited and the
 * passengers are listed with a long-press menu to edit or delete them. The action bar button opens
 * AddPassengersActivity in add mode. The driver name is written back on every onPause, and the
 * passenger list is rebuilt in onRestart so changes made on the add/edit screen show up on return.
 * client_selected links the context menu callbacks to the delete confirmation.
 */
package br.com.milanor.caronapp_android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import br.com.milanor.caronapp_android.R;
import br.com.milanor.caronapp_android.adapter.PassengersSettingsAdapter;
import br.com.milanor.caronapp_android.dao.ClientsHelper;
import br.com.milanor.caronapp_android.dao.SettingsHelper;
import br.com.milanor.caronapp_android.model.Clients;
import br.com.milanor.caronapp_android.model.Settings;
import br.com.milanor.caronapp_android.repository.DatabaseHelper;
import br.com.milanor.caronapp_android.util.Constants;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_settings)
public class SettingsActivity extends AppCompatActivity {

    @ViewById
    EditText textview_driver_name;

    @ViewById
    ListView listview_passengers;


    // == classes ==
    private DatabaseHelper helperSettings;
    private DatabaseHelper helperClients;


    // == variables ==
    private PassengersSettingsAdapter adapter;
    private Settings settings;
    /**
     * Set when the context menu opens and read by the edit and delete handlers afterward.
     */
    private Clients client_selected;


    @AfterViews
    void afterViews() {
        // start helpers
        helperSettings = new SettingsHelper(this);
        helperClients = new ClientsHelper(this);

        // Only the first Settings row is read and updated here.
        settings = (Settings) helperSettings.getData().get(0);

        textview_driver_name.setText(settings.getNamemotorist());

        // go to the final text
        textview_driver_name.setSelection(textview_driver_name.getText().length());

        configureActionBar();

        List<Clients> listClients = helperClients.getData();

        if (listClients != null) {
            adapter = new PassengersSettingsAdapter(this, listClients);

            listview_passengers.setAdapter(adapter);

            // Registering the list makes a long press open the menu built in onCreateContextMenu.
            registerForContextMenu(listview_passengers);
        }
    }

    private void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null && actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST) {
            // inflate custom layout and set defaults
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.red_light));
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_custom);

            // The title view is looked up from the activity after the custom view is set.
            TextView textView = (TextView) findViewById(R.id.textview_title);
            textView.setText(R.string.activity_settings_title);

            ImageButton imageButton_add = (ImageButton) actionBar.getCustomView().findViewById(R.id.imagebutton_action);
            imageButton_add.setImageResource(R.drawable.ic_action_add_selector);
            imageButton_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), AddPassengersActivity_.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saved on every pause, including when leaving to add or edit a passenger, so the name is
        // kept without an explicit save button.
        settings.setNamemotorist(textview_driver_name.getText().toString());

        helperSettings.updateData(settings);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onRestart runs when returning from a stopped state, such as after AddPassengersActivity,
        // so a fresh adapter picks up added or edited clients.
        List<Clients> listClients = helperClients.getData();

        if (listClients != null) {
            adapter = new PassengersSettingsAdapter(this, listClients);

            listview_passengers.setAdapter(adapter);

            registerForContextMenu(listview_passengers);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // The long-pressed row's client is stored here because the handlers below use
        // client_selected rather than reading the menu info.
        client_selected = (Clients) adapter.getItem(info.position);

        menu.setHeaderTitle(R.string.menu);

        // Item ids come from Constants and are matched in onContextItemSelected, with order 0 and
        // 1 putting edit above delete.
        menu.add(0, Constants.LIST_VIEW_MENU_EDIT, 0, R.string.menu_edit);
        menu.add(0, Constants.LIST_VIEW_MENU_DELETE, 1, R.string.menu_delete);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {

            case Constants.LIST_VIEW_MENU_EDIT:
                Intent intent = new Intent(SettingsActivity.this, AddPassengersActivity_.class);
                // Passing the id makes AddPassengersActivity open in edit mode for this client.
                intent.putExtra(Constants.EXTRA_ID_CLIENT, client_selected.getIdclient());
                startActivity(intent);

                break;

            case Constants.LIST_VIEW_MENU_DELETE:
                deleteConfirmation();

                break;

            default:
                // Unknown items return false so other handlers can process them.
                return false;
        }
        return true;
    }


    // == system overrides ==
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void deleteConfirmation()
    {
        new AlertDialog.Builder(this)
                .setTitle(R.string.modal_title_atention)
                .setMessage(R.string.activity_settings_delete_confirmation)
                .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Removes the client from the database, then from the adapter's list, and
                        // refreshes the view without reloading from the database.
                        helperClients.delete(client_selected);
                        adapter.deleteItem(client_selected);
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.general_cancel, null)
                .show();
    }
}
