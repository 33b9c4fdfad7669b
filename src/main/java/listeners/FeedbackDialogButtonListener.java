/*
 * Submit button of AllVideosActivity's rating dialog, driven by the clickCount that
 * FifthStarClickListener sets to 2 and FourthStarClickListener sets to 1. A count of 2 records a
 * feedback flag and asks for an in-app review, a count of 1 opens FeedBackActivity, and any other
 * value leaves the dialog open with no effect.
 */
package listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import jsn.hdvideoplayer.FeedBackActivity;
import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;

public final class FeedbackDialogButtonListener implements View.OnClickListener {
    public final AllVideosActivity activity;
    public final Dialog dialog;

    public FeedbackDialogButtonListener(AllVideosActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.clickCount == 2) {
            // The preferences and editor are stored in the activity's fields, so later code there
            // sees the file named feedback_policy with Feedback set to true.
            activity.feedbackPrefs = activity.getSharedPreferences("feedback_policy", Context.MODE_PRIVATE);
            activity.feedbackPrefsEditor = activity.feedbackPrefs.edit();
            v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
            activity.feedbackPrefsEditor.putBoolean("Feedback", true);
            activity.feedbackPrefsEditor.apply();
            activity.feedbackPrefsEditor.commit();

            // Request the in-app review flow
            Context applicationContext = activity.getApplicationContext();
            // Falls back to the activity when no application context is returned, so
            // ReviewManagerFactory never receives null.
            Context context = applicationContext == null ? activity : applicationContext;
            ReviewManager reviewManager = ReviewManagerFactory.create(context);
            reviewManager.requestReviewFlow().addOnCompleteListener(new AllVideosFeedbackCompleteListener(activity, reviewManager));

            // The dialog closes at once, before the review request completes; its result goes to
            // AllVideosFeedbackCompleteListener.
            dialog.dismiss();
        } else if (activity.clickCount == 1) {
            v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
            dialog.dismiss();
            activity.startActivity(new Intent(activity, FeedBackActivity.class));
        }
    }
}
