package id.co.pritedex.arinaspg.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats amounts as Indonesian Rupiah text, whole rupiah with dots between thousands, for
 * example 1500000 becomes "Rp 1.500.000".
 */
public class CurrencyUtil {

    public static String formatIdr(double amount) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        return "Rp " + format.format(amount);
    }
}
