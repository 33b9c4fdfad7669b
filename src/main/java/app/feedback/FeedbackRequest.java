package app.feedback;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import jsn.hdvideoplayer.FeedBackActivity;

public final class FeedbackRequest extends StringRequest {
    public final FeedBackActivity activityRef;

    public FeedbackRequest(FeedBackActivity feedbackActivity, FeedbackSuccessListener feedbackSuccessListener, FeedbackErrorListener feedbackErrorListener) {
        // Responses go to the given success and error listeners. POST, because Volley sends
        // getParams() only in the body of a POST or PUT. AppUtils.serverUrl lets a run or test
        // point the request at the replacement server.
        super(Request.Method.POST, AppUtils.serverUrl("https://www.feedback-service.example/Wedding/index.php"), feedbackSuccessListener, feedbackErrorListener);
        this.activityRef = feedbackActivity;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("email", this.activityRef.emailInput.getText().toString());
        hashMap.put("package_name", this.activityRef.getPackageName());
        hashMap.put("summary", this.activityRef.suggestionInput.getText().toString());
        return hashMap;
    }
}
