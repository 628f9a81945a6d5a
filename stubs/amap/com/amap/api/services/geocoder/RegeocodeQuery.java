// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeQuery: which point GeocodeSearch looks up.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    /** The radius and coordinate type are the service's; the platform geocoder takes only the point. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
