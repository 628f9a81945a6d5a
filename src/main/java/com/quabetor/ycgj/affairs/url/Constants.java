/*
 * Builds every server address the app uses from one host, read once when the class initializes
 * from the system property ycgj.server, with a built-in default when it is unset. getBaseUrl
 * derives two bases from that host: Api_Url for API endpoints, and Api_File and Api_Image for
 * images. The API_ constants append endpoint paths to Api_Url during static initialization, so the
 * order of declarations matters. The H5 methods instead join HOST with a page path on each call.
 * The remaining fields are plain string tags for channel names, upload types and keys.
 */
package com.quabetor.ycgj.affairs.url;

/**
 * Static initializers run top to bottom, so HOST must stay above the Api_ fields, and Api_Url must
 * stay above every constant built from it. If HOST were moved below them, getBaseUrl would read
 * null and produce 'null/saas_driver/v1.2.6/'.
 */
public class Constants {
    /**
     * 渠道名称 debug
     */
    public static final String DEBUG = "debug";
    /**
     * 渠道名称 rc
     */
    public static final String RC = "rc";
    /**
     * 渠道名称 beta
     */
    public static final String BETA = "beta";
    /**
     * 渠道名称 alpha
     */
    public static final String ALPHA = "alpha";
    /**
     * 渠道名称 release
     */
    public static final String RELEASE = "release";

    /**
     * 服务器地址，取系统属性 ycgj.server（如 http://127.0.0.1:8089），未设置时为默认地址
     */
    private static final String HOST = System.getProperty("ycgj.server", "http://www.driver-platform.example");

    /**
     * 0代表api地址，1代表图片地址
     **/
    public static String Api_File          = getBaseUrl(1);
    /**
     * Api_File (above) and Api_Image both come from getBaseUrl(1), so both hold the same image
     * base: HOST followed by '/imgLink/'. Assigning one of these public fields at runtime leaves
     * the other unchanged.
     */
    public static String Api_Image = getBaseUrl(1);
    /**
     * Api_Url is HOST followed by '/saas_driver/v1.2.6/'. With HOST set to H, API_LOGIN becomes H
     * + '/saas_driver/v1.2.6/login'. The API_ constants copy this value once at class
     * initialization, so a later assignment to this non-final field reaches only code that reads
     * Api_Url directly, not those constants.
     */
    public static String Api_Url           = getBaseUrl(0);

    /**
     * 返回api地址或图片地址
     * @param type
     * 0:代表api地址
     * 其他:代表图片地址
     * @return
     */
    private static String getBaseUrl(int type) {
        // Only 0 selects the API base. Any other value, including 2 or a negative number, falls
        // through to the image base.
        if (type==0){
            // Both bases end in a slash so that endpoint names can be appended with a plain +, as
            // every API_ constant below does.
            return new StringBuilder()
                    .append(HOST)
                    .append("/saas_driver/v1.2.6/")
                    .toString();
        }else {
            return new StringBuilder()
                    .append(HOST)
                    .append("/imgLink/")
                    .toString();
        }
    }

    /**
     * 获取中转详情(易运单)的H5地址
     * @param mobileUrl
     * @return
     */
    public static String getTransportDetailsH5Url(String mobileUrl){
        // mobileUrl is appended verbatim as the query value, so the caller must pass it in the
        // form the page expects. A null argument becomes the text 'null' through string
        // concatenation.
        return HOST + "/item_h5/driverSaas/transportDetils.html?mobileUrl="+mobileUrl;
    }

    /**
     * 获取查车单详情(易头车)的H5地址
     * @param mobileUrl
     * @return
     */
    public static String getCheckCarBillH5Url(String mobileUrl){
        // Has the same shape as getTransportDetailsH5Url; only the page path differs. HOST was
        // fixed at class initialization, so the system property must be set before Constants is
        // first used.
        return HOST + "/item_h5/driverSaas/checkCarBill.html?mobileUrl="+mobileUrl;
    }

    /**
     * 获取运单详情(易运单/易头车)的H5地址
     * @param mobileUrl
     * @return
     */
    public static String getDeliveryBillH5Url(String mobileUrl){
        // Uses the same mobileUrl query convention as the two detail pages above, so all three
        // take their parameter the same way.
        return HOST + "/item_h5/driverSaas/deliveryBill.html?mobileUrl="+mobileUrl;
    }

    /**
     * 上传媒体文件
     */
    public static final String API_UPLOAD_MEDIA        = Api_Url+"uploadMedia?";

    /////////////////////// UI界面相关地址 ///////////////////////////

    /**
     * 隐私协议的H5地址
     * @return
     */
    public static String getPrivacyAgreementH5Url(){
        // Unlike getDriverH5UIUrl, these privacy pages are complete paths, and nothing is appended
        // to them.
        return HOST + "/item_h5/privacyAgreement/agreementEmployee.html";
    }

    /**
     *
     * 接入SDK列表的H5地址
     * @return
     */
    public static String getSDKListH5Url(){
       return HOST + "/item_h5/privacyAgreement/agreementSdkList.html";
    }

    /**
     * 获取司机端UI的H5地址
     * @return
     */
    public static String getDriverH5UIUrl(){
        // Ends with '#/' so that DriverH5Url can append a route name as the fragment. For example,
        // getDriverAuthUrl() yields HOST + '/item_h5/driver_ui/v1.2.0/#/driverAuth'. Removing the
        // hash or the slash would change every route built on this base.
        return HOST + "/item_h5/driver_ui/v1.2.0/#/";
    }

    /**
     * 消息中心H5界面
     * @return
     */
    public static String getMessageCenterH5Url(){
        // This is a standalone page, separate from DriverH5Url.getMessageCenter, which is the
        // messageCenter route inside the driver UI.
        return HOST + "/item_h5/messageCenterForApp/messageCenter.html";
    }

    /**
     * 图片类型
     */
    public static final String deliveryCarImage          = "delivery_car_image";//运单凭证
    public static final String deliveryCarVideo          = "delivery_car_video";//运单凭证视频
    public static final String check_car_image          = "check_car_image";//查车单凭证
    public static final String problem_car_image          = "problemCarImage";//问题车上报
    public static final String car_handover_image          = "car_handover_image";//车辆交接时的车辆照片
    public static final String idCardFront             = "id_card_front";//身份证正面
    public static final String idCardBack             = "id_card_back";//身份证反面
    public static final String idCardHand              = "idCardHand";
    /**
     * headImage and headImg hold different values ('headImage' and 'driverHeadImage'), so choosing
     * a field by its name alone can pick the wrong tag.
     */
    public static final String headImage               = "headImage";//头像
    public static final String headImg               = "driverHeadImage";//司机头像
    public static final String licencesImage               = "licencesImage";
    public static final String roadLicencesImage               = "roadLicencesImage";
    public static final String deliveryImage               = "deliveryImage";
    public static final String receiverImg               = "receiverImg";
    public static final String qcImg               = "qcImg";
    public static final String carHead               = "car_head";//车头
    public static final String carTrailer               = "car_trailer";//挂车
    public static final String addressPic               = "put_send_car_image";
    public static final String addServicePic               = "val_add_service_image";//增值服务图片
    public static final String addServiceVideo               = "val_add_service_video";//增值服务视频
    public static final String trailerVehicleDrivingPermit               ="trailer_vehicle_driving_permit";//挂车行驶证
    /**
     * This tag is separate from trailerSubVehicleDrivingPermit below, which carries a trailer_
     * prefix.
     */
    public static final String subVehicleDrivingPermit               ="sub_vehicle_driving_permit";//副车行驶证
    public static final String confirmCarryCarImg       ="confirm_carry_car_img";//确认运输车辆时第一次上传的照片
    public static final String carTrailingArmImg        ="car_trailing_arm_img";//牵引副车证件照片
    public static final String carInsurImg              ="car_insur_img";//车辆保险照片
    public static final String validate              = "validate";
    /**
     *   车辆有关的图片类型
     *   1、驾驶证          （driving_license）
     *   2、行驶证          （vehicle_driving_permit）
     *   3、道路运输证      （vehicle_operation_certificate）
     *   4、牵引副车行驶证  （sub_vehicle_driving_permit）
     */
    public static final String drivingLicense           ="driving_license";
    public static final String vehicleDrivingPermit     ="vehicle_driving_permit";
    public static final String vehicleOperationCertificate     ="vehicle_operation_certificate";
    /**
     * These two trailer_ prefixed tags are not among the four listed above. They are separate
     * values from vehicleOperationCertificate and subVehicleDrivingPermit.
     */
    public static final String trailerVehicleOperationCertificate     ="trailer_vehicle_operation_certificate";
    public static final String trailerSubVehicleDrivingPermit ="trailer_sub_vehicle_driving_permit";

    public static final String fileVoice                = "voice";//语音文件类型



    ////////////////////////////////////////////////普通/////////////////////////////////////////////////
    /**
     * 获取图形验证码
     */
    public static final String API_CAPTCHA= Api_Url + "getCaptcha";
    /**
     * 请求系统配置
     */
    public static final String API_SYSTEMCONFIG= Api_Url + "getSystemConfig";
    /**
     * 验证用户是否存在和是否注册
     */
    public static final String API_CHECKDRIVERPERSON = Api_Url + "checkDriverPerson";
    /**
     * 验证图形验证码
     */
    public static final String API_CHECKCAPTCHA= Api_Url + "checkCaptcha";

    /**
     * 图片识别
     */
    public static final String API_RECOGNIZE_IMAGE = Api_Url + "recognizeImage?";
    /**
     * 登录
     */
    public static final String API_LOGIN= Api_Url + "login";
    /**
     * 设置新密码
     */
    public static final String API_SETPASSWORD= Api_Url + "setPassword";
    /**
     * 注册
     */
    public static final String API_DRIVERREGISTER= Api_Url + "driverRegister";
    /**
     * 设置密码或修改密码
     */
    public static final String API_SET_PASSWORD = Api_Url + "setPassword";

    /**
     * 注销账号
     */
    public static final String API_MY_ANNUL = Api_Url + "my/annul";
    /**
     * 消息列表
     */
    public static final String API_MESSAGE_GETMESSAGE_LIST= Api_Url + "message/getMessageList";
    /**
     * 检查APP更新
     */
    public static final String API_SYSTEM_CHECK_VERSION= Api_Url + "checkVersion";

    /**
     * 获取用户信息
     */
    public static final String API_MY_GETUSERINFO= Api_Url + "my/getUserInfo";

    /**
     * 司机信息
     */
    public static final String API_MY_GETDRIVERUSERINFO= Api_Url + "my/getDriverUserInfo";
    /**
     * 修改司机信息
     */
    public static final String API_MY_UPDATEDRIVERUSERINFO= Api_Url + "my/updateDriverUserInfo";

    /**
     * 获取车的信息
     */
    public static final String API_CAR_MESSAGE= Api_Url + "my/getDriverCarInfo";

    /**
     * 上传图片
     */
    public static final String API_UPLOAD              = Api_Url + "uploadImage?";

    /**
     * 获取任务列表
     */
    public static final String API_TASK_LIST= Api_Url + "waybill/getWaybillList";
    /**
     * 检测司机有没有提交中转点的坐标
     */
    public static final String API_CHECK_SUBMIT_LOC= Api_Url + "waybill/checkSubmitLoc";
    /**
     * 确认运单(确认接单/确认卸货)
     */
    public static final String API_TASK_CONFIRM= Api_Url + "waybill/confirmWaybill";

    /**
     * 获取运单详情
     */
    public static final String API_TASK_DETAIL= Api_Url + "waybill/getWaybillInfo";
    /**
     * 上报车辆位置
     */
    public static final String API_PUT_LOCATION= Api_Url + "waybill/putLocation";
    /**
     * 车辆状态修改
     */
    public static final String API_UPDATE_CAR_STATUS= Api_Url + "waybill/updateLogisticsStatusByCar";
    /**
     * 修改运单状态
     */
    public static final String API_UPDATE_LOGISTICS_STATUS= Api_Url + "waybill/updateLogisticsStatusByWaybill";
    /**
     * 获取车辆详情
     */
    public static final String API_GET_CAR_DETAIL = Api_Url + "waybill/getCarDetail";
    /**
     * 上传车的图片信息
     */
    public static final String API_UPLOAD_CAR_DETAIL= Api_Url + "waybill/carValidate";
    /**
     * 获取车辆交付图像
     */
    public static final String API_GET_CAR_DELIVERY_IMG = Api_Url + "waybill/getCarDeliverImg";
    /**
     * 修改车辆交付图像
     */
    public static final String API_UPDATE_CAR_DELIVERY_IMG= Api_Url + "waybill/updateCarDeliverImg";
    /**
     * 上传车辆交付图像
     */
    public static final String API_UPLOAD_CAR_DELIVERY_IMG= Api_Url + "waybill/carDeliverImg";


    /**
     * 上传位置信息
     */
    public static final String API_UPLOAD_LOCATION= Api_Url + "waybill/automaticPutLocation";
    /**
     * 反馈问题车辆
     */
    public static final String API_SAVE_PROBLEM_CAR           = Api_Url + "feedback/saveProblemCar";
    /**
     * 问题车辆列表
     */
    public static final String API_PROBLEM_CAR_LIST           = Api_Url + "feedback/problemCarList";

    /**
     * 进度列表
     */
    public static final String API_PROBLEM_PROGRESS_LIST           = Api_Url + "feedback/problemProgressList";
    /**
     * 新建反馈
     */
    public static final String API_SAVE_PROCESS           = Api_Url + "feedback/saveProcess";

    /**
     * 反馈详情
     */
    public static final String API_FEEDBACK_DETAIL           = Api_Url + "feedback/feedbackDetail";

    /**
     * 违规车辆列表数据
     */
    public static final String API_CAR_LIST           = Api_Url + "feedback/carList";
    /**
     * 获取违规车辆未读的消息数量
     */
    public static final String API_NOT_READ_COUNT           = Api_Url + "feedback/notReadcount";
    /**
     * 消息已读
     */
    public static final String API_READ_MSG           = Api_Url + "message/readMessage";
    /**
     * 获取未读消息数量
     */
    public static final String API_MSG_COUNT           = Api_Url + "my/unReadMessageNum";

    /**
     * 司机端获取可确认列表的数量
     */
    public static final String API_WAIT_CONFIRM_LIST_COUNT           = Api_Url + "confirmOrder/getWaitConfirmListCount";
    /**
     * 首页信息配置
     */

    public static final String API_APP_HOME_INFO_CONFIG = Api_Url + "my/appHomeInfoConfig";

    /**
     * 收车时用户点击催促发车时的接口
     */
    public static final String API_DELIVER_REMINDER = Api_Url + "waybillOrderV2/deliverReminder";

    /**
     * 司机端推送消息，通知公司可以提车
     */
    public static final String API_ENABLE_DELIVERYCAR = Api_Url + "waybillOrderV2/enableDeliveryCar";

    /**
     * 保存用户设备信息
     */
    public static String API_SAVE_USER_DEVICE = Api_Url + "saveUserDevice";

    /**
     * 拉取未读取最新一条消息（公告信息）
     */
    public static final String API_MESSAGE_LATEST = Api_Url + "message/latestBulletin";

    /**
     * 扫码交车
     */
    public static final String scanCodeDelivery = Api_Url + "waybillOrderV2/scanCodeDelivery";

    /**
     * 是否申请过权限
     */
    public static final String LATLNGYUANGONGIDYUNCHE = "LATLNGYUANGONGIDYUNCHE";
    /**
     * 上传用户自定义系统的广播
     */
    public static final String USER_DEFINED_LOCATION_BROADCAST_ID = "USER_DEFINED_LOCATION_BROADCAST_ID";

}
