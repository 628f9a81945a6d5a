// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult: the answer of a forward geocoding, which this
// stand-in's GeocodeSearch does not offer (it appears only in OnGeocodeSearchListener).
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
