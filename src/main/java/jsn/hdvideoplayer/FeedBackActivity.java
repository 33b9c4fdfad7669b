/*
 * Shows a feedback form with an email field, a suggestion field and three rating bars, and queues
 * a feedback request through Volley when send is tapped. The checks run in a fixed order and stop
 * at the first failure, each with its own toast: empty email, email not matching the pattern, then
 * the interface, experience and overall ratings left at zero. A FeedbackRequest is built and added
 * to a new request queue only when every check passes.
 */
package jsn.hdvideoplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;

import app.feedback.FeedbackErrorListener;
import app.feedback.FeedbackRequest;
import app.feedback.FeedbackSuccessListener;

import jsn.hdvideoplayer.languages.BaseLanguageActivity;

public class FeedBackActivity extends BaseLanguageActivity {
    public TextView sendButton;
    public EditText emailInput;
    public EditText suggestionInput;
    public RatingBar rateRatingBar;
    public RatingBar uiRatingBar;
    public RatingBar experienceRatingBar;
    public String emailPattern;

    @SuppressLint("WrongViewCast")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        emailInput = findViewById(R.id.edit_text);
        suggestionInput = findViewById(R.id.suggesion);
        sendButton = findViewById(R.id.send);
        uiRatingBar = findViewById(R.id.uirate);
        experienceRatingBar = findViewById(R.id.exprate);
        rateRatingBar = findViewById(R.id.rate);
        emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The emptiness check uses the raw text while the pattern check trims first, so
                // input of only spaces gets past this check and then gets the invalid-email toast.
                if (!emailInput.getText().toString().equals("")) {
                    if (emailInput.getText().toString().trim().matches(emailPattern)) {
                        // A rating of 0 means the bar was left untouched.
                        if(uiRatingBar.getRating() != 0){
                            if (experienceRatingBar.getRating() != 0) {
                                if (rateRatingBar.getRating() != 0) {
                                    // The request receives the activity itself along with both
                                    // listeners, and Volley.newRequestQueue creates a fresh queue
                                    // on each successful send.
                                    FeedbackRequest request = new FeedbackRequest(FeedBackActivity.this, new FeedbackSuccessListener(FeedBackActivity.this), new FeedbackErrorListener());
                                    Volley.newRequestQueue(FeedBackActivity.this).add(request);
                                } else {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.give_rate_star), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.experience_rate_star), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.interface_rate_star), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
