/*
 * A dialog built from an Activity in the AppTheme style that shows the dialog_resume_loading
 * layout when it is created.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import jsn.hdvideoplayer.R;

public final class ResumeLoadingDialog extends Dialog {

    public ResumeLoadingDialog(Activity activity) {
        super(activity, R.style.AppTheme);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_resume_loading);
    }
}
