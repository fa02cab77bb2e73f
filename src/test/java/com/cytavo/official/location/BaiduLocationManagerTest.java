/*
 * Checks that a location fix held by the Baidu LocationClient, once requestLocation runs and the
 * main looper drains, is written into CytavoApp's static latitude, longitude, city and street
 * fields, and that the client is left stopped.
 */
package com.cytavo.official.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cytavo.official.CytavoApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A location fix from the (stand-in) Baidu location client reaches the app's location fields. */
@RunWith(RobolectricTestRunner.class)
public class BaiduLocationManagerTest {
    @After
    public void clearFix() {
        // The fix is held statically on LocationClient, so it is cleared after each test so that
        // it cannot reach later tests in the same JVM.
        LocationClient.setLocation(null);
    }

    @Test
    public void fixFromLocationClientSetsTheAppLocation() {
        Context c = RuntimeEnvironment.getApplication();
        LocationClient.setLocation(new BDLocation(39.915, 116.404, "北京市", "长安街", "北京市东城区长安街"));
        BaiduLocationManager manager = BaiduLocationManager.getInstance(c);
        manager.requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.915, CytavoApp.latitude, 1e-9);
        assertEquals(116.404, CytavoApp.longitude, 1e-9);
        assertEquals("北京", CytavoApp.city);
        assertEquals("长安街", CytavoApp.street);
        assertEquals(false, manager.locationClient.isStarted());
    }
}
