package com.cytavo.official.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests are signed through the native Encode library (its stand-in is built from stubs/native). */
@RunWith(RobolectricTestRunner.class)
public class EncodeTest {
    @Test
    public void signsThroughTheNativeLibraryStably() {
        Context c = RuntimeEnvironment.getApplication();
        String sig = Encode.encodeMD5("_identity=1&page=1", c);
        assertTrue(sig.matches("[0-9a-f]{32}"));
        assertEquals(sig, Encode.encodeMD5("_identity=1&page=1", c));
        assertNotEquals(sig, Encode.encodeMD5("_identity=2&page=1", c));
    }
}
