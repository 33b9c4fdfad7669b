/*
 * Reads the ratingChoice written by the StartRating star listeners, where only five stars gives 2
 * and every lower rating gives 1. A value of 2 records a feedback flag through the activity's
 * editor and starts an in-app review request, while 1 sends the user to FeedBackActivity.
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
import jsn.hdvideoplayer.activities.StartActivity;

/**
 * Submit button of StartActivity's rating dialog. Any ratingChoice other than 2 or 1 leaves the
 * dialog open with no effect.
 */
public final class StartFeedbackDialogListener implements View.OnClickListener {
    public final StartActivity activity;
    public final Dialog dialog;

    public StartFeedbackDialogListener(StartActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.ratingChoice == 2) {
            v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
            // feedbackEditor belongs to StartActivity and must already exist, since this listener
            // never creates it.
            activity.feedbackEditor.putBoolean("Feedback", true);
            activity.feedbackEditor.apply();
            activity.feedbackEditor.commit();
            // Request the in-app review flow
            Context applicationContext = activity.getApplicationContext();
            // Using the activity when no application context comes back keeps ReviewManagerFactory
            // from receiving null.
            Context context = applicationContext == null ? activity : applicationContext;
            ReviewManager reviewManager = ReviewManagerFactory.create(context);
            reviewManager.requestReviewFlow().addOnCompleteListener(new StartFeedbackCompleteListener(activity, reviewManager));
            // The dialog closes without waiting; StartFeedbackCompleteListener later launches the
            // review or shows a toast.
            dialog.dismiss();
        } else if (activity.ratingChoice == 1) {
            v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
            dialog.dismiss();
            activity.startActivity(new Intent(activity, FeedBackActivity.class));
        }
    }
}
