package com.cytavo.official.testing;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Emulates, under Robolectric's legacy graphics, the pixels a device gives a bitmap made through a
 * scaling matrix: legacy graphics keeps none for it, so reading them fails; this gives it blank
 * ones, as a new legacy bitmap has. For tests whose screens blur a scaled image.
 */
@Implements(value = Bitmap.class, isInAndroidSdk = false)
public class ScaledBitmapShadow extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap src, int x, int y, int w, int h, Matrix m, boolean filter) {
        Bitmap b = ShadowLegacyBitmap.createBitmap(src, x, y, w, h, m, filter);
        if (m != null && !m.isIdentity()) b.setPixels(new int[b.getWidth() * b.getHeight()], 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return b;
    }
}
