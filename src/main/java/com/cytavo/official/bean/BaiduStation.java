/*
 * Lists stations, each with a station name, a list of line names and a Point of lat and lng
 * doubles.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaiduStation implements Serializable {
    public List<BaiduStationChild> stations;

    /**
     * Not static, so each BaiduStationChild, like each Point, must belong to an enclosing
     * BaiduStation instance.
     */
    public class BaiduStationChild implements Serializable {
        public ArrayList<String> lines;
        public Point Point;
        public String stationName;
    }

    public class Point implements Serializable {
        public double lat;
        public double lng;
    }
}
