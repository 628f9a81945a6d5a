/*
 * Builds driver UI page addresses by appending a fixed route name to Constants.getDriverH5UIUrl(),
 * whose trailing '#/' turns each name into a fragment route. For example, getCompleteVehicleUrl()
 * gives the driver UI base followed by 'completeVehicle'. No state is kept: every call reads the
 * base again, and the host inside it was fixed when Constants initialized. Only
 * getTrailerCompleteVehicleUrl lets the caller choose the route.
 */
package com.quabetor.ycgj.affairs.url;

import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;

/**
 * 司机端的H5地址
 */
public class DriverH5Url {

    /**
     * 新手指引的H5地址
     * @return
     */
    public static String getAuthTutorialUrl(){
        return Constants.getDriverH5UIUrl() + "authTutorial";
    }

    /**
     * 获取实名认证的H5地址
     * @return
     */
    public static String getDriverAuthUrl(){
        return Constants.getDriverH5UIUrl() + "driverAuth";
    }

    /**
     * 获取查车记录的H5地址
     * @return
     */
    public static String getCheckInRecordUrl(){
        // Route names are case-sensitive fragment text, so 'checkinRecord' keeps its lower-case i
        // even though the method name capitalizes it.
        return Constants.getDriverH5UIUrl() + "checkinRecord";
    }

    /**
     * 请选择司机身份的H5地址
     * @return
     */
    public static String getDriverAuthTypeUrl(){
        return Constants.getDriverH5UIUrl() + "driverAuthType";
    }

    /**
     * 异常反馈列表的H5地址
     * @return
     */
    public static String getAbnormalFeedbackListUrl(){
        return Constants.getDriverH5UIUrl() + "abnormalFeedbackList";
    }

    /**
     * 完善单车信息的H5地址
     * @return
     */
    public static String getCompleteVehicleUrl(){
        return Constants.getDriverH5UIUrl() + "completeVehicle";
    }

    /**
     * 完善挂车信息的H5地址
     * 传入的页面不为空时使用传入的页面
     * @return
     */
    public static String getTrailerCompleteVehicleUrl(String resourceSource){
        // When IsNullOrEmpty.checkIsStringNotNull accepts resourceSource, that value is used
        // verbatim as the route, with no check that it names a page. Otherwise, the
        // trailerCompleteVehicle route is used as the fallback.
        if(IsNullOrEmpty.checkIsStringNotNull(resourceSource)){
            return Constants.getDriverH5UIUrl() + resourceSource;
        }else{
            return Constants.getDriverH5UIUrl() + "trailerCompleteVehicle";
        }
    }

    /**
     * 完善零担信息的H5地址
     * @return
     */
    public static String getLessCompleteVehicleUrl(){
        return Constants.getDriverH5UIUrl() + "lessCompleteVehicle";
    }

    /**
     * 确认接单列表的H5
     * @return
     */
    public static String getConfirmAcceptOrderListUrl(){
        return Constants.getDriverH5UIUrl() + "confirmAcceptOrderList";
    }

    /**
     * 发布货源（单车）记录列表的H5地址
     * @return
     */
    public static String getofferRecordListUrl(){
        return Constants.getDriverH5UIUrl() + "offerRecordList";
    }

    /**
     * 承运订单列表H5地址
     * @return
     */
    public static String getOfferAcceptOrderListUrl(){
        return Constants.getDriverH5UIUrl() + "offerAcceptOrderList";
    }

    /**
     * 常驻运输H5地址
     * @return
     */
    public static String getOrderUrl(){
        return Constants.getDriverH5UIUrl() + "orderCarriering";
    }

    /**
     * 已完成订单列表
     * @return
     */
    public static String getOrderCompleteUrl(){
        return Constants.getDriverH5UIUrl() + "orderComplete";
    }

    /*********************** 定位相关 ***********************************/
    /**
     * 上传位置选择车辆界面的H5地址
     * @return
     */
    public static String getUpLoadLocationSelectVehicleUrl(){
        return Constants.getDriverH5UIUrl() + "upLoadLocationSelectVehicle";
    }

    /**
     * 消息中心 app使用
     * @return
     */
    public static String getMessageCenter() {
        return Constants.getDriverH5UIUrl() + "messageCenter";
    }

    /**
     * 公告中心  app使用
     * @return
     */
    public static String getNoticeCenter() {
        return Constants.getDriverH5UIUrl() + "noticeCenter";
    }

    /**
     * 获取官方福利群
     * @return
     */
    public static String getOfficialWelfareGroupUrl(){
        // No slash is added here or anywhere else in this class, because the base already ends in
        // '#/'.
        return Constants.getDriverH5UIUrl()+"welfare";
    }
}
