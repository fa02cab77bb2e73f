// Stand-in for the Baidu Map SDK's BitmapDescriptor (the Baidu SDK cannot run here): names a drawable resource.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
