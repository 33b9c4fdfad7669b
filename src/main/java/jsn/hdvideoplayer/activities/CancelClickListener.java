/*
 * Dialog button handler that does nothing; pressing the button only dismisses the dialog.
 */
package jsn.hdvideoplayer.activities;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
