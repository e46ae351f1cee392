/*
 * Builds a new SimpleDateFormat from the date_readable pattern resource on each call. When the
 * months_decl array is non-empty, its entries replace the default locale's month names; an empty
 * array keeps the locale names.
 */
package uz.muloqot.app.util;

import android.content.Context;
import android.content.res.Resources;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import uz.muloqot.app.R;

public class DateFormatter {

    public static SimpleDateFormat getInstance(Context ctx) {
        final Resources res = ctx.getResources();
        final String[] mon_dec = res.getStringArray(R.array.months_decl);
        final DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        final SimpleDateFormat sdf = new SimpleDateFormat(res.getString(R.string.date_readable));
        if (mon_dec.length > 0) {
            dfs.setMonths(mon_dec);
            sdf.setDateFormatSymbols(dfs);
        }
        return sdf;
    }
}
