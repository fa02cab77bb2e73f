/*
 * Checks that PreferenceHelper stores an int, a string and a boolean under their keys and returns
 * each with its type. It also checks that remove deletes a key, so contains2 then reports it
 * absent.
 */
package com.cytavo.official.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    @Test
    public void storesEachTypeUnderItsKeyAndRemovesIt() {
        Context c = RuntimeEnvironment.getApplication();
        PreferenceHelper.putValue(c, "n", 7);
        PreferenceHelper.putValue(c, "s", "text");
        PreferenceHelper.putValue(c, "b", true);
        // Each default differs from the stored value, so a matching result proves a stored hit and
        // not the fallback.
        assertEquals(7, PreferenceHelper.getValue(c, "n", 0));
        assertEquals("text", PreferenceHelper.getValue(c, "s", ""));
        assertEquals(true, PreferenceHelper.getValue(c, "b", false));
        PreferenceHelper.remove(c, "s");
        assertFalse(PreferenceHelper.contains2(c, "s"));
    }
}
