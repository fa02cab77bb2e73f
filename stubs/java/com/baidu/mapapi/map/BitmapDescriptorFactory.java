// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (the Baidu SDK cannot run here).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
