/*
 * Launches outside apps from an Activity: a three-item picker that opens a driving route in the
 * chosen map app, and a confirm dialog that opens the phone dialer. getMapList builds the picker
 * listener and hands it to showDialog. The chosen position picks which route URI to build, and two
 * branches convert the destination coordinates first. When the chosen app cannot be started, one
 * shared CommonDialog shows the install hint.
 */
package com.quabetor.ycgj.affairs.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class JumpOutActivityUtil {
    /**
     * startLat startLng startAddress 代表起点的纬度、经度、地名
     * lat lng address 代表终点的纬度、经度、地名
     */
    public static void getMapList(final String startLat, final String startLng, final String startAddress,final String lat, final String lng, final String address,final Activity activity) {

        // Created once and shared by all three branches as the hint shown when startActivity
        // throws ActivityNotFoundException.
        final CommonDialog commonDialog = new CommonDialog(activity, "您未安装该导航，请选择安装的软件进行导航，若都未安装，请到应用市场下载");
        // Item order must match the case numbers in onItemClick: 0, 1 and 2 select the first,
        // second and third name.
        List<String> list = new ArrayList<>();
        list.add("高德地图");
        list.add("百度地图");
        list.add("腾讯地图");
        SelectDialog.SelectDialogListener listener = new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        try {
                            // All values are filled in through %s. The start values and both
                            // addresses are inserted as given, without URL encoding.
                            String uriString = String.format("amapuri://route/plan/?&slat=%s"
                                            + "&slon=%s&sname=%s" +
                                            "&dlat=%s&dlon=%s&dname=%s" +
                                            " &dev=0&t=0"
                                    , startLat, startLng, startAddress, lat, lng, address);
                            Intent intentMap = new Intent();
                            intentMap.setAction(Intent.ACTION_VIEW);//高德地图
                            intentMap.addCategory(Intent.CATEGORY_DEFAULT);
                            intentMap.setData(Uri.parse(uriString));
                            // Restricting the intent to this package makes startActivity throw
                            // ActivityNotFoundException when that app is absent, which leads to
                            // the hint dialog.
                            intentMap.setPackage("com.autonavi.minimap");
                            activity.startActivity(intentMap);
                            break;
                        } catch (ActivityNotFoundException e) {
                            //未安装高德地图客户端提示
                            commonDialog.show();
                            commonDialog.setTitleDismiss();
                            commonDialog.setSure("我知道了");
                            commonDialog.setDismissHint();
                            break;
                        }
                    case 1:
                        try {
                            // 终点坐标转换为百度坐标，52.35987755982988 即 π * 3000 / 180
                            double mLong = Double.parseDouble(lng);//终点经度
                            double mLat = Double.parseDouble(lat);//终点纬度
                            // The destination is turned into polar form, the radius nudged by
                            // 0.00002 times a sine of the latitude and the angle by 0.000003 times
                            // a cosine of the longitude, then turned back with fixed offsets
                            // added. Example: lng 0, lat 0 gives z2 0 and theta2 0.000003, so the
                            // result is 0.0065, 0.006.
                            double z2 = Math.sqrt(mLong * mLong + mLat * mLat) + 0.00002 * Math.sin(mLat * 52.35987755982988);
                            double theta2 = Math.atan2(mLat, mLong) + 0.000003 * Math.cos(mLong * 52.35987755982988);
                            double tempLong = z2 * Math.cos(theta2) + 0.0065;//百度地图显示经度
                            double tempLat = z2 * Math.sin(theta2) + 0.006;//百度地图显示纬度
                            // Each latlng pair is written latitude first, so tempLat precedes
                            // tempLong, matching the startLat, startLng order of the origin.
                            String uri = String.format("baidumap://map/direction?origin=name:%s" +
                                            "|latlng:%s,%s&destination=name:%s" +
                                            "|latlng:%s,%s&mode=driving&src=andr.baidu.openAPIdemo",
                                    startAddress, startLat, startLng,
                                    address, tempLat, tempLong)
                                    ;
                            Intent intent1 = new Intent();
                            intent1.setData(Uri.parse(uri));
                            activity.startActivity(intent1); // 启动调用
                            break;
                        } catch (ActivityNotFoundException e) {
                            commonDialog.show();
                            commonDialog.setTitleDismiss();
                            commonDialog.setSure("我知道了");
                            commonDialog.setDismissHint();
                            break;
                        }
                    case 2:
                        try {
                            // 终点坐标由百度坐标转换为腾讯地图使用的坐标
                            double x = Double.parseDouble(lng) - 0.0065;
                            double y = Double.parseDouble(lat) - 0.006;
                            double z2 = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
                            double theta2 = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
                            String tempLong = String.valueOf(z2 * Math.cos(theta2));
                            String tempLat = String.valueOf(z2 * Math.sin(theta2));
                            Intent intentMap = new Intent(Intent.ACTION_VIEW);
                            // Built by concatenation, so names and coordinates go in raw; tocoord
                            // is written latitude first, with the full String.valueOf precision.
                            intentMap.setData(Uri.parse("qqmap://map/routeplan?type=drive&from="
                                    + startAddress + "&fromcoord=" + startLat +
                                    "," + startLng + "&to=" + address + "&tocoord=" + tempLat + "," + tempLong + "&policy=1&referer=myapp"));
                            activity.startActivity(intentMap);
                            break;
                        } catch (ActivityNotFoundException e) {
                            commonDialog.show();
                            commonDialog.setTitleDismiss();
                            commonDialog.setSure("我知道了");
                            commonDialog.setDismissHint();
                            break;
                        }
                }
            }
        };
        // The picker appears only if showDialog finds the activity still running; otherwise the
        // listener never fires.
        showDialog(listener, list,activity);
    }

    /**
     * Shows a confirm dialog with the number; only a click on the view with id btn_stockOut opens
     * the dialer, and other ids do nothing here.
     */
    public static void callPhone(final String phoneNum, final Context context){
        final CommonDialog commonDialog=new CommonDialog(context,phoneNum);
        commonDialog.show();
        commonDialog.setTitleText("拨打电话");
        commonDialog.setDismiss("取消");
        commonDialog.setSure("呼叫");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == R.id.btn_stockOut) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:"+phoneNum));
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Showing is skipped while the activity is finishing; the dialog is returned either way.
     */
    private static SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> list,Activity activity) {
        SelectDialog myAddressDialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle, listener, list);
        if (!activity.isFinishing()) {
            myAddressDialog.show();
        }
        return myAddressDialog;
    }
}
