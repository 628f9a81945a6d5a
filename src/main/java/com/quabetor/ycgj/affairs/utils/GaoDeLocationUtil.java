/*
 * Produces one located, addressed position per request from the AMap location and reverse-geocode
 * services and posts it on EventBus as an EventBusGPS tagged with the caller's id. initLocation
 * must run first to build the client and geocoder. startLocation either replays a position cached
 * in preferences or starts continuous fixes, which onLocationChanged handles. A fix with an
 * address is posted directly; otherwise getAddressByLatlng asks for one and onRegeocodeSearched
 * posts it. Each posted result or failure is followed by stopLocation.
 */
package com.quabetor.ycgj.affairs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusGPS;
import com.quabetor.ycgj.component.commonutils.GsonUtil;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class GaoDeLocationUtil implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener{
/**
 * Created eagerly when the class loads, so getInstance never returns null. All callers share one
 * client, onlyId and retry count.
 */
private static GaoDeLocationUtil instance = new GaoDeLocationUtil();
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private GeocodeSearch geocodeSearch;
    /**
     * Copied into each posted EventBusGPS so subscribers can tell which request a result answers.
     * stopLocation resets it to -1.
     */
    private int onlyId = -1;//本次定位请求的标识

    /**
     * Counts callbacks since the last success or reported failure.
     */
    private int retryTime = 0;
    /**
     * Set by onLocationChanged and completed by onRegeocodeSearched, which writes the address into
     * it. startLocation also sets it from the cache.
     */
    private AMapLocation mAMapLocation=null;//定位的信息bean类
    public static GaoDeLocationUtil getInstance() {
        return instance;
    }

    /**
     * 描述：初始化定位和经纬度搜索的控件<br>
     * <p>
     */
    public void initLocation(Context context) {

        try {
            mLocationClient = new AMapLocationClient(CommonApplication.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks for continuous high-accuracy fixes every 2000 ms with the location cache off. The
        // client keeps delivering them until stopLocation.
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mLocationClient.setLocationListener(this);
        // 设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 关闭单次定位
        mLocationOption.setOnceLocation(false);
        // 设置定位间隔,单位毫秒
     mLocationOption.setInterval(2000);
        // 设置定位参数
        mLocationOption.setLocationCacheEnable(false);
        mLocationOption.setOnceLocationLatest(false);
        // 设置定位参数
        if (null != mLocationOption) {
            mLocationClient.setLocationOption(mLocationOption);

        }
        try {
            geocodeSearch = new GeocodeSearch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     *
     * 描述：按经纬度逆地理编码查询地址<br>
     * <p>
     */
        public void getAddressByLatlng(double lat, double lng) {
          LogUtil.i("TAG",",getAddressByLatlng: "+"走了");
            LatLonPoint point = new LatLonPoint(lat, lng);
            // Asks for the address within a 500 m radius of the point, with AMAP coordinates. The
            // answer arrives asynchronously in onRegeocodeSearched.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 500f,
                    GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }





    /**
     * 描述：启动定位<br>
     * <p>
     */
    public void startLocation(int onlyID) {
        onlyId = onlyID;
        // A non-empty value under this key is read as an AMapLocation in JSON. It is posted at
        // once and the client is not started, so no fresh fix is taken.
        String yuangongidyunche = PreferenceHelper.getSharedPreferences(CommonApplication.getContext()).getString("LATLNGYUANGONGIDYUNCHE", "");
        if (IsNullOrEmpty.checkIsStringNotNull(yuangongidyunche)){
            try {
                AMapLocation addressBean= GsonUtil.GsonToBean(yuangongidyunche,AMapLocation.class);
                mAMapLocation= addressBean;
                EventBus.getDefault().post(new EventBusGPS(onlyID,addressBean));
            } catch (Exception e) {
                // An unparsable cache entry is removed so later calls don't fail on it again, then
                // live location starts as if nothing were cached.
                SharedPreferences.Editor editor =  PreferenceHelper.getSharedPreferences(CommonApplication.getContext()).edit();
                editor.remove("LATLNGYUANGONGIDYUNCHE").apply();
                if (mLocationClient!=null) {
                    // 启动定位
                    mLocationClient.startLocation();
                }
            }
        }else {
            if (mLocationClient!=null) {
                // 启动定位
                mLocationClient.startLocation();
            }

        }

    }
    /**
     * 描述：停止定位<br>
     * <p>
     */
    public void stopLocation() {

        // 停止定位
        if (mLocationClient!=null) {
            mLocationClient.stopLocation();
        }
        onlyId=-1;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        retryTime++;//定位次数加1
        mAMapLocation = aMapLocation;
        if (mAMapLocation != null) {
            LogUtil.i("utils",",onLocationChanged: "+aMapLocation.getLatitude());
            LogUtil.i("utils",",onLocationChanged: "+aMapLocation.getLongitude());
            LogUtil.i("utils",",onLocationChanged: "+aMapLocation.getAddress());
            // Error code 0 is success. With an address, the fix is rounded and posted now. Without
            // one, only the reverse geocode starts, and the client keeps running until
            // onRegeocodeSearched posts and stops.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                if (IsNullOrEmpty.checkIsStringNotNull(aMapLocation.getAddress())) {
                    aMapLocation.setLatitude(sixDecimals(aMapLocation.getLatitude()));
                    aMapLocation.setLongitude(sixDecimals(aMapLocation.getLongitude()));
                    // Posting comes before stopLocation because stopping resets onlyId to -1, and
                    // the event must carry the request's id.
                    EventBus.getDefault().post(new EventBusGPS(onlyId, aMapLocation));
                    stopLocation();
                } else {
                getAddressByLatlng(sixDecimals(aMapLocation.getLatitude()), sixDecimals(aMapLocation.getLongitude()));
                }
                retryTime = 0; //如果有一次定位成功，这次定位次数就要清空为0
            } else {
                // Earlier failures are ignored while the client keeps trying. For example,
                // retryTime values 1, 2 and 3 do nothing, and 4 posts the fix with error code -100
                // and stops.
                if (retryTime>3){
                    //定位出错了或者停止定位
                    retryTime = 0;
                    aMapLocation.setErrorCode(-100);
                    EventBus.getDefault().post(new EventBusGPS(onlyId, aMapLocation));
                    stopLocation();
                }
            }
        }else {
            //定位出错了或者停止定位
            if (retryTime>3){
                retryTime = 0;
                // With no location object from the SDK, a blank AMapLocation is built so
                // subscribers still get an event carrying -100.
                aMapLocation = new AMapLocation("");
                aMapLocation.setErrorCode(-100);
                EventBus.getDefault().post(new EventBusGPS(onlyId,aMapLocation));
                stopLocation();
            }
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On a failed or empty reverse geocode nothing is posted and location is not stopped. The
        // next fix that still lacks an address triggers another query.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
        String format = regeocodeAddress.getFormatAddress();
        mAMapLocation.setAddress(format);
        mAMapLocation.setCity(regeocodeAddress.getCity());
        mAMapLocation.setProvince(regeocodeAddress.getProvince());
        mAMapLocation.setDistrict(regeocodeAddress.getDistrict());
        // The coordinates were rounded only for the query, so mAMapLocation itself is rounded here
        // before posting.
        mAMapLocation.setLatitude(sixDecimals(mAMapLocation.getLatitude()));
        mAMapLocation.setLongitude(sixDecimals(mAMapLocation.getLongitude()));
        LogUtil.i("TAG",",onRegeocodeSearched: "+format);
        EventBus.getDefault().post(new EventBusGPS(onlyId,mAMapLocation));
        stopLocation();
    }

    /**
     * Rounds a coordinate to six decimals, e.g. 31.2304169 to 31.230417, with a point as the
     * decimal separator whatever the device's locale.
     */
    private static double sixDecimals(double coordinate) {
        return Double.valueOf(new DecimalFormat("#.000000", DecimalFormatSymbols.getInstance(Locale.US)).format(coordinate));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
