/*
 * Lets the user pick a currency from a list read from the bundled asset currency.json, then saves
 * the chosen code and rate to the app's private preferences and restarts the current activity so
 * it rebuilds with the new values. showCurrencyDialog builds the dialog, and a tap on a row runs
 * saveCurrency.
 */
package app.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.MyCurrency;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CurrencyPicker {
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * which is the index of the tapped row, so the adapter item at that index is the chosen
     * currency; ctx must be an Activity for the cast below.
     */
    private static void saveCurrency(ArrayAdapter<MyCurrency> arrayAdapter, SharedPreferences.Editor editor, Context ctx, DialogInterface dialogInterface, int which) {
        MyCurrency currency = arrayAdapter.getItem(which);
        editor.putString("currency", currency.getCode());
        // The rate is narrowed to float because that is the type stored under currency_rate.
        editor.putFloat("currency_rate", (float) currency.getRate());
        editor.apply();
        // Finishing the activity and starting its own intent recreates the screen, so it reads the
        // new currency.
        Activity activity = (Activity) ctx;
        activity.finish();
        ctx.startActivity(activity.getIntent());
    }

    public static void showCurrencyDialog(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        String jsonString = DocumentFetcher.readAsset(ctx, "currency.json");
        // An empty asset string shows no dialog at all.
        if (!jsonString.equals("")) {
            List<MyCurrency> currencies = new Gson().fromJson(jsonString, new TypeToken<List<MyCurrency>>() { }.getType());
            final ArrayAdapter<MyCurrency> arrayAdapter =
                    new ArrayAdapter<>(ctx, android.R.layout.select_dialog_singlechoice);

            arrayAdapter.addAll(currencies);

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(ctx);
            builderSingle.setTitle(ctx.getResources().getString(R.string.change_currency));

            builderSingle.setNegativeButton("cancel", (dialog, which) -> dismissDialog(dialog, which));

            builderSingle.setAdapter(arrayAdapter, (dialog, which) -> saveCurrency(arrayAdapter, editor, ctx, dialog, which));
            builderSingle.create().show();
        }
    }
}
