/*
 * Fills a widget's RemoteViews: each render method sets one group of views from a ClockData, the
 * layout key or the saved picture, and a provider calls them in turn on the same RemoteViews
 * before pushing it to the host. Every method returns quietly when its RemoteViews or needed input
 * is null, leaving its views as they were. renderThumbnail reads the file WidgetUpdater writes for
 * the same key and scales it down through loadPicture.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import java.io.File;

import enums.WidgetKey;

import helpers.DebugLogger;
import helpers.WidgetUpdater;

import lm.clock.widget.R;

/**
 * Sets the views of the clock_app_widget_N layouts. All six layouts share the view ids, so one
 * method serves every provider; the key picks the frame and the downloaded picture.
 */
public class WidgetRenderer {
    private static final WidgetRenderer instance = new WidgetRenderer();
    // Longest side of the picture handed to the widget host, in pixels
    private static final int MAX_PICTURE_SIZE = 600;

    public static WidgetRenderer getInstance() {
        return instance;
    }

    /**
     * The frame of the clock: the background of the layout and the two separators.
     */
    public void renderBackground(Context context, RemoteViews remoteViews, ClockData clockData, WidgetKey key) {
        if (remoteViews == null || key == null) {
            return;
        }
        // setBackgroundResource is invoked on the root view by name through RemoteViews, with the
        // drawable getBackground picks for the key.
        remoteViews.setInt(R.id.rlItemClockWidget, "setBackgroundResource", getBackground(key));
        remoteViews.setTextViewText(R.id.ivIndexHourMinuteWidget, ":");
        remoteViews.setTextViewText(R.id.ivIndexDayMonthWidget, "/");
    }

    public void renderMinutes(Context context, RemoteViews remoteViews, ClockData clockData, WidgetKey key) {
        if (remoteViews == null || clockData == null) {
            return;
        }
        // Each digit view gets one character, e.g. minute "07" puts "0" and "7" in the two views.
        remoteViews.setTextViewText(R.id.ivMinuteFirstWidget, clockData.getMinuteFirst());
        remoteViews.setTextViewText(R.id.ivMinuteLastWidget, clockData.getMinuteLast());
    }

    public void renderHours(Context context, RemoteViews remoteViews, ClockData clockData, WidgetKey key) {
        if (remoteViews == null || clockData == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.ivHourFirstWidget, clockData.getHourFirst());
        remoteViews.setTextViewText(R.id.ivHourLastWidget, clockData.getHourLast());
    }

    /**
     * The day of the month.
     */
    public void renderDate(Context context, RemoteViews remoteViews, ClockData clockData, WidgetKey key) {
        if (remoteViews == null || clockData == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.ivDayFirstWidget, clockData.getDayFirst());
        remoteViews.setTextViewText(R.id.ivDayLastWidget, clockData.getDayLast());
    }

    public void renderMonth(Context context, RemoteViews remoteViews, ClockData clockData, WidgetKey key) {
        if (remoteViews == null || clockData == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.ivMonthFirstWidget, clockData.getMonthFirst());
        remoteViews.setTextViewText(R.id.ivMonthLastWidget, clockData.getMonthLast());
    }

    public void renderDayOfWeek(Context context, RemoteViews remoteViews, ClockData clockData, WidgetKey key) {
        if (remoteViews == null || clockData == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.ivDayOfWeekWidget, clockData.getDayOfWeek());
    }

    /**
     * Callers pass no ClockData here, so the time is read afresh.
     */
    public void renderAmPm(Context context, RemoteViews remoteViews, WidgetKey key) {
        if (remoteViews == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.ivAmOrPmWidget, ClockDataProvider.getInstance().getClockData().getAmOrPm());
    }

    /**
     * The picture that WidgetUpdater saved for the key, scaled down, or the placeholder while
     * there is none or it cannot be read.
     */
    public void renderThumbnail(Context context, int appWidgetId, RemoteViews remoteViews, WidgetKey key) {
        if (context == null || remoteViews == null || key == null) {
            return;
        }
        // The file is looked up by key only, so all widgets of one layout show the same picture;
        // appWidgetId only goes into the log.
        Bitmap picture = loadPicture(WidgetUpdater.getInstance().getWidgetFile(context, key));
        if (picture == null) {
            DebugLogger.getInstance().debug("Widget " + appWidgetId + " has no picture for " + key);
            remoteViews.setImageViewResource(R.id.ivThumbWidget, R.drawable.widget_placeholder);
        } else {
            remoteViews.setImageViewBitmap(R.id.ivThumbWidget, picture);
        }
    }

    private Bitmap loadPicture(File file) {
        // No file yet, e.g. before the first download for this layout finishes, means no picture.
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the width and height, without allocating pixels, to choose a
        // sample size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        // Zero or negative sizes mean the file is not a decodable image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more would still leave the longest side at
        // least 600: a 2400x1600 file goes 1 to 2 (1200) to 4 (600) and stops at 4, since 2400/8
        // is 300.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_PICTURE_SIZE) {
            options.inSampleSize *= 2;
        }
        // Decoding at inSampleSize 4 keeps every fourth pixel in each direction, so 2400x1600
        // arrives as 600x400.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Already within the limit, as in the 600x400 case, so no extra copy is made.
        if (longest <= MAX_PICTURE_SIZE) {
            return bitmap;
        }
        // Example: a 1000x500 file keeps sample size 1 (1000/2 is below 600) and is scaled by 0.6
        // to 600x300; Math.max keeps a very thin picture at least one pixel wide.
        float scale = (float) MAX_PICTURE_SIZE / longest;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private int getBackground(WidgetKey key) {
        // Keys without a case of their own get widget_bg_1.
        switch (key) {
            case KEY_2:
                return R.drawable.widget_bg_2;
            case KEY_3:
                return R.drawable.widget_bg_3;
            case KEY_4:
                return R.drawable.widget_bg_4;
            case KEY_5:
                return R.drawable.widget_bg_5;
            case KEY_6:
                return R.drawable.widget_bg_6;
            default:
                return R.drawable.widget_bg_1;
        }
    }
}
