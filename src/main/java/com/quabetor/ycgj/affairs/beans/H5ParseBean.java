package com.quabetor.ycgj.affairs.beans;

/**
 * H5 页面传给原生的跳转数据：url、title 和 data（JSONObject，或未给出时为普通 Object）
 */
public class H5ParseBean {

    public String h5Url;
    public String h5Title;
    public Object h5JsonData;

}
