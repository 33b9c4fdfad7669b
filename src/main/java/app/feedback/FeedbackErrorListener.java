/*
 * Volley error callback that reads the error's message and does nothing more.
 */
package app.feedback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FeedbackErrorListener implements Response.ErrorListener {
	@Override
	public final void onErrorResponse(VolleyError error) {
		error.getMessage();
	}
}
