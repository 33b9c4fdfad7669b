/*
 * Runnable that reports a failed IntentSender launch back to its owner. It calls dispatchResult
 * with the stored request code, result code 0, and an Intent whose action names an intent-sender
 * request and whose extra holds the SendIntentException.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;

public final class l_2 implements Runnable {

    public final ComponentActivity.f owner;

    /**
     * Request code under which the result is delivered.
     */
    public final int requestCode;

    public final IntentSender.SendIntentException exception;


    public l_2 (
            ComponentActivity.f owner,
            int requestCode,
            IntentSender.SendIntentException exception
    ) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.exception = exception;
    }

    @Override
    public final void run() {
        ComponentActivity.f target =
                this.owner;
        IntentSender.SendIntentException exception =
                this.exception;
        int requestCode = this.requestCode;
        target.dispatchResult(requestCode, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
    }
}
