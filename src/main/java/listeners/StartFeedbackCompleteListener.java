package listeners;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jsn.hdvideoplayer.activities.StartActivity;

/**
 * Completion handler for the reviewManager.b() task started by StartFeedbackDialogListener. On
 * success, the result is cast to f9.b_2 and passed to reviewManager.a; the outcome of that second
 * task is ignored.
 */
public final class StartFeedbackCompleteListener implements OnCompleteListener {
    public final StartActivity activity;
    public final f9.f reviewManager;

    public StartFeedbackCompleteListener(StartActivity activity, f9.f reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task task) {
        StartActivity activity = this.activity;
        f9.f reviewManager = this.reviewManager;
        int defaultCode = StartActivity.defaultCode;
        if (task.isSuccessful()) {
            reviewManager.a(activity, (f9.b_2) task.getResult()).addOnCompleteListener(new EmptyTaskCompleteListener());
        } else {
            // Only a failure is reported to the user, as a short toast.
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
