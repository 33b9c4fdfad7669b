/*
 * Dismisses the dialog it was built with when its view is clicked, and does nothing else.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

public final class MaybeLaterListener implements View.OnClickListener {
    public final Dialog dialog;

    public MaybeLaterListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
