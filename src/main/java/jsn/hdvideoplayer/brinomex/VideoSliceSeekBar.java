/*
 * A custom-drawn range selector: setters store the range and redraw, onDraw maps progress values
 * to pixel positions, and onTouchEvent maps the touch back to progress values. Progress and pixels
 * are related by progressToThumbX and thumbXToProgress, which are inverses up to rounding. The
 * caller sets the max value before the handles, and moves playingThumbX and videoPlaying itself to
 * animate the cursor.
 */
package jsn.hdvideoplayer.brinomex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-handle range bar over a clip, in milliseconds from 0 to the max value. The handles are
 * dragged unless the slice is blocked, and a play cursor is drawn at playingThumbX while the
 * preview plays.
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
    }

    /**
     * Both fields are set directly by the caller; playingThumbX is a pixel position, not a
     * progress value.
     */
    public boolean videoPlaying;
    public int playingThumbX;

    /**
     * Kept at least 1 by setMaxValue, so the divisions in the two mapping methods never divide by
     * zero.
     */
    private int maxValue = 100;
    private int leftProgress;
    private int rightProgress;
    /**
     * The minimum gap is kept only while a handle is dragged; setLeftProgress and setRightProgress
     * store any value as given.
     */
    private int progressMinDiff;
    private boolean sliceBlocked;
    private SeekBarChangeListener seekBarChangeListener;
    // 0 while no handle is held, 1 for the left one, 2 for the right one.
    private int draggedThumb;
    private final float thumbRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 10 dp radius in pixels, so at density 2 the handles are 20 px in radius.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(1, maxValue);
        invalidate();
    }

    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
        invalidate();
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /**
     * The track runs from one radius in from each edge. With width 540, radius 20 and max 10000,
     * progress 5000 maps to 20 + 500 * 5000 / 10000 = 270.
     */
    public int progressToThumbX(int progress) {
        float trackWidth = getWidth() - 2 * thumbRadius;
        return (int) (thumbRadius + trackWidth * progress / maxValue);
    }

    private int thumbXToProgress(float x) {
        // Math.max guards against a zero or negative track width before the view has been laid
        // out.
        float trackWidth = Math.max(1, getWidth() - 2 * thumbRadius);
        // The inverse mapping, rounded and then clamped, so a touch past either end gives 0 or the
        // max value.
        int progress = Math.round((x - thumbRadius) * maxValue / trackWidth);
        return Math.max(0, Math.min(maxValue, progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        int leftX = progressToThumbX(leftProgress);
        int rightX = progressToThumbX(rightProgress);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, centerY, getWidth() - thumbRadius, centerY, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        canvas.drawLine(leftX, centerY, rightX, centerY, paint);
        paint.setColor(Color.rgb(25, 118, 210));
        canvas.drawCircle(leftX, centerY, thumbRadius, paint);
        paint.setColor(Color.rgb(211, 47, 47));
        canvas.drawCircle(rightX, centerY, thumbRadius, paint);
        if (videoPlaying) {
            paint.setColor(Color.WHITE);
            canvas.drawLine(playingThumbX, 0, playingThumbX, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so the bar ignores touches while blocked.
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float leftDistance = Math.abs(x - progressToThumbX(leftProgress));
                float rightDistance = Math.abs(x - progressToThumbX(rightProgress));
                // A touch more than two radii from both handles is refused; returning false on
                // ACTION_DOWN means the view gets no further events of that gesture.
                if (Math.min(leftDistance, rightDistance) > 2 * thumbRadius) {
                    return false;
                }
                // Of two handles that meet, the right one is taken when the touch is to its right.
                draggedThumb = leftDistance < rightDistance || (leftDistance == rightDistance && x < progressToThumbX(leftProgress)) ? 1 : 2;
                return true;
            case MotionEvent.ACTION_MOVE:
                int progress = thumbXToProgress(x);
                if (draggedThumb == 1) {
                    // The left handle stops short of the right by the minimum gap: with right at
                    // 8000 and a gap of 1000, dragging left to 9000 sets it to 7000.
                    setLeftProgress(Math.min(progress, rightProgress - progressMinDiff));
                } else if (draggedThumb == 2) {
                    setRightProgress(Math.max(progress, leftProgress + progressMinDiff));
                }
                return true;
            default:
                // Any other action, such as lift or cancel, releases the handle, so later moves
                // change nothing until a new press.
                draggedThumb = 0;
                return true;
        }
    }
}
