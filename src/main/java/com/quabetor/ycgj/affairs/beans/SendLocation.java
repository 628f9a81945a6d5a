/*
 * Holds one location report as public strings: place names, coordinates kept as text, condition,
 * mph, direction and a city code.
 */
package com.quabetor.ycgj.affairs.beans;

public class SendLocation {

    public String province;
    public String city;
    public String district;
    public String address;
    public String longitude;
    public String latitude;

    public String condition;
    public String mph;
    public String direction;

    public String cityCode;

}
