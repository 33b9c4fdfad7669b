/*
 * Runnable that carries two objects whose types depend on the kind given at construction; run()
 * casts both and acts on them. Kinds 0 to 7 have cases, and any other value falls to the default,
 * which has a TaskRunner execute a Task. Most branches hand the pair to a static or instance
 * method. Kind 7 instead prepares the current thread and then runs a wrapped runnable.
 */
package androidx.activity;

import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.GraphRequestBatch;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.UserDataStore;
import com.facebook.internal.WorkQueue;
import com.facebook.login.LoginLogger;

import java.util.ArrayList;

import rating.RateButtonListener;

import threads.ThreadSettings;

import work.Task;
import work.TaskRunner;

public final class o_2 implements Runnable {

    public final int kind;

    /**
     * Meaning depends on kind. For kind 7 it is the ThreadSettings, and for the default branch it
     * is the TaskRunner.
     */
    public final Object first;

    /**
     * Meaning depends on kind. For kind 7 it is the runnable to run, and for the default branch it
     * is the Task.
     */
    public final Object second;


    public o_2 (
            int    kind,
            Object first,
            Object second
    ) {
        this.kind   = kind;
        this.first  = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch( this.kind ) {

    case 0:
        {
            ComponentActivity activity;
            activity =
                    (ComponentActivity) this.first;
            OnBackPressedDispatcher dispatcher;
            dispatcher = (OnBackPressedDispatcher) this.second;
            activity.addObserverForBackInvoker(dispatcher);
        }
        break;

    case 1:
        {
            RateButtonListener target =
                    (RateButtonListener) this.first;
            new ArrayList<>(0);
            throw null;
        }

    case 2:
        {
            AccessTokenManager target =
                    (AccessTokenManager) this.first;
            AccessToken.AccessTokenRefreshCallback onRefreshRequest =
                    (AccessToken.AccessTokenRefreshCallback) this.second;
            AccessTokenManager.a(target, onRefreshRequest);
        }
        break;

    case 3:
        {
            GraphRequestBatch.Callback callback =
                    (GraphRequestBatch.Callback) this.first;
            ProgressOutputStream $requests =
                    (ProgressOutputStream) this.second;
            ProgressOutputStream.c(callback, $requests);
        }
        break;

    case 4:
        {
            String name = (String) this.first;
            String count = (String) this.second;
            UserDataStore.a(name, count);
        }
        break;

    case 5:
        {
            WorkQueue.a_2 target = (WorkQueue.a_2) this.first;
            WorkQueue queue = (WorkQueue) this.second;
            WorkQueue.a(target, queue);
        }
        break;

    case 6:
        {
            LoginLogger target =
                    (LoginLogger) this.first;
            android.os.Bundle parameters =
                    (android.os.Bundle) this.second;
            LoginLogger.a(target, parameters);
        }
        break;

    case 7:
        {
            ThreadSettings config = (ThreadSettings) this.first;
            Runnable runnable = (Runnable) this.second;
            // The priority and, when present, the StrictMode policy are applied to the current
            // thread before the wrapped runnable runs, so its work runs under them. A null policy
            // leaves the thread's existing policy in place, and neither setting is restored
            // afterwards.
            Process.setThreadPriority(config.priority);
            android.os.StrictMode.ThreadPolicy policy =
                    config.threadPolicy;
            if( policy!=null ) {
                StrictMode.setThreadPolicy(policy);
            }

            runnable.run();
        }
        break;

    default:
        {
            TaskRunner target = (TaskRunner) this.first;
            Task task = (Task) this.second;
            target.execute(task);
        }
        break;
        }
    }
}
