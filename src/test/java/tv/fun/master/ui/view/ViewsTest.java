/*
 * Robolectric tests for the custom views: the main card and its dial animation, the line chart,
 * the switch button and the bitmap loader. Each test drives a view directly and draws it on a
 * shared 400 by 500 bitmap canvas where needed. It uses idleUntil or the main looper to let posted
 * work run before asserting.
 */
package tv.fun.master.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.fun.maste.R;
import tv.fun.master.drawable.RoundedBitmapDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.fun.master.Device.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888));

    @Test
    public void cardExitAskedWhileEnteringRunsAfterEnteringEnds() throws Exception {
        final MainItemView card = (MainItemView) LayoutInflater.from(context).inflate(R.layout.layout_main_item, null);
        final List<String> events = new ArrayList<>();
        card.bindViews("summary", new ClearAnimationListener() {
            @Override
            public void onAnimationStart() {
                events.add("start");
            }

            @Override
            public void onAnimationEnd() {
                events.add("end");
            }
        });
        // Exact measure and layout give the card and its dial a nonzero size before anything is
        // drawn.
        card.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 400, 500);
        final OneKeyOptView dial = card.getMeteorView();
        idleUntil(() -> dial.drawPaint != null);

        dial.startAnimation();
        // An exit asked for while the entry animation runs is not applied at once, so only the
        // start event has been seen.
        dial.requestExit();
        assertEquals(List.of("start"), events);
        // Advancing the main looper 100 ms, then focusing and drawing the card, lets the entry
        // finish so the pending exit runs and the end event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        card.requestFocus();
        card.draw(canvas);
        idleUntil(() -> events.size() == 2);
        assertEquals(List.of("start", "end"), events);
        assertEquals(1, dial.state);
        // A fraction of 0.2 on a 100 by 100 rect grows it by 20 in each dimension, split as 10 on
        // every side.
        assertEquals(new Rect(-10, -10, 110, 110), OneKeyOptView.scaleRect(new Rect(0, 0, 100, 100), 0.2f));

        card.setResultVisible(true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_result_score).getVisibility());
        assertEquals("summary", card.getStatusView().getText().toString());
    }

    @Test
    public void lineChartStoresTheYItsScaleGives() {
        // The chart is laid out 1000 by 400 with 30 areas; the two added values are stored as y
        // positions, which the test reads back from the private values list through reflection.
        final LineChartView chart = new LineChartView(context, null);
        chart.layout(0, 0, 1000, 400);
        chart.setLineAreaCount(30);
        chart.addValue(650);
        chart.addValue(20000);
        chart.draw(canvas);

        final List<?> values = ReflectionHelpers.getField(chart, "values");
        // A larger input gives a smaller y, so 20000 sits higher on the chart than 650.
        assertEquals(153f, (Float) values.get(0), 0.01f);
        assertEquals(20f, (Float) values.get(1), 0.01f);
    }

    @Test
    public void switchButtonTogglesTextAndDrawable() {
        final SwitchButton button = new SwitchButton(context);
        assertEquals("关", button.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, so the on or off image sits before
        // the text.
        assertEquals(R.drawable.set_off, shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId());

        button.toggle();
        assertTrue(button.isChecked());
        assertEquals("开", button.getText().toString());
        assertEquals(R.drawable.set_on, shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void bitmapLoadTaskSetsARoundedDrawable() throws Exception {
        final File png = new File(context.getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final ImageView imageView = new ImageView(context);

        // The drawable is set after the task runs, not during this call, so the test waits for it.
        new BitmapLoadTask(context, imageView).execute(png.getPath());
        idleUntil(() -> imageView.getDrawable() != null);

        assertTrue(imageView.getDrawable() instanceof RoundedBitmapDrawable);
        // An intrinsic width of 30 shows that the decoded bitmap kept the PNG's width.
        assertEquals(30, imageView.getDrawable().getIntrinsicWidth());
    }
}
