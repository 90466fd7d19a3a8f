/*
 * Draws a speed line chart inside a view. addValue maps each speed to a y pixel through a
 * piecewise-linear scale and stores it. onDraw joins the stored points with a gradient stroke over
 * a faint gradient fill, above a one-pixel baseline. onSizeChanged must run before addValue can
 * give useful heights, because the mapping reads viewHeight. The chart spans the central 92% of
 * the width, split into lineAreaCount equal x steps.
 */
package tv.fun.master.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import tv.fun.maste.R;

public class LineChartView extends View {
    private final Paint gridPaint;
    private final Paint linePaint;
    private final Path linePath;
    private final Path fillPath;
    private final Paint fillPaint;
    /**
     * Holds y pixel coordinates, not raw speeds. Nothing in this class removes entries.
     */
    private final ArrayList values;
    /**
     * Point i is drawn at leftPadding + chartWidth * i / lineAreaCount, so this must be set above
     * zero before more than one value is drawn.
     */
    private int lineAreaCount;
    private LinearGradient lineGradient;
    private LinearGradient fillGradient;
    private float leftPadding;

    /**
     * Each x is a speed breakpoint. Each y is the percentage of the usable height (95% of the
     * view) that the segment ending at that breakpoint adds on top of the earlier ones.
     */
    private static final Point[] samplePoints = {
            new Point(0, 5),
            new Point(300, 50),
            new Point(1000, 20),
            new Point(2000, 10),
            new Point(5000, 10),
            new Point(12500, 10),
    };

    private float chartWidth;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gridPaint = new Paint();
        gridPaint.setColor(getResources().getColor(R.color.gray_20));
        gridPaint.setStrokeWidth(1);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);

        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);

        linePath = new Path();
        fillPath = new Path();
        fillPaint = new Paint();
        linePaint.setAntiAlias(true);

        values = new ArrayList(30);
    }

    public void setLineAreaCount(int count) {
        lineAreaCount = count;
    }

    private float baselineY;
    private int viewHeight;
    private int viewWidth;

    protected void onDraw(Canvas canvas) {
        canvas.drawLine(0, baselineY, viewWidth, baselineY, gridPaint);

        // Before the first layout chartWidth is 0, so only the baseline is drawn.
        if (chartWidth < 1)
            return;

        // Both gradients are built once from the first measured size. Later size changes keep the
        // old gradients.
        if (lineGradient == null) {
            lineGradient = new LinearGradient(0, 0, chartWidth, 0,
                    new int[]{
                            0xFF00FBFF,
                            0xFF2AFFBC,
                            0xFF7AFF60,
                            0xFFF3FF6D,
                            0xFFFF5442},
                    null, Shader.TileMode.CLAMP);
        }

        final Path linePath = this.linePath;
        final Path fillPath = this.fillPath;

        linePath.reset();
        fillPath.reset();

        if (fillGradient == null) {
            fillGradient = new LinearGradient(0, 0, 0, getHeight(), 0x22FFFFFF,
                    0x00FFFFFF, Shader.TileMode.CLAMP);
        }

        fillPaint.setShader(fillGradient);

        // The fill outline starts at the bottom-left corner and rises to the first point.
        fillPath.moveTo(leftPadding, viewHeight);

        int areaCount = lineAreaCount;
        int dataCount = values.size();
        for (int i = 0; i < dataCount; i++) {
            if (i == 0) {
                linePath.moveTo(leftPadding, (float) values.get(0));

                fillPath.lineTo(leftPadding, (float) values.get(0));
            } else {
                linePath.lineTo(leftPadding + (chartWidth * i / areaCount), (float) values.get(i));
            }
            // Every third point from index 2 on (2, 5, 8, ...) gets a faint vertical line down to
            // the bottom, drawn with the fill paint.
            if (i > 0 && i % 3 == 2) {
                canvas.drawLine(leftPadding + (chartWidth * i / areaCount), (float) values.get(i),
                        leftPadding + (chartWidth * i / areaCount), viewHeight, fillPaint);
            }
        }

        // Appends the line contour, then runs down at the last point's x and back to the left
        // edge. This closes the area under the curve.
        fillPath.addPath(linePath);
        fillPath.lineTo(leftPadding + (chartWidth * (dataCount - 1) / areaCount), viewHeight);
        fillPath.lineTo(leftPadding, viewHeight);

        linePaint.setShader(lineGradient);
        canvas.drawPath(linePath, linePaint);
        canvas.drawPath(fillPath, fillPaint);
    }

    public final void addValue(float speed) {
        ArrayList values = this.values;
        // Worked example with viewHeight 200, so h = 190, and speed 150. At i = 0, 150 > 0, so
        // baseHeight becomes 5. At i = 1, 150 <= 300, so the ratio is 0.5 and h = 9.5 + 47.5 = 57.
        // The stored y is 143.
        float h = viewHeight * 0.95f;

        float baseHeight = 0;
        for (int i = 0; i < samplePoints.length; ++i) {
            // A speed at or below 0 takes 5% of h. A speed above 12500 never breaks out of the
            // loop and keeps the full 95% height.
            if (speed <= samplePoints[i].x) {
                if (i == 0) {
                    h = samplePoints[0].y / 100f * h;
                } else {
                    float segmentRatio = (speed - samplePoints[i - 1].x) / (samplePoints[i].x - samplePoints[i - 1].x);
                    h = baseHeight / 100 * h + samplePoints[i].y / 100f * h * segmentRatio;
                }
                break;
            }
            baseHeight += samplePoints[i].y;
        }
        values.add(viewHeight - h);
        invalidate();
    }

    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        viewWidth = w;
        viewHeight = h;
        // Leaves a 4% margin on each side of the chart.
        leftPadding = viewWidth * (1 - 0.92f) / 2;
        chartWidth = viewWidth * 0.92f;
        // The baseline sits one pixel above the bottom edge so the 1-pixel stroke stays visible.
        baselineY = h - 1;
    }
}
