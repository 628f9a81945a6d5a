// Stand-in for AMap's com.amap.api.location.AMapLocationClient. Fixes come from the platform's LocationManager (the
// freshest last-known location of the providers the option's mode allows), delivered on the main thread once, or
// every interval until stopLocation. No address is filled in: GeocodeSearch finds one for a point.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable locator = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation fix = locate();
            if (option.isOnceLocation()) started = false;
            else handler.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(fix);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locator);
        started = true;
        handler.post(locator);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locator);
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        String[] providers = mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? new String[]{LocationManager.NETWORK_PROVIDER}
                : mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors
                ? new String[]{LocationManager.GPS_PROVIDER}
                : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        Location best = null;
        for (String provider : providers) {
            Location last;
            try {
                last = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return failure(12);
            } catch (IllegalArgumentException e) { // no such provider on this device
                continue;
            }
            if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
        }
        if (best == null) return failure(13);
        AMapLocation fix = new AMapLocation(best);
        fix.setLocationType(LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 1 : 5);
        return fix;
    }

    private static AMapLocation failure(int errorCode) {
        AMapLocation none = new AMapLocation();
        none.setErrorCode(errorCode);
        return none;
    }
}
