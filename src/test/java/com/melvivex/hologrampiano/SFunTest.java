/*
 * Robolectric tests of SFun: values saved by one instance are read by another, the launch ad gap
 * is checked on both sides of 24 hours, and the image box is computed for an empty view and for a
 * fitted image.
 */
package com.melvivex.hologrampiano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFunTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesLastAcrossInstancesAndUnsetReadsEmpty() {
        // Both instances use the same "settings" preferences, so a value set by one is read by the
        // other.
        new SFun(context).setVar("green", "open");
        assertEquals("open", new SFun(context).getVar("green"));
        assertEquals("", new SFun(context).getVar("blue"));
    }

    @Test
    public void launchAdMayShowWhenNeverShownOrLongAgo() {
        SFun sFun = new SFun(context);
        // Nothing saved yet, so the ad may show.
        assertTrue(sFun.checkWazzAdShow());
        long now = System.currentTimeMillis();
        // 60000 ms ago is under the 86400000 ms interval, so false.
        sFun.setVar("wazzad_showtime", String.valueOf(now - 60 * 1000L));
        assertFalse(sFun.checkWazzAdShow());
        // 25 hours is 90000000 ms, past the interval, so true.
        sFun.setVar("wazzad_showtime", String.valueOf(now - 25 * 60 * 60 * 1000L));
        assertTrue(sFun.checkWazzAdShow());
    }

    @Test
    public void drawnPositionOfTheImageInsideItsView() {
        ImageView view = new ImageView(context);
        SFun sFun = new SFun(context);
        // No drawable yet, so all four values are 0.
        assertArrayEquals(new int[4], sFun.getBitmapPositionInsideImageView(view));
        // piano_1 is 300x200: fitted into 600x600 it is drawn 600x400, 100 from the top.
        view.setImageResource(R.mipmap.piano_1);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.layout(0, 0, 600, 600);
        // FIT_CENTER scales by min(600/300, 600/200) = 2 and centres vertically: (600 - 400) / 2 =
        // 100.
        assertArrayEquals(new int[] {0, 100, 600, 400}, sFun.getBitmapPositionInsideImageView(view));
    }
}
