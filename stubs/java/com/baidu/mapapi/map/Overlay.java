// Stand-in for the Baidu Map SDK's Overlay (the Baidu SDK cannot run here): something added to a map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }
}
