/*
 * Draws the one-star state of StartActivity's rating row: the label is made fully opaque and
 * enabled, emoji2 is shown, only the first star is filled and ratingChoice becomes 1.
 */
package listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.StartActivity;

/**
 * StartActivity one-star handler. It sets ratingChoice to 1, so the feedback button opens
 * FeedBackActivity rather than the review request.
 */
public final class StartRatingOneStarListener implements View.OnClickListener {
    public final StartActivity activity;
    public final TextView ratingLabel;
    public final ImageView emojiView, star1, star2, star3, star4, star5;

    public StartRatingOneStarListener(StartActivity activity, TextView ratingLabel,
                                      ImageView emojiView, ImageView star1, ImageView star2,
                                      ImageView star3, ImageView star4, ImageView star5) {
        this.activity = activity;
        this.ratingLabel = ratingLabel;
        this.emojiView = emojiView;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
    }

    @Override
    public void onClick(View v) {
        ratingLabel.setAlpha(1.0f);
        ratingLabel.setEnabled(true);
        activity.ratingChoice = 1;
        // emoji2 is shared with the two-star handler, so the face alone does not tell one star
        // from two.
        emojiView.setImageResource(R.drawable.emoji2);
        star1.setImageResource(R.drawable.star_filled11);
        // Stars two through five are set unfilled explicitly, so any higher rating chosen earlier
        // is cleared from the row.
        star2.setImageResource(R.drawable.star_unfilled11);
        star3.setImageResource(R.drawable.star_unfilled11);
        star4.setImageResource(R.drawable.star_unfilled11);
        star5.setImageResource(R.drawable.star_unfilled11);
    }
}
