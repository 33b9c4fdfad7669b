package listeners;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import jsn.hdvideoplayer.activities.StartActivity;

/**
 * Completion handler for the requestReviewFlow task started by StartFeedbackDialogListener. On
 * success, the ReviewInfo is passed to launchReviewFlow; the outcome of that second task is
 * ignored.
 */
public final class StartFeedbackCompleteListener implements OnCompleteListener {
    public final StartActivity activity;
    public final ReviewManager reviewManager;

    public StartFeedbackCompleteListener(StartActivity activity, ReviewManager reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult()).addOnCompleteListener(new EmptyTaskCompleteListener());
        } else {
            // Only a failure is reported to the user, as a short toast.
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
