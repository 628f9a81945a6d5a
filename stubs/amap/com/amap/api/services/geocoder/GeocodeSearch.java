// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch: reverse geocoding by the platform's
// android.location.Geocoder, answered on the caller's looper. Only reverse geocoding is offered.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    /** Coordinate type of a query: AMap's own (the platform's coordinates here). */
    public static final String AMAP = "autonavi";
    /** Result code when the geocoder could not be reached (success is AMapException.CODE_AMAP_SUCCESS). */
    private static final int CODE_NETWORK_ERROR = 1804;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Finds the address at the query's point; the answer goes to onRegeocodeSearched (empty fields if none). */
    @SuppressWarnings("deprecation")
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint point = query.getPoint();
                RegeocodeAddress address = new RegeocodeAddress();
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) address = new RegeocodeAddress(found.get(0));
                } catch (IOException e) {
                    code = CODE_NETWORK_ERROR;
                }
                if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(address), code);
            }
        });
    }
}
