package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 定位权限已获得，带上目的地的经纬度和地址（导航用）
 */
public class EventBusLocationTwoPermission {

    public EventBusLocationTwoPermission(int containerId, String lat, String lng, String address) {
        this.containerId = containerId;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
    }

    public int index;
    public int containerId;
    public String lat;
    public String lng;
    public String address;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}
