// Stand-in for the Baidu Map SDK's MapStatusUpdate (the Baidu SDK cannot run here): a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        MapStatus.Builder b = new MapStatus.Builder(status);
        if (target != null) b.target(target);
        if (zoom != null) b.zoom(zoom);
        return b.build();
    }
}
