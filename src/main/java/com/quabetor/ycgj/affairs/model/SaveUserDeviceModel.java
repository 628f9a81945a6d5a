package com.quabetor.ycgj.affairs.model;

import android.os.Build;

import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description： 登录后保存用户设备信息接口
 */
public class SaveUserDeviceModel extends BaseModel {
    private InfoHint infoHint;

    public SaveUserDeviceModel(InfoHint infoHint) {
        this.infoHint = infoHint;
    }

    public void request(String phone) {
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "phone", phone);  // 电话号码
        ToJsonHeader.putJsonObject(jsonObject, "deviceModel", Build.MODEL);  // 手机型号
        ToJsonHeader.putJsonObject(jsonObject, "systemType", "android");  // 系统类型
        ToJsonHeader.putJsonObject(jsonObject, "systemVersion", Build.VERSION.RELEASE);  // 系统版本
        ToJsonHeader.putJsonObject(jsonObject, "imei", SPUtil.instance().getStringKey("deviceId", ""));  // 唯一标识号

        String jsonHeader = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance().postStrRequest(Constants.API_SAVE_USER_DEVICE, jsonHeader, infoHint)
                .execute(new JsonEntityCallback<BaseBean>() {
                    @Override
                    protected void onCustomSuccess(Response<BaseBean> response) {
                        infoHint.saveUserDeviceSuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.saveUserDeviceFailedInfo(e);
                    }
                });
    }

    public interface InfoHint {
        void saveUserDeviceSuccessInfo(BaseBean bean);

        void saveUserDeviceFailedInfo(ApiException e);
    }
}
