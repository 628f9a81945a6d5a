package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.affairs.base.BaseModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.basenetwork.okgo.OkGoHelper;
import com.quabetor.ycgj.component.basenetwork.okgo.call.JsonEntityCallback;
import com.quabetor.ycgj.component.commonutils.CommonUtil;
import com.quabetor.ycgj.component.commonutils.ToJsonHeader;
import com.quabetor.ycgj.component.upgrade.GetVerResponse;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Description： 检查版本更新接口，上传当前版本号
 */
public class VersionsModel extends BaseModel {
    private InfoHint infoHint;

    public VersionsModel(InfoHint infoHint) {
        this.infoHint = infoHint;
    }

    public void versionsRequest() {
        JSONObject jsonObject = new JSONObject();
        ToJsonHeader.putJsonObject(jsonObject, "versionName", CommonUtil.getAppVersionName());  // 当前版本号

        String jsonHeader = ToJsonHeader.SetHeader(jsonObject);

        OkGoHelper.getInstance().postStrRequest(Constants.API_SYSTEM_CHECK_VERSION, jsonHeader, infoHint)
                .execute(new JsonEntityCallback<GetVerResponse>() {
                    @Override
                    protected void onCustomSuccess(Response<GetVerResponse> response) {
                        infoHint.versionsInfoSuccessInfo(response.body());
                    }

                    @Override
                    protected void onCustomError(ApiException e) {
                        infoHint.versionsInfoFailedInfo(e);
                    }
                });
    }

    public interface InfoHint {
        void versionsInfoSuccessInfo(GetVerResponse bean);

        void versionsInfoFailedInfo(ApiException e);
    }
}
