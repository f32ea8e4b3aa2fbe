/*
 * Rewrites an EditText's content after every edit, reading all digits typed so far as a number of
 * cents and showing that amount in currency form, with the caret kept at the end.
 */
package br.com.milanor.caronapp_android.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * Shows the digits typed in a field as cents in the default locale's currency format, e.g. typing
 * 1, 2, 5, 0 shows $12.50 under en-US. Text without digits is left empty.
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Deleting the last character of "$12.50" leaves "$12.5", whose digits 125 show as $1.25.
        String digits = editable.toString().replaceAll("[^0-9]", "");
        // The empty check comes first because new BigDecimal("") throws; movePointLeft(2) turns
        // 1250 into an exact 12.50 with no floating-point rounding.
        String formatted = digits.isEmpty() ? "" :
                NumberFormat.getCurrencyInstance().format(new BigDecimal(digits).movePointLeft(2));

        // The listener is taken off while the text is replaced, so this change does not run it again.
        editText.removeTextChangedListener(this);
        editText.setText(formatted);
        // Moving the caret to the end makes the next typed digit land after the formatted amount,
        // not inside it.
        editText.setSelection(formatted.length());
        editText.addTextChangedListener(this);
    }
}
