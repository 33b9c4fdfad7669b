/*
 * Scales design sizes drawn for a 1080 by 1920 pixel screen to the device's actual display,
 * returning ready-made layout params for linear or relative parents.
 */
package jsn.hdvideoplayer.statuses.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayManager {

    /**
     * Integer maths truncates, so on a 720-pixel-wide screen a Width of 540 gives 720 * 540 / 1080
     * = 360 pixels.
     */
    public  static LinearLayout.LayoutParams setLinParams(Context context, int Width, int Height) {
      return new LinearLayout.LayoutParams(
              (context.getResources().getDisplayMetrics().widthPixels * Width / 1080),
              (context.getResources().getDisplayMetrics().heightPixels * Height / 1920)
      );
    }


    /**
     * Same scaling as setLinParams, but for a RelativeLayout parent.
     */
    public  static RelativeLayout.LayoutParams setRelParams(Context context, int Width, int Height) {
        return new RelativeLayout.LayoutParams(
                (context.getResources().getDisplayMetrics().widthPixels * Width / 1080),
                (context.getResources().getDisplayMetrics().heightPixels * Height / 1920)
        );
    }



}
