/*
 * Draws y label lines and a polyline from three inputs given through setters; each setter swaps a
 * null argument for an empty array or list and calls invalidate, so the next onDraw repaints. The
 * setters can be called in any order: onDraw plots only as many points as both lists have, and
 * draws just the label lines while either list is empty. Paints are built once, with sizes scaled
 * by screen density.
 */
package com.valtavia.hangmusic.linechat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart: one point per x label, heights scaled so the last y label is the top of the
 * chart; the y labels are written on the left, the x labels under the points.
 */
public class LineView extends View {
    private int[] yLables = new int[0];
    private List<String> xValues = new ArrayList<>();
    private List<Float> yValues = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#0A7FFA"));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(Color.parseColor("#E5E5E5"));
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * density);
    }

    public int[] getYLables() {
        return yLables;
    }

    public void setYLables(int[] yLables) {
        this.yLables = yLables == null ? new int[0] : yLables;
        invalidate();
    }

    public void setXValues(List<String> xValues) {
        this.xValues = xValues == null ? new ArrayList<>() : xValues;
        invalidate();
    }

    public void setYValues(List<Float> yValues) {
        this.yValues = yValues == null ? new ArrayList<>() : yValues;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The left margin is the width of six zeros, so y labels of up to six digits fit before
        // the chart starts.
        float left = textPaint.measureText("000000");
        float bottom = getHeight() - textPaint.getTextSize() * 2;
        float top = textPaint.getTextSize();
        float right = getWidth() - textPaint.getTextSize();
        // The last label is taken as the top value, so labels must go from low to high; with no
        // labels max is 0 and every point sits on the bottom line.
        float max = yLables.length > 0 ? yLables[yLables.length - 1] : 0;
        for (int i = 0; i < yLables.length; i++) {
            // Labels are spaced evenly by index, not by value: with three labels, top 10 and
            // bottom 100 they sit at y 100, 55 and 10, matching point heights only when the labels
            // step evenly from 0.
            float y = yLables.length == 1 ? bottom : bottom - (bottom - top) * i / (yLables.length - 1);
            canvas.drawLine(left, y, right, y, axisPaint);
            canvas.drawText(String.valueOf(yLables[i]), 0, y, textPaint);
        }
        int n = Math.min(xValues.size(), yValues.size());
        if (n == 0) {
            return;
        }
        float step = n == 1 ? 0 : (right - left) / (n - 1);
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            float x = left + step * i;
            float value = yValues.get(i) == null ? 0 : yValues.get(i);
            // Values above max are clamped to the top; with max 100 and a chart from 10 to 100,
            // value 50 gives y 55.
            float y = max <= 0 ? bottom : bottom - (bottom - top) * Math.min(value / max, 1f);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawText(xValues.get(i), x - textPaint.measureText(xValues.get(i)) / 2, getHeight() - textPaint.getTextSize() / 2, textPaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
