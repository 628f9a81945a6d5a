// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable, whose GIF decoder is native: it shows the
// image's first frame (as the platform decodes it) and keeps the playing state that start/pause/stop set.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable {
    private final Drawable frame;
    private boolean playing;

    public GifDrawable(Resources res, int id) {
        frame = res.getDrawable(id, null);
    }

    @Override
    public void start() {
        playing = true;
    }

    /** Holds the current frame (with one frame: the same as stop). */
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public boolean isRunning() {
        return playing;
    }

    @Override
    public void draw(Canvas canvas) {
        frame.setBounds(getBounds());
        frame.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        frame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frame.setColorFilter(colorFilter);
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
