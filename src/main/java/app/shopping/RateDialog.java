/*
 * Shows a star-rating dialog and acts on the submitted whole-star rating. onRated asks again on
 * zero stars; otherwise it records in the preferences file named by
 * DocumentFetcher.getAppPackage() that rating was answered. A rating under five also turns the
 * prompt off and offers a feedback email to the admin address from the remote settings. Five stars
 * opens the store listing, first through a market: link and then through the web page.
 */
package app.shopping;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calrelia.smartwatchshopping.R;

/**
 * The rate prompt of scheduleRatePrompt, answered like HomePageActivity's rating dialog: five
 * stars open the store page, fewer offer to send feedback. It needs no listener on the host
 * activity, so any screen can show it.
 */
public class RateDialog {

    /**
     * showAdMob is not used: every caller passes false and nothing tells what it would switch.
     */
    public static void show(final Context context, final boolean showAdMob) {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole-star steps make the int cast in the positive button lose nothing, e.g. 3.0 becomes
        // 3.
        ratingBar.setStepSize(1);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(context)
                .setTitle(R.string.action_rate)
                .setMessage(R.string.message_rate)
                .setView(layout)
                .setPositiveButton(R.string.submit, (d, w) -> onRated(context, showAdMob, (int) ratingBar.getRating()))
                .setNegativeButton(R.string.later, null)
                .show();
    }

    private static void onRated(Context context, boolean showAdMob, int rating) {
        // A zero rating asks again until a star is chosen.
        if (rating == 0) {
            Toast.makeText(context, context.getString(R.string.message_rate), Toast.LENGTH_LONG).show();
            // Builds a fresh dialog, so the user can repeat zero ratings and get a new prompt each
            // time.
            show(context, showAdMob);
            return;
        }
        // The same file AppComponent.preferences() injects, so screens reading these keys see the
        // result.
        SharedPreferences.Editor editor = context.getSharedPreferences(DocumentFetcher.getAppPackage(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_rate_btn_click", true);
        if (rating < 5) {
            // Only ratings below five write this key; a five-star rating leaves any earlier value
            // as it was.
            editor.putBoolean("enable_rate_app", false);
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.rate_feedback))
                    .setPositiveButton(context.getString(R.string.yes), (d, w) -> sendFeedbackEmail(context))
                    .setNegativeButton(context.getString(R.string.no), null)
                    .show();
        } else {
            openPlayStore(context);
        }
        // Both keys go out in one asynchronous write, after the follow-up dialog or store page has
        // been started.
        editor.apply();
    }

    private static void sendFeedbackEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        // The recipient comes from the remote settings returned by
        // ProductSaver.getCommonCodeParam().
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ProductSaver.getCommonCodeParam().getAdminMail()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Application: " + context.getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(context, context.getString(R.string.noEmailClientInstalled), Toast.LENGTH_SHORT).show();
        }
    }

    private static void openPlayStore(Context context) {
        try {
            // The market: scheme needs a store app; without one startActivity throws and the web
            // address below is tried.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.storeapp")));
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.storeapp")));
            } catch (Exception ignored) {
                Toast.makeText(context, "Play store not installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
