/*
 * Task completion listener that ignores the outcome; StartFeedbackCompleteListener attaches it to
 * launchReviewFlow.
 */
package listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class EmptyTaskCompleteListener implements OnCompleteListener {
    @Override
    public void onComplete(Task task) {
    }
}
