// Stand-in for gif-drawable's GifImageView (pl.droidsonroids.gif), without native code: an ImageView whose image
// resource plays as an animated GifDrawable when it is a .gif file, and shows as usual otherwise.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Locale;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable gif = null;
        TypedValue value = new TypedValue();
        try {
            getResources().getValue(resId, value, true);
            if (value.string != null && value.string.toString().toLowerCase(Locale.ROOT).endsWith(".gif")) {
                gif = new GifDrawable(getResources().openRawResource(resId));
            }
        } catch (IOException | RuntimeException e) {
            // unreadable: the ImageView shows the resource itself
        }
        if (gif != null) setImageDrawable(gif); else super.setImageResource(resId);
    }
}
