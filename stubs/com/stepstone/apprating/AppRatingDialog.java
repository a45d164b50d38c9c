// Stand-in for the app-rating dialog library's AppRatingDialog (com.stepstone.apprating), not served.
package com.stepstone.apprating;

import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

/**
 * A star rating dialog: title, description, five stars with a note for the chosen one and an
 * optional comment. Its buttons call the RatingDialogListener the activity implements.
 */
public class AppRatingDialog {
    private final FragmentActivity activity;
    private final Builder builder;

    private AppRatingDialog(FragmentActivity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    /**
     * Builds a plain AlertDialog and shows it at once, unlike the library, which shows its dialog
     * through a DialogFragment. So here the dialog is not restored when the activity is recreated,
     * for example on rotation.
     */
    public void show() {
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);

        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextSize(20);
        setTextColor(title, builder.titleTextColor);
        content.addView(title);

        TextView description = new TextView(activity);
        description.setText(builder.description);
        setTextColor(description, builder.descriptionTextColor);
        content.addView(description);

        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(builder.defaultRating);
        if (builder.starColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, builder.starColor)));
        }
        content.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView note = new TextView(activity);
        setTextColor(note, builder.noteDescriptionTextColor);
        content.addView(note);
        // The note describes the chosen star count, e.g. the 2nd description for two stars.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            int stars = (int) rating;
            note.setText(builder.noteDescriptions != null && stars >= 1 && stars <= builder.noteDescriptions.size()
                    ? builder.noteDescriptions.get(stars - 1) : "");
        });

        EditText comment = new EditText(activity);
        if (builder.commentInputEnabled) {
            if (builder.hintTextColor != 0) {
                comment.setHintTextColor(ContextCompat.getColor(activity, builder.hintTextColor));
            }
            setTextColor(comment, builder.commentTextColor);
            if (builder.commentBackgroundColor != 0) {
                comment.setBackgroundColor(ContextCompat.getColor(activity, builder.commentBackgroundColor));
            }
            content.addView(comment);
        }

        RatingDialogListener listener = (RatingDialogListener) activity;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.positiveButtonText,
                        (d, w) -> listener.onPositiveButtonClicked((int) ratingBar.getRating(), comment.getText().toString()))
                .setNegativeButton(builder.negativeButtonText, (d, w) -> listener.onNegativeButtonClicked())
                .create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dialog.show();
    }

    private void setTextColor(TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * Colors are given as color resource ids; 0 keeps the theme's color.
     */
    public static class Builder {
        private String positiveButtonText;
        private String negativeButtonText;
        private List<String> noteDescriptions;
        private int defaultRating;
        private String title;
        private String description;
        private boolean commentInputEnabled = true;
        private int starColor;
        private int noteDescriptionTextColor;
        private int titleTextColor;
        private int descriptionTextColor;
        private int hintTextColor;
        private int commentTextColor;
        private int commentBackgroundColor;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeButtonText = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            this.noteDescriptions = noteDescriptions;
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCommentInputEnabled(boolean enabled) {
            commentInputEnabled = enabled;
            return this;
        }

        public Builder setStarColor(int colorRes) {
            starColor = colorRes;
            return this;
        }

        public Builder setNoteDescriptionTextColor(int colorRes) {
            noteDescriptionTextColor = colorRes;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            titleTextColor = colorRes;
            return this;
        }

        public Builder setDescriptionTextColor(int colorRes) {
            descriptionTextColor = colorRes;
            return this;
        }

        public Builder setHintTextColor(int colorRes) {
            hintTextColor = colorRes;
            return this;
        }

        public Builder setCommentTextColor(int colorRes) {
            commentTextColor = colorRes;
            return this;
        }

        public Builder setCommentBackgroundColor(int colorRes) {
            commentBackgroundColor = colorRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * The activity must implement RatingDialogListener; it gets the button clicks.
         */
        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
