/*
 * Screen for adding a new passenger or editing an existing one, chosen by whether the launching
 * intent carries a client id extra. afterViews creates the ClientsHelper, sets up the fee field
 * and the buttons, and, when an id is given, loads that client into clientToEdit and fills the
 * fields with its values. The OK button checks that both fields are non-empty and turns the fee
 * text into a Double with changeMoneyStringToDouble. It then updates or adds the client through
 * the helper, and the modal is given isFinish true only on success.
 */
package br.com.milanor.caronapp_android.activity;

import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.milanor.caronapp_android.R;
import br.com.milanor.caronapp_android.dao.ClientsHelper;
import br.com.milanor.caronapp_android.model.Clients;
import br.com.milanor.caronapp_android.repository.DatabaseHelper;
import br.com.milanor.caronapp_android.util.Constants;
import br.com.milanor.caronapp_android.util.MoneyTextWatcher;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_passenger)
public class AddPassengersActivity extends BaseActivity {

    @ViewById
    Button button_cancel;

    @ViewById
    Button button_ok;

    @ViewById
    EditText edittext_passenger_name;

    @ViewById
    EditText edittext_passenger_fee;

    // == classes ==
    private DatabaseHelper helperClients;


    // == variables ==
    private Clients clientToEdit = null;


    @AfterViews
    void afterViews() {
        // The helper must exist before the id lookup below and before any button click, because
        // both use it.
        helperClients = new ClientsHelper(this);

        configureActionBar();

        edittext_passenger_fee.addTextChangedListener(new MoneyTextWatcher(edittext_passenger_fee));

        Currency currency = Currency.getInstance(Locale.getDefault());
        // The hint uses the currency symbol of the device's default locale.
        edittext_passenger_fee.setHint(currency.getSymbol() + " ...");

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected, so a name of just spaces passes.
                if (edittext_passenger_name.getText().toString().equals("")) {
                    modal(getString(R.string.modal_title_error), getString(R.string.activity_add_passenger_error_no_name), false);
                } else if (edittext_passenger_fee.getText().toString().equals("")) {
                    modal(getString(R.string.modal_title_error), getString(R.string.activity_add_passenger_error_no_fee), false);
                } else {
                    // clientToEdit is non-null only when the intent held an id, so this branch
                    // updates that client in place and keeps its other fields.
                    if (clientToEdit != null) {
                        Double fee = changeMoneyStringToDouble(edittext_passenger_fee.getText().toString());

                        clientToEdit.setTripvalue(fee);
                        clientToEdit.setName(edittext_passenger_name.getText().toString());

                        helperClients.updateData(clientToEdit);

                        modal(getString(R.string.modal_title_edit_passenger), getString(R.string.activity_add_passenger_success_edited), true);
                    } else if (clientToEdit == null) {
                        Double fee = changeMoneyStringToDouble(edittext_passenger_fee.getText().toString());
                        // A new client gets its name, the parsed fee and 0.0 as its third value.
                        Clients client = new Clients(edittext_passenger_name.getText().toString(), fee, 0.0);
                        helperClients.addData(client);

                        modal(getString(R.string.modal_title_new_passenger), getString(R.string.activity_add_passenger_success), true);
                    }
                }
            }
        });

        // -1 is the default returned when no id extra was sent, meaning add mode.
        int id = getIntent().getIntExtra(Constants.EXTRA_ID_CLIENT, -1);

        if (id != -1) {
            clientToEdit = (Clients) helperClients.getById(id);

            edittext_passenger_name.setText(clientToEdit.getName());
            // The fee is shown with the default currency format, the same formatter whose symbol
            // changeMoneyStringToDouble strips when saving.
            edittext_passenger_fee.setText(NumberFormat.getCurrencyInstance().format(clientToEdit.getTripvalue()));
        }
    }

    @Override
    protected void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();

        // Styling is skipped when there is no action bar or it is in list navigation mode.
        if (actionBar != null && actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST) {

            // set defaults
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.red_light));
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves the same as the back key.
                onBackPressed();

                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @UiThread
    protected void modal(String title, String msg, boolean isFinish) {
        modalMessage(title, msg , isFinish);
    }


    // == util ==
    public Double changeMoneyStringToDouble(String money) {
        // Removes the default currency's symbol and every comma and dot, then reads the remaining
        // digits as cents. For example, "1.234,56" becomes "123456", scaled to 123456.00 and
        // divided by 100 at scale 2 to give 1234.56. Text typed as "12" becomes 0.12.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();

        String currencySymbol = formatter.getCurrency().getSymbol();

        String cleanString = money.replace(currencySymbol, "").replaceAll("[,.]","");

        // Parse the string
        BigDecimal parsed = new BigDecimal(cleanString)
                .setScale(2, BigDecimal.ROUND_FLOOR)
                .divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

        // The BigDecimal is converted through its string form, so 1234.56 becomes the Double
        // 1234.56.
        return Double.valueOf(String.valueOf(parsed));
    }

    // == system overrides ==
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling.
        finish();
    }
}
