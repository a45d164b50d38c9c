// Stand-in for the app-rating dialog library's RatingDialogListener (com.stepstone.apprating.listener), not served.
package com.stepstone.apprating.listener;

/**
 * Implemented by the activity that shows the rating dialog; gets its button clicks.
 */
public interface RatingDialogListener {
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
