/*
 * A dialog in the AppTheme style that shows the dialog_prepair_loading_ads layout when it is
 * created, and does nothing else.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import jsn.hdvideoplayer.R;

public final class AdsLoadingDialog extends Dialog {

    public AdsLoadingDialog(Context context) {
        super(context, R.style.AppTheme);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prepair_loading_ads);
    }
}
