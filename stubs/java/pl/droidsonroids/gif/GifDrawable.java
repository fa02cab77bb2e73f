// Stand-in for gif-drawable's GifDrawable (pl.droidsonroids.gif), in plain Java without the library's native
// decoder: the platform's Movie decodes the GIF and the drawable plays its frames; a still image file shows as is.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable {

    private static final long FRAME_MS = 16;

    private final Movie movie;
    private final Bitmap still;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private long startTime;
    private boolean running;

    public GifDrawable(String filePath) throws IOException {
        this(open(filePath));
    }

    GifDrawable(InputStream in) throws IOException {
        byte[] data = readAll(in);
        Movie m = Movie.decodeByteArray(data, 0, data.length);
        movie = m != null && m.width() > 0 && m.height() > 0 ? m : null;
        // When the data is not a GIF, any bitmap that BitmapFactory decodes is kept and drawn as a
        // still picture, whereas gif-drawable rejects data that is not a GIF with an IOException.
        still = movie == null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        if (movie == null && still == null) throw new IOException("not an image");
        start();
    }

    private static InputStream open(String filePath) throws IOException {
        if (filePath == null || !new File(filePath).isFile()) throw new FileNotFoundException(filePath);
        return new FileInputStream(filePath);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : still.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : still.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (movie == null) {
            canvas.drawBitmap(still, null, b, paint);
            return;
        }
        int duration = movie.duration();
        // The frame time is the time since start() modulo the movie's duration, so the animation
        // loops endlessly and ignores the GIF's own loop count, which gif-drawable honours; after
        // stop() a redraw still picks the frame for the current time instead of holding the frame
        // where playback stopped.
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        canvas.save();
        canvas.translate(b.left, b.top);
        canvas.scale(b.width() / (float) movie.width(), b.height() / (float) movie.height());
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        if (running && duration > 0) scheduleSelf(invalidator, SystemClock.uptimeMillis() + FRAME_MS);
    }

    private final Runnable invalidator = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    @Override
    public void start() {
        if (running) return;
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(invalidator);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
