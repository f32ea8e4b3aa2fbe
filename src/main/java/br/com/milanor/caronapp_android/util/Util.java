/*
 * Formats amounts as Brazilian real currency text.
 */
package br.com.milanor.caronapp_android.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Util {

    /**
     * Formatador de valor em moeda brasileira
     *
     * @param totalDebt Total divida
     * @return R$1.000,00
     */
    public static String formatMoney(double totalDebt) {
        DecimalFormat df = new DecimalFormat("#.00");

        String debtToFormat = df.format(totalDebt);

        // The default-locale format may use either separator, so both are stripped, leaving whole
        // cents: 1234.5 becomes "1234.50", then "123450".
        String cleanString = debtToFormat.replaceAll("[,.]", "");

        // Dividing by 100 with scale kept at 2 restores the amount, 1234.50, which the pt-BR
        // formatter renders with dot grouping and a comma decimal.
        BigDecimal parsed = new BigDecimal(cleanString).setScale(2, BigDecimal.ROUND_FLOOR).
                divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

        NumberFormat formatter = NumberFormat.getCurrencyInstance(locale_pt_BR());
        return formatter.format(parsed);
    }

    /**
     * Locale brasileiro
     *
     * @return Locale pt_BR
     */
    public static Locale locale_pt_BR() {
        return new Locale("pt", "BR");
    }
}
