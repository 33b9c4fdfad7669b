/*
 * Runnable that, like e_2, runs one of fourteen actions on a stored target chosen by the kind
 * given at construction. Kinds 0 to 12 have cases, and any other value falls to the default
 * branch, which updates a player activity's view. The target is cast to the type the branch
 * expects. Branches include a back press that tolerates two known platform failures, showing the
 * keyboard, pushing a Lottie animation's progress into its composition layer, and resetting a
 * player view's error state.
 */
package androidx.activity;

import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.x0_2;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import com.facebook.bolts.CancellationTokenSource;
import com.facebook.internal.FacebookWebFallbackDialog;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.search.SearchView;

import content.ContextCompat;

import java.util.Collections;

import jsn.hdvideoplayer.player.CustomPlayerView;
import jsn.hdvideoplayer.player.PlayerActivity;
import jsn.hdvideoplayer.player.PlayerUtils;

import layer.CompositionLayer;

import lottie.LottieDrawable;

import rating.RateButtonListener;

import service.ServiceConnector;

import view.ViewCompat;
import view.WindowInsetsControllerCompat;

public final class n_2 implements Runnable {

    public final int kind;

    public final Object target;


    public n_2 (
            Object target,
            int    kind
    ) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch( this.kind ) {

    case 0:
        {
            ComponentActivity target =
                    (ComponentActivity) this.target ;
            try {
                // Only the two exceptions with these exact messages are swallowed. The same types
                // with any other message, or with a null message, are rethrown, since equals with
                // a null argument returns false.
                ComponentActivity.access$onBackPressed$s1027565324(target);
            } catch(IllegalStateException t) {
                if( !"Can not perform this action after onSaveInstanceState".equals(t.getMessage()) ) {
                    throw t;
                }
            } catch(NullPointerException t) {
                if( !"Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference".equals(t.getMessage()) ) {
                    throw t;
                }
            }
        }
        break;

    case 1:
        {
            x0_2 target =
                    (x0_2) this.target;
            target.a();
        }
        break;

    case 2:
        {
            View target =
                    (View) this.target;
            InputMethodManager inputMethodManager =
                    (InputMethodManager) target.getContext().getSystemService("input_method");
            inputMethodManager.showSoftInput(target, 0);
        }
        break;

    case 3:
        {
            FontRequestEmojiCompatConfig.FontRequestMetadataLoader target =
                    (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) this.target;
            target.c();
        }
        break;

    case 4:
        {
            RateButtonListener target =
                    (RateButtonListener) this.target;
            Collections.emptyList();
            throw null;
        }

    case 5:
        {
            LottieDrawable target =
                    (LottieDrawable) this.target;
            // Without a composition layer there is nothing to update, so run() returns before
            // taking the semaphore.
            CompositionLayer marker = target.compositionLayer;
            if( marker==null ) {
                return;
            }
            try {
                // The semaphore is released in finally, so a throw from setProgress still frees it
                // for the next progress or draw step.
                target.setProgressDrawLock.acquire();
                marker.setProgress(target.animator.getAnimatedValueAbsolute());
                if( LottieDrawable.invalidateSelfOnMainThread && target.isDirty ) {
                    // The main-thread handler and its e_2 kind 8 runnable are created once, on
                    // first need, and then reused. Each dirty update posts that same runnable, so
                    // the redraw happens on the main thread.
                    if( target.mainThreadHandler==null ) {
                        target.mainThreadHandler = new Handler(Looper.getMainLooper());
                        target.invalidateSelfRunnable = new e_2(target, 8);
                    }
                    target.mainThreadHandler.post(target.invalidateSelfRunnable);
                }
            } catch(InterruptedException e) {
            } finally {
                target.setProgressDrawLock.release();
            }
        }
        break;

    case 6:
        {
            CancellationTokenSource target =
                    (CancellationTokenSource) this.target;
            CancellationTokenSource.c(target);
        }
        break;

    case 7:
        {
            FacebookWebFallbackDialog target =
                    (FacebookWebFallbackDialog) this.target;
            FacebookWebFallbackDialog.d(target);
        }
        break;

    case 8:
        {
            CarouselLayoutManager target =
                    (CarouselLayoutManager) this.target;
            target.c1();
        }
        break;

    case 9:
        {
            SearchView target =
                    (SearchView) this.target;
            // Focus is requested on u first, and the accessibility event is sent only if focus was
            // actually taken.
            if( target.u.requestFocus() ) {
                target.u.sendAccessibilityEvent(8);
            }
            View editText;
            editText = target.u;
            WindowInsetsControllerCompat controller;
            // With K set and an insets controller available, the keyboard is shown through that
            // controller; otherwise InputMethodManager is used directly.
            if( target.K && (controller=ViewCompat.getWindowInsetsController(editText)) != null ) {
                controller.impl.showIme();
            } else {
                ContextCompat.getSystemService(editText.getContext(), InputMethodManager.class).showSoftInput(editText, 1);
            }
        }
        break;

    case 10:
        {
            com.google.android.material.search.e_2 target =
                    (com.google.android.material.search.e_2) this.target;
            AnimatorSet animatorSet =
                    target.d(true);
            // The listener is added before start(), so it is attached for the whole animation,
            // including its start.
            animatorSet.addListener(new com.google.android.material.search.a_2(target));
            animatorSet.start();
        }
        break;

    case 11:
        {
            ServiceConnector.Request target =
                    (ServiceConnector.Request) this.target;
            target.intent.getAction();
            // Completes the request's task with a null result.
            target.completion.trySetResult(null);
        }
        break;

    case 12:
        {
            CustomPlayerView target =
                    (CustomPlayerView) this.target;
            target.setCustomErrorMessage((CharSequence) null);
            target.refresh();
            // errorTime is reset only after refresh() has run, so refresh() still sees the old
            // value.
            target.errorTime = -1L;
        }
        break;

    default:
        {
            PlayerActivity activity =
                    (PlayerActivity) this.target;
            CustomPlayerView target;
            target = activity.playerView;
            // Nothing is updated when the activity has no player view or when the static
            // skipUpdate flag is set.
            if( target!=null && !PlayerActivity.skipUpdate ) {
                PlayerUtils.updatePlayerView(activity, target, false);
            }
        }
    }
}
}
