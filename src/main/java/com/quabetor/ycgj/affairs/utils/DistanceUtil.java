/*
 * Computes the AMap straight-line distance between a gathered point and a closed point, both given
 * as coordinate strings.
 */
package com.quabetor.ycgj.affairs.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;

public class DistanceUtil {
    private double lat1;
    private double lng1;
    private double lat2;
    private double lng2;
    public double Distance(String gatherLat, String gatherLng,String closedLat,String closedLng) {
        lat1 = Double.parseDouble(gatherLat); // 纬度
        lng1 = Double.parseDouble(gatherLng); // 经度
        // A closed point that is null, empty or the text "null" falls back to latitude 0,
        // longitude 0, so the result is the distance to that point rather than an error. The
        // gathered coordinates get no such check and must parse as doubles.
        if (IsNullOrEmpty.checkIsStringNotNull(closedLat)&&!closedLat.equals("null")&&IsNullOrEmpty.checkIsStringNotNull(closedLng)&&!closedLng.equals("null")){
            lat2 = Double.parseDouble(closedLat); // 纬度
            lng2 = Double.parseDouble(closedLng); // 经度
        }else {
            lat2 = 0; // 纬度
            lng2 = 0;
        }
        return AMapUtils.calculateLineDistance(new LatLng(lat1,lng1),new LatLng(lat2,lng2));
    }

    private static double radian(double d) {
        return d * Math.PI / 180.0;
    }

}
