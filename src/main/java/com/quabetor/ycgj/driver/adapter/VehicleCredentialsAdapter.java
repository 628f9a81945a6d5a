/*
 * Binds a list of vehicle image entries to rows, one image and one title per row. Each row loads
 * its image from the image base URL plus the item's imgUrl, with a placeholder drawable. The title
 * is chosen by the item's numeric type: vehicle types and trailer types get parallel labels. The
 * context passed to the constructor is used for the image loader.
 */
package com.quabetor.ycgj.driver.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserData1Bean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;
import com.quabetor.ycgj.driver.R;

public class VehicleCredentialsAdapter extends BaseQuickAdapter<UserData1Bean.BodyBean.ResponseBean.ImgList, BaseViewHolder> {
    /**
     * Kept from the constructor for the image loader, which needs a context.
     */
    private Context context;

    public VehicleCredentialsAdapter(Context context) {
        super(R.layout.adapter_item_vehicle_credentials);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserData1Bean.BodyBean.ResponseBean.ImgList item) {
        TextView tv_tabTitle_VehicleCredentialsAdapter = helper.getView(R.id.tv_tabTitle_VehicleCredentialsAdapter);
        ImageView iv_tabImage_VehicleCredentialsAdapter = helper.getView(R.id.iv_tabImage_VehicleCredentialsAdapter);
        // The image URL is the image base URL plus the item's relative imgUrl.
        ImgManager.glide(context).loadImageView(Constants.Api_Image + item.imgUrl, iv_tabImage_VehicleCredentialsAdapter,R.drawable.pic_zahnweifu);

        // Types 24 and 30 both show the driving licence front-page label, and types 25 and 34 both
        // show the back-page label. Type 23 shows the vehicle-photo label, type 32 the
        // trailer-photo label, and types 33 and 35 both show the operating-permit label.
        if (item.type == 24) {
            tv_tabTitle_VehicleCredentialsAdapter.setText("行驶证首页");
        }
        if (item.type == 25) {
            tv_tabTitle_VehicleCredentialsAdapter.setText("行驶证副页");
        }
        if (item.type == 23) {
            tv_tabTitle_VehicleCredentialsAdapter.setText("车辆照片");
        }
        if (item.type == 33) {
            tv_tabTitle_VehicleCredentialsAdapter.setText("车辆营运证");
        }
        // 车挂
        if (item.type == 30) {
            tv_tabTitle_VehicleCredentialsAdapter.setText("行驶证首页");
        }
        if (item.type == 34) {
            tv_tabTitle_VehicleCredentialsAdapter.setText("行驶证副页");
        }
        if (item.type == 32) {
            tv_tabTitle_VehicleCredentialsAdapter.setText("车挂照片");
        }
        if (item.type == 35) {
            tv_tabTitle_VehicleCredentialsAdapter.setText("车辆营运证");
        }
    }
}
