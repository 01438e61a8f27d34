/*
 * Zoom state lives in two fields: scale, the zoom factor relative to the fitted picture, and
 * zoomMatrix, the matrix drawn while zoomed. Unzoomed, the view uses FIT_CENTER. The first zoom
 * step copies the fitted image matrix and switches to MATRIX, after which pinch, double tap and
 * drag all edit zoomMatrix. Reaching scale 1 switches back to FIT_CENTER instead of keeping a
 * matrix.
 */
package com.fentavio.market.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch and double-tap zoom (1x to 4x) and dragging while zoomed. A single tap is a
 * click. A new image starts unzoomed.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private Matrix zoomMatrix;
    private float scale = 1f;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        zoomMatrix = new Matrix();
        setScaleType(ScaleType.FIT_CENTER);
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, so taps,
                // double taps and scrolls are reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetZoom();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is skipped while unzoomed and during a pinch, so two-finger movement
                // only scales.
                if (scale > 1f && !scaleGestureDetector.isInProgress()) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps to 1..MAX_SCALE and rescales the factor to the step actually taken: at scale 3 a
        // factor of 2 gives newScale 4 and factor 4/3; at 1.5 a factor of 0.5 gives newScale 1,
        // which resets.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = newScale / scale;
        if (newScale == 1f) {
            resetZoom();
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // Starts from the fitted picture as drawn now.
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scale = newScale;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(zoomMatrix);
    }

    private void resetZoom() {
        scale = 1f;
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Takes all the room it is given, so that it has a size before its picture is loaded.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a default of 0 returns the spec size for EXACTLY and AT_MOST, and 0
        // for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's own constructor can call this for an XML src before init has run, while
        // zoomMatrix is still null.
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returns true for every event so this view keeps the whole touch stream; both detectors
        // see each event.
        return true;
    }
}
