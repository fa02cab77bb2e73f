// Stand-in for the Baidu Map SDK's OverlayOptions (the Baidu SDK cannot run here): what an overlay is built from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
