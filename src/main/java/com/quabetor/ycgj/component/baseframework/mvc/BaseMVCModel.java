package com.quabetor.ycgj.component.baseframework.mvc;

import com.lzy.okgo.model.Response;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;

/**
 * MVC 中的 Model 基类，请求结果通过 BaseInfoHint 回调给页面
 */
public class BaseMVCModel {

    public interface BaseInfoHint {
        void successInfo(int requestId, Response response);

        void failedInfo(int requestId, ApiException e);
    }
}
