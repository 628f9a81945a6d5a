package com.quabetor.ycgj.affairs.eventbusbeans;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果，index 为发起定位时传入的 id
 */
public class EventBusGPS {

    public EventBusGPS(int index, AMapLocation location) {
        this.index = index;
        this.location = location;
    }

    private int index;
    private AMapLocation location;

    public int getIndex() {
        return index;
    }

    public AMapLocation getLocation() {
        return location;
    }
}
