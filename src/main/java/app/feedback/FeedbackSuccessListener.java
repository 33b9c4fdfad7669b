/*
 * Volley success callback for the feedback activity it holds. Any response, whatever its body,
 * shows the sent-feedback toast and then finishes that activity.
 */
package app.feedback;

import android.widget.Toast;

import jsn.hdvideoplayer.FeedBackActivity;
import jsn.hdvideoplayer.R;

import com.android.volley.Response;

public final class FeedbackSuccessListener implements Response.Listener<String> {
    public final FeedBackActivity activityRef;

    public FeedbackSuccessListener(FeedBackActivity activity) {
        this.activityRef = activity;
    }

    @Override
    public final void onResponse(String s) {
        FeedBackActivity context = this.activityRef;
        // The toast is built while the activity is still alive, before finish below.
        Toast.makeText(context, context.getResources().getString(R.string.send_feedback_success), Toast.LENGTH_SHORT).show();
        this.activityRef.finish();
    }
}
