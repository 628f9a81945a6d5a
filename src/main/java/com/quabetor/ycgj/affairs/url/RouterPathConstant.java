package com.quabetor.ycgj.affairs.url;

/**
 * ARouter的地址
 */
public class RouterPathConstant {
     /*** 司机部的部分 ***/

    /**司机的首页 */
    public final static String DRIVER_FRAGMENT_MAIN = "/componentDriver/MainDriverFragment";

    /**司机验证方式*/
    public final static String Driver_ACTIVITY_DRIVER_AUTH_TYPE = "/componentDriver/DriverAuthTypeActivity";

    /**司机去认证*/
    public final static String Driver_ACTIVITY_DRIVER_AUTH = "/componentDriver/DriverAuthActivity";
    /**新手指引*/
    public final static String Driver_ACTIVITY_AUTH_TUTORIAL = "/componentDriver/AuthTutorialActivity";

     /*** 易运车公共模块 ***/
     /**单车拍照上传*/
     public final static String Driver_UPLOAD_SINGLE_CAR = "/componentDriver/UploadSingleCarActivity";
     /**司机查车交付（吊装）凭证*/
     public final static String Driver_HANDOVER_BRINGUP_CAR = "/componentDriver/HandoverBringUpCarActivity";
     /**司机查看交付（吊装）凭证*/
     public final static String Driver_LOOK_BRINGUP_CAR = "/componentDriver/LookBringUpCarActivity";
     /**司机查看提单详情*/
     public final static String Driver_ACCEPT_ORDER_DETAIL = "/componentDriver/AcceptOrderDetailActivity";

    /*** 易车管家公共模块 ***/
    /**管家的首页 */
    public final static String EMPLOYEE_FRAGMENT_TASK = "/componentEmployee/MainEmployeeFragment";
    /**个人信息*/
    public final static String EMPLOYEE_ACTIVITY_PERSON_MSG = "/componentEmployee/EmployeePersonMsgActivity";
    /**播放录音文件*/
    public final static String EMPLOYEE_ACTIVITY_RECORD_PLAY_DIALOG = "/componentEmployee/RecordPlayDialogActivity";
    /**新增车辆信息*/
    public final static String EMPLOYEE_ACTIVITY_CAR_MESSAGE = "/componentEmployee/EmployeeCarMessageActivity";
    /**交付图*/
    public final static String EMPLOYEE_ACTIVITY_DELIVERY_PIC = "/componentEmployee/DeliveryPicActivity";

}
