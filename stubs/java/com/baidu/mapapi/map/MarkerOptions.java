// Stand-in for the Baidu Map SDK's MarkerOptions (the Baidu SDK cannot run here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        if (position == null) throw new IllegalArgumentException("when you add marker, you must set the position");
        return new Marker(position, icon);
    }
}
