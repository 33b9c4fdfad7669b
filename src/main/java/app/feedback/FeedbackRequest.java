package app.feedback;

import a4.j_2;

import java.util.HashMap;
import java.util.Map;

import jsn.hdvideoplayer.FeedBackActivity;

public final class FeedbackRequest extends j_2 {
    public final FeedBackActivity activityRef;

    public FeedbackRequest(FeedBackActivity feedbackActivity, FeedbackSuccessListener feedbackSuccessListener, FeedbackErrorListener feedbackErrorListener) {
        // Responses go to the given success and error listeners.
        super("https://www.feedback-service.example/Wedding/index.php", feedbackSuccessListener, feedbackErrorListener);
        this.activityRef = feedbackActivity;
    }

    @Override
    public final Map<String, String> m() {
        HashMap hashMap = new HashMap();
        hashMap.put("email", this.activityRef.emailInput.getText().toString());
        hashMap.put("package_name", this.activityRef.getPackageName());
        hashMap.put("summary", this.activityRef.suggestionInput.getText().toString());
        return hashMap;
    }
}
