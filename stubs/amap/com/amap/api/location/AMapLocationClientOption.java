// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption: how AMapLocationClient locates.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** Network only. */
        Battery_Saving,
        /** Satellites (GPS) only. */
        Device_Sensors,
        /** Satellites first, then network. */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    /** One fix and stop, instead of one every interval until stopLocation. */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** No effect here: every fix is the platform's current one, never a cached one of an earlier run. */
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }

    /** No effect here: every fix is already the latest the platform has. */
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }
}
