package com.melvivex.hologrampiano;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Calendar;

public class SFun {
    // The launch ad shows again only when this much time has passed since it was last shown.
    private static final long WAZZ_AD_INTERVAL = 24 * 60 * 60 * 1000L;
    private SharedPreferences prefs;

    public SFun(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void setVar(String name, String value) {
        prefs.edit().putString(name, value).apply();
    }

    /**
     * Gives "" for a name never set, so callers compare with "".
     */
    public String getVar(String name) {
        return prefs.getString(name, "");
    }

    /**
     * True when no launch ad time is saved, or the saved time (epoch milliseconds) lies at least
     * WAZZ_AD_INTERVAL before now.
     */
    public boolean checkWazzAdShow() {
        String showTime = getVar("wazzad_showtime");
        if (showTime.equals("")) {
            return true;
        }
        long curTime = Calendar.getInstance().getTimeInMillis();
        return curTime - Long.parseLong(showTime) >= WAZZ_AD_INTERVAL;
    }

    /**
     * Left, top, width and height of the image as drawn inside the ImageView, from its image
     * matrix and the drawable's own size. All zero when it has no drawable.
     */
    public int[] getBitmapPositionInsideImageView(ImageView imageView) {
        int[] ret = new int[4];
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return ret;
        }
        float[] f = new float[9];
        imageView.getImageMatrix().getValues(f);
        ret[0] = (int) f[Matrix.MTRANS_X];
        ret[1] = (int) f[Matrix.MTRANS_Y];
        ret[2] = Math.round(d.getIntrinsicWidth() * f[Matrix.MSCALE_X]);
        ret[3] = Math.round(d.getIntrinsicHeight() * f[Matrix.MSCALE_Y]);
        return ret;
    }
}
