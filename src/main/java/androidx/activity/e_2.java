/*
 * Runnable that performs one of fifteen unrelated actions on a single stored target, chosen by the
 * integer kind fixed at construction. Kinds 0 to 13 each have a case, and any other value falls to
 * the default branch. run() casts the target to the type its branch expects, so each caller must
 * pair a kind with a target of that type or the cast throws ClassCastException. Branches include
 * recreating an activity, loading emoji metadata from a fetched font, hiding a search view's
 * keyboard and invalidating a Lottie drawable; n_2 posts that last one with kind 8.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.x0_2;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataListReader;
import androidx.emoji2.text.MetadataRepo;
import androidx.media3.exoplayer.dash.DashMediaSource;

import com.facebook.appevents.UserDataStore;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.android.material.search.SearchView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.messaging.FirebaseMessaging;

import compat.ActivityRecreator;
import compat.CallbacksRemover;
import compat.TokenSetter;

import content.ContextCompat;

import graphics.FontFiles;
import graphics.FourthStarClickListener;

import java.nio.MappedByteBuffer;
import java.util.Arrays;
import java.util.Collections;

import lottie.LottieDrawable;

import provider.FontInfo;

import rating.FifthStarClickListener;
import rating.RateButtonListener;

import scheduling.DelayedAction;

import view.ViewCompat;
import view.WindowInsetsControllerCompat;

import widget.ViewDragHelper;

public final class e_2 implements Runnable {

    /**
     * Branch selector read on each run(). It is final, so a given instance always repeats the same
     * action.
     */
    public final int kind;

    /**
     * Cast inside each branch to that branch's expected type. run() does not null-check it before
     * use.
     */
    public final Object target;


    public e_2 (
            Object target,
            int    kind
    ) {
        this.kind   = kind;
        this.target = target;
    }

    /**
     * Kind 6 helper. It holds the target's lock and then the tracker's lock, in that nesting
     * order, while it clears initialized, sets every trigger state to false and raises needsSync.
     * An empty triggerStates array leaves only the two flags changed.
     */
    private final void resetState() {
        FifthStarClickListener target =
                (FifthStarClickListener) this.target;
        synchronized( target ) {
            target.initialized = false;
            FifthStarClickListener.ObservedTableTracker callback =
                    target.observedTableTracker;
            synchronized( callback ) {
                Arrays.fill( callback.triggerStates, false );
                callback.needsSync = true;
            }
        }
    }

    @Override
    public final void run() {
        switch( this.kind ) {

    case 0:
        {
            ComponentActivity target =
                    (ComponentActivity) this.target ;
            ComponentActivity.b(target);
        }
        break;

    case 1:
        {
            x0_2 target =
                    (x0_2) this.target;
            target.c(false);
        }
        break;

    case 2:
        {
            Activity activity =
                    (Activity) this.target;
            // A finishing activity is left as is, and the break also skips the fallback recreate()
            // below.
            if( activity.isFinishing() ) {
                break;
            }
            // Starts true and is cleared on every path that cannot recreate reflectively, so the
            // plain recreate() at the end runs as the fallback.
            boolean recreated = true;
            int sdk = Build.VERSION.SDK_INT;
            // From SDK 28 the platform recreate() is used directly.
            if( sdk >= 28 ) {
                activity.recreate();
            } else {
                // API 26 and 27 relaunch through the activity thread.
                boolean needsRelaunchCall = sdk==26 || sdk==27;
                // The reflective route needs the relaunch method only on SDK 26 and 27, and on
                // every SDK below 28 it needs at least one performStop method. For example, on SDK
                // 27 with no relaunch method the test fails and the activity is recreated
                // normally.
                if( ( !needsRelaunchCall || ActivityRecreator.requestRelaunchActivityMethod!=null )
                        && ( ActivityRecreator.performStopActivity2ParamsMethod!=null
                             || ActivityRecreator.performStopActivity3ParamsMethod!=null ) ) {
                    try {
                        // A null token or a null main-thread object leaves nothing to call
                        // reflectively, so the fallback is used.
                        Object token = ActivityRecreator.tokenField.get(activity);
                        if( token==null ) {
                            recreated = false;
                        } else {
                            Object thread = ActivityRecreator.mainThreadField.get(activity);
                            if( thread==null ) {
                                recreated = false;
                            } else {
                                Application application = activity.getApplication();
                                ActivityRecreator.LifecycleCheckCallbacks callback =
                                        new ActivityRecreator.LifecycleCheckCallbacks(activity);
                                // The callbacks are registered, and a TokenSetter carrying the
                                // token is posted to the main handler, before the relaunch call is
                                // made.
                                application.registerActivityLifecycleCallbacks(callback);
                                ActivityRecreator.mainHandler.post(new TokenSetter(callback, token));
                                try {
                                    if( needsRelaunchCall ) {
                                        ActivityRecreator.requestRelaunchActivityMethod.invoke(
                                                thread, token, null, null, 0,
                                                false, null, null, false, false
                                        );
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    // Removal is posted in finally, so it is queued whether the
                                    // relaunch call returns or throws. Because it goes to the same
                                    // handler, it runs after the TokenSetter posted earlier.
                                    ActivityRecreator.mainHandler.post(new CallbacksRemover(application, callback));
                                }
                            }
                        }
                    } catch(Throwable t) {
                        // Any failure, including a reflection error or a throw from the relaunch
                        // call, drops to the plain recreate() fallback.
                        recreated = false;
                    }
                } else {
                    recreated = false;
                }
            }
            if( !recreated ) {
                activity.recreate();
            }
        }
        break;

    case 3:
        {
            // Kind 3 makes the progress bar visible.
            ContentLoadingProgressBar target =
                    (ContentLoadingProgressBar) this.target ;
            System.currentTimeMillis();
            target.setVisibility(View.VISIBLE);
        }
        break;

    case 4:
        {
            FontRequestEmojiCompatConfig.FontRequestMetadataLoader target =
                    (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) this.target;
            Object lock;
            // If the listener h has already been cleared, as seen under lock d, there is no one to
            // report to and run() returns without fetching.
            lock = target.d;
            synchronized( lock ) {
                if( target.h==null ) {
                    return;
                }
            }
            try {
                FontInfo result = target.d();
                int statusCode = result.resultCode;
                if( statusCode==2 ) {
                    lock = target.d;
                    synchronized( lock ) {
                        // Only the lock is taken for this status.
                    }
                }
                // Any non-zero status becomes a RuntimeException carrying the code, and the outer
                // catch reports it through onFailed. For example, status 1 gives the message
                // "fetchFonts result is not OK. (1)".
                if( statusCode!=0 ) {
                    throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
                }
                MetadataRepo repo;
                try {
                    // Each beginSection has its endSection in a finally, so the nested
                    // buildTypeface and MetadataRepo.create sections stay balanced even when
                    // building throws.
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    Context context = target.a;
                    FontInfo[] fonts = new FontInfo[]{result};
                    Typeface typeface = FourthStarClickListener.impl.createFromFontInfo(context, fonts, 0);
                    MappedByteBuffer buffer = FontFiles.map(target.a, result.uri);
                    // Both the typeface and the mapped font file are needed; if either is null,
                    // the load fails with "Unable to open file.".
                    if( buffer!=null && typeface!=null ) {
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            repo = new MetadataRepo(typeface, MetadataListReader.read(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } else {
                        throw new RuntimeException("Unable to open file.");
                    }
                } finally {
                    Trace.endSection();
                }
                lock = target.d;
                // The listener is read again under the lock because it can be null by now. A null
                // listener means the loaded repo is not delivered.
                synchronized( lock ) {
                    EmojiCompat.MetadataRepoLoaderCallback listener = target.h;
                    if( listener!=null ) {
                        listener.onLoaded(repo);
                    }
                }
                // b() runs after reporting on both the success path and the failure path.
                target.b();
            } catch(Throwable t) {
                lock = target.d;
                synchronized( lock ) {
                    EmojiCompat.MetadataRepoLoaderCallback listener = target.h;
                    if( listener!=null ) {
                        listener.onFailed(t);
                    }
                }
                target.b();
            }
        }
        break;

    case 5:
        {
            DashMediaSource target =
                    (DashMediaSource) this.target;
            DashMediaSource.a(target);
        }
        break;

    case 6:
        {
            this.resetState();
        }
        break;

    case 7:
        {
            RateButtonListener target =
                    (RateButtonListener) this.target;
            Collections.emptyList();
            throw null;
        }

    case 8:
        {
            LottieDrawable target =
                    (LottieDrawable) this.target;
            // Kind 8 asks the drawable's callback to redraw it. When the drawable has no callback,
            // nothing happens.
            Drawable.Callback callback = target.getCallback();
            if( callback!=null ) {
                callback.invalidateDrawable(target);
            }
        }
        break;

    case 9:
        {
            Bundle target =
                    (Bundle) this.target;
            UserDataStore.b(target);
        }
        break;

    case 10:
        {
            FetchedAppSettingsManager.FetchedAppSettingsCallback target =
                    (FetchedAppSettingsManager.FetchedAppSettingsCallback) this.target;
            FetchedAppSettingsManager.b(target);
        }
        break;

    case 11:
        {
            SearchView target =
                    (SearchView) this.target;
            // Kind 11 takes focus off the view in u and, if E is set, moves focus to E before
            // hiding the keyboard.
            target.u.clearFocus();
            View focusView;
            focusView = target.E;
            if( focusView!=null ) {
                focusView.requestFocus();
            }
            View editText;
            editText = target.u;
            WindowInsetsControllerCompat controller;
            // When K is true and the view yields an insets controller, the keyboard is hidden
            // through that controller. Otherwise InputMethodManager hides it using the view's
            // window token, and a missing manager hides nothing.
            if( target.K && (controller=ViewCompat.getWindowInsetsController(editText))!=null ) {
                controller.impl.hideIme();
            } else {
                InputMethodManager inputMethodManager = ContextCompat.getSystemService(editText.getContext(), InputMethodManager.class);
                if( inputMethodManager!=null ) {
                    IBinder windowToken = editText.getWindowToken();
                    inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                }
            }
        }
        break;

    case 12:
        {
            SideSheetBehavior.d_2 target =
                    (SideSheetBehavior.d_2) this.target;
            // b is cleared first. While the drag helper t still reports settling, a is called with
            // the stored value a; once settling has stopped, a state s of 2 leads instead to y
            // with that value.
            target.b = false;
            ViewDragHelper helper;
            helper = target.this$0.t;
            if( helper!=null && helper.continueSettling() ) {
                target.a(target.a);
            } else
            if( target.this$0.s==2 ) {
                target.this$0.y(target.a);
            }
        }
        break;

    case 13:
        {
            DelayedAction target =
                    (DelayedAction) this.target;
            target.perform(true);
        }
        break;

    default:
        {
            FirebaseMessaging target =
                    (FirebaseMessaging) this.target;
            FirebaseMessaging.a_2 autoInit;
            autoInit = target.f;
            boolean status = false;
            // Under the autoInit lock, a() runs first, and an explicitly stored Boolean c wins
            // over the value from this$0.a.h(). For example, c set to false keeps e() from running
            // even if h() returns true.
            synchronized( autoInit ) {
                autoInit.a();
                Boolean enabled;
                enabled = autoInit.c;

                if( enabled!=null ) {
                    status = enabled;
                } else {
                    status = autoInit.this$0.a.h();
                }
            }
            // e() is called only after the lock has been released.
            if( status ) {
                target.e();
            }
        }
        }
    }
}
