/*
 * Details screen for one passenger, loaded by the id extra, that shows the name and the stored
 * balance as the debt to pay. The payment button checks the debt is positive and then opens a
 * dialog where an amount is typed. The amount is parsed with changeMoneyStringToDouble and refused
 * if it is larger than the debt. Otherwise it is subtracted from the balance, saved through the
 * helper, and the screen closes.
 */
package br.com.milanor.caronapp_android.activity;

import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.milanor.caronapp_android.R;
import br.com.milanor.caronapp_android.dao.ClientsHelper;
import br.com.milanor.caronapp_android.model.Clients;
import br.com.milanor.caronapp_android.repository.DatabaseHelper;
import br.com.milanor.caronapp_android.util.Constants;
import br.com.milanor.caronapp_android.util.MoneyTextWatcher;
import br.com.milanor.caronapp_android.util.Util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_passenger_details)
public class PassengerDetailsActivity extends BaseActivity {

    @ViewById
    TextView textview_name, textview_total_debt;

    @ViewById
    Button button_payment;


    // == classes ==
    private DatabaseHelper helperClients;


    // == variables ==
    private Clients client;
    /**
     * A copy of the balance taken at load time. It is never refreshed while the screen is open,
     * and both the payment button and the dialog check against it.
     */
    private double totalDebt;

    @AfterViews
    void afterViews() {
        // start helpers
        helperClients = new ClientsHelper(this);

        // Without an id, client stays null and totalDebt stays 0.0, so the payment button only
        // shows the empty-debt error.
        int id = getIntent().getIntExtra(Constants.EXTRA_ID_CLIENT, -1);

        if (id != -1) {
            client = (Clients) helperClients.getById(id);

            totalDebt = client.getBalance();

            String formatted = Util.formatMoney(totalDebt);

            textview_total_debt.setText(formatted);
            textview_name.setText(client.getName());
        }

        button_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive balance opens the payment dialog, so a zero or negative balance
                // gets the error instead.
                if (totalDebt > 0) {
                    payAction();
                } else {
                    modalMessage(getString(R.string.modal_title_error), getString(R.string.activity_passenger_modal_error_empty_debt), false);
                }
            }
        });

        configureActionBar();
    }

    @Override
    protected void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null && actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST) {

            // set defaults
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.red_light));
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            // Shows the up arrow, which arrives as android.R.id.home below.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    // == system overrides ==
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void payAction() {
        // A new dialog and listeners are built on every press, so no amount is kept from an
        // earlier attempt.
        final Dialog paymentDialog = new Dialog(this);
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.dialog_pay_action);

        final EditText edittextpayment_value = (EditText) paymentDialog.findViewById(R.id.edittextpayment_value);
        // The typed amount is later parsed by changeMoneyStringToDouble, which strips the currency
        // symbol and separators.
        edittextpayment_value.addTextChangedListener(new MoneyTextWatcher(edittextpayment_value));

        Currency currency = Currency.getInstance(Locale.getDefault());
        edittextpayment_value.setHint(currency.getSymbol() + " ...");

        Button okBtn = (Button) paymentDialog.findViewById(R.id.ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount has nothing to parse, so the dialog stays open for a value.
                if (edittextpayment_value.getText().toString().equals("")) {
                    modalMessage(getString(R.string.modal_title_error), getString(R.string.activity_passenger_modal_error_no_value), false);
                    return;
                }

                Double payment = changeMoneyStringToDouble(edittextpayment_value.getText().toString());

                // Only a payment larger than the debt is refused. Paying the exact debt leaves a
                // balance of 0.
                if (totalDebt < payment) {
                    modalMessage(getString(R.string.modal_title_error), getString(R.string.activity_passenger_modal_error), false);
                } else {
                    // Subtracted in decimal, so paying 0.10 of 0.30 leaves exactly 0.20 to pay.
                    client.setBalance(BigDecimal.valueOf(totalDebt).subtract(BigDecimal.valueOf(payment)).doubleValue());

                    // The balance is saved before the screen is closed, so MainActivity's reload
                    // on resume shows the new value.
                    helperClients.updateData(client);

                    PassengerDetailsActivity.this.finish();
                }

                // Reached both after an overpayment error and after a saved payment, so the dialog
                // closes either way.
                paymentDialog.dismiss();
            }
        });

        Button cancelBtn = (Button) paymentDialog.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDialog.dismiss();
            }
        });

        paymentDialog.show();
    }


    // == util ==
    public Double changeMoneyStringToDouble(String money) {
        // Same cents parsing as in AddPassengersActivity: "50,00" becomes "5000" and then 50.00.
        // Text without digits throws NumberFormatException, so onClick refuses an empty amount.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();

        String currencySymbol = formatter.getCurrency().getSymbol();

        String cleanString = money.replace(currencySymbol, "").replaceAll("[,.]","");

        // Parse the string
        BigDecimal parsed = new BigDecimal(cleanString)
                .setScale(2, BigDecimal.ROUND_FLOOR)
                .divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

        // The result goes through the BigDecimal's string form, so 50.00 becomes the Double 50.0.
        return Double.valueOf(String.valueOf(parsed));
    }
}
