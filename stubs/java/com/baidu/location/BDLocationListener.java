// Stand-in for the Baidu Location SDK's BDLocationListener (the Baidu SDK cannot run here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
