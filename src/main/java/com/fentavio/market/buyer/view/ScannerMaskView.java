/*
 * Draws a scanner overlay: the whole view is tinted with a translucent colour, a square window is
 * cut out of it, and short primary-coloured strokes mark the window's four corners. onMeasure
 * sizes the square from the measured width and centres it horizontally; its top is a dimension
 * read in each constructor. The edge getters give the window coordinates that drawBackground and
 * drawBorder share, and onDraw draws the tint first so it does not cover the corner strokes.
 */
package com.fentavio.market.buyer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fentavio.market.buyer.R;

public class ScannerMaskView extends View {
    /**
     * Defaults used until onMeasure runs; side and left edge are then derived from the measured
     * width.
     */
    private int contentSideSize = 200;
    private int contentMarginLeft = 200;
    private int layout_width = 200;
    private int layout_height = 200;
    /**
     * Top edge of the window in pixels; measuring does not change it.
     */
    private int contentMarginTop;

    public ScannerMaskView(Context context) {
        super(context);
        contentMarginTop = getResources().getDimensionPixelSize(R.dimen.size_icon_middle);
    }

    public ScannerMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentMarginTop = getResources().getDimensionPixelSize(R.dimen.size_icon_middle);
    }

    public ScannerMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentMarginTop = getResources().getDimensionPixelSize(R.dimen.size_icon_middle);
    }

    @TargetApi(21)
    public ScannerMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        contentMarginTop = getResources().getDimensionPixelSize(R.dimen.size_icon_middle);
    }

    private int getBorderWidth() {
        return getResources().getDimensionPixelSize(R.dimen.paddingSize_small);
    }

    private int getBorderLength() {
        // Each corner stroke covers a quarter of the side, e.g. 162 px for a 648 px window.
        return contentSideSize / 4;
    }

    public int getContentMarginLeft() {
        return contentMarginLeft;
    }

    public int getContentMarginTop() {
        return contentMarginTop;
    }

    /**
     * Returns the x coordinate of the window's right edge (left plus side); getContentMarginBottom
     * likewise returns the y coordinate of the bottom edge.
     */
    public int getContentMarginRight() {
        return contentMarginLeft + contentSideSize;
    }

    public int getContentMarginBottom() {
        return contentMarginTop + contentSideSize;
    }

    /**
     * Strokes are centred on their lines. The vertical ones start half a border width beyond the
     * top or bottom edge to fill the corner square the horizontal strokes leave open, so each pair
     * meets as an L.
     */
    public void drawBorder(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.rhc_colorPrimary));
        paint.setStrokeWidth(getBorderWidth());
        // top-horizontal-left
        canvas.drawLine(getContentMarginLeft(),
                getContentMarginTop(), getContentMarginLeft() + getBorderLength(),
                getContentMarginTop(),
                paint);
        // top-horizontal-right
        canvas.drawLine(getContentMarginRight(),
                getContentMarginTop(), getContentMarginRight() - getBorderLength(),
                getContentMarginTop(),
                paint);
        // bottom-horizontal-left
        canvas.drawLine(getContentMarginLeft(),
                getContentMarginBottom(), getContentMarginLeft() + getBorderLength(),
                getContentMarginBottom(),
                paint);
        // bottom-horizontal-right
        canvas.drawLine(getContentMarginRight(),
                getContentMarginBottom(), getContentMarginRight() - getBorderLength(),
                getContentMarginBottom(),
                paint);

        // left-vertical-top
        canvas.drawLine(getContentMarginLeft(), getContentMarginTop() - getBorderWidth() / 2,
                getContentMarginLeft(), getContentMarginTop() + getBorderLength(),
                paint);
        // left-vertical-bottom
        canvas.drawLine(getContentMarginLeft(), getContentMarginBottom() + getBorderWidth() / 2,
                getContentMarginLeft(), getContentMarginBottom() - getBorderLength(),
                paint);
        // right-vertical-top
        canvas.drawLine(getContentMarginRight(), getContentMarginTop() - getBorderWidth() / 2,
                getContentMarginRight(), getContentMarginTop() + getBorderLength(),
                paint);
        // right-vertical-bottom
        canvas.drawLine(getContentMarginRight(), getContentMarginBottom() + getBorderWidth() / 2,
                getContentMarginRight(), getContentMarginBottom() - getBorderLength(),
                paint);
    }

    private void drawBackground(Canvas canvas) {
        // The tint covers the whole canvas; the CLEAR rectangle then makes the window's pixels
        // fully transparent instead of painting over them.
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.rhc_transparent_level_9));
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Inset by half the border width so the cut-out begins where the inner half of each stroke
        // ends.
        Rect borderRect = new Rect(
                getContentMarginLeft() + getBorderWidth() / 2,
                getContentMarginTop() + getBorderWidth() / 2,
                getContentMarginRight() - getBorderWidth() / 2,
                getContentMarginBottom() - getBorderWidth() / 2);
        canvas.drawRect(borderRect, paint);
    }

    public int getLayout_height() {
        return layout_height;
    }

    public int getLayout_width() {
        return layout_width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layout_width = MeasureSpec.getSize(widthMeasureSpec);
        layout_height = MeasureSpec.getSize(heightMeasureSpec);
        // Dividing before multiplying truncates: width 1080 gives side 648 and left 216; width
        // 1001 gives 1001/5 = 200, side 600 and left 200.
        contentSideSize = layout_width / 5 * 3;
        contentMarginLeft = (layout_width - contentSideSize) / 2;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawBorder(canvas);
    }
}
