// Stand-in for AMap's com.amap.api.location.AMapLocation: a fix with its address. Built by AMapLocationClient, and
// also written and read with Gson. It is therefore a plain class (not an android.location.Location, whose Bundle and
// JDK-typed fields Gson cannot reflect on a JVM), with a no-argument constructor.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation {
    private double latitude;
    private double longitude;
    private float speed;
    private float bearing;
    private String address;
    private String province;
    private String city;
    private String district;
    private String cityCode;
    private int errorCode;
    private int locationType;

    public AMapLocation() {
    }

    /** A fix of the named provider; the provider is not kept. */
    public AMapLocation(String provider) {
    }

    AMapLocation(Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        speed = fix.getSpeed();
        bearing = fix.getBearing();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Metres per second. */
    public float getSpeed() {
        return speed;
    }

    /** Degrees east of true north. */
    public float getBearing() {
        return bearing;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /** 0 for a fix; otherwise why there is none (12: no location permission, 13: no provider has a fix). */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Where the fix came from: 1 satellite (GPS), 5 network; 0 when there is no fix. */
    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }
}
