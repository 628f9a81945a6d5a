package com.quabetor.ycgj.affairs.model;

import com.quabetor.ycgj.component.commonutils.ToJsonHeader;

/**
 * Description： 原生返回给 H5 的数据（getDataAsyn 等），与接口请求同样包成 {"common":{token…},"body":data}，
 * 页面从 common 取 token、从 body 取数据
 */
public class SendH5Model {

    public String sendH5(Object data) {
        return ToJsonHeader.SetHeader(data, null);
    }
}
