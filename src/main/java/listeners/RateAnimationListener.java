package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Listens to the rating dialog's Lottie animation: when it ends, the animation makes way for the
 * row of stars.
 */
public final class RateAnimationListener extends AnimatorListenerAdapter {
    public final LinearLayout rateStar;
    public final LottieAnimationView lottieView;

    public RateAnimationListener(LinearLayout rateStar, LottieAnimationView lottieView) {
        this.rateStar = rateStar;
        this.lottieView = lottieView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        lottieView.setVisibility(View.GONE);
        rateStar.setVisibility(View.VISIBLE);
    }
}
