/*
 * Holds the key strings for Intent extras and SharedPreferences entries, along with input limits,
 * countdown timing and result codes. Most fields are compile-time constants that Java inlines into
 * callers without initializing this class. Only RECORD_PATH is computed, by appending the package
 * name from CommonApplication.getContext() to 'record_'. The first read of RECORD_PATH therefore
 * initializes the class and needs that context to be available at that moment. The countdown
 * values, 60000 ms total in 1000 ms steps, give 60 one-second ticks.
 */
package com.quabetor.ycgj.affairs.url;

import com.quabetor.ycgj.affairs.config.CommonApplication;

/**
 * Intent的传递的字段
 * SP(SharePreferences)的存储字段
 */
public class IntentSPConstant {

    /** 原车id 的接受 还有保存**/
    public static final String INTENT_SRC_CAR_ID = "srcCarId";

    /**
     * The Intent key and the SP key share the same string, so a value received as an extra can be
     * stored under the identical key. Keeping the two equal preserves that pairing.
     */
    public static final String SP_SRC_CAR_ID = "srcCarId";

    /** 司机id 还有从intent接收*/
    public static final String INTENT_DRIVER_ID = "driverId";

    /** 公司id 还有从intent接收*/
    public static final String SP_COMPANY_ID = "companyId";

    public static final String SP_IS_LOGIN = "isLogin";

    public static final String INTENT_PHONE_NUM = "phoneNumber";

    /** 运单的车辆id 的接受 还有保存 **/
    public static final String INTENT_WAY_BILL_CAR_ID = "waybillCarId";

    /**
     * The waybill car id uses the same pairing, and waybillId and waybillNo below likewise use one
     * string for both the extra and the preference.
     */
    public static final String SP_WAYBILL_CAR_ID = "waybillCarId";

    /** 运单id 的接受 还有保存 **/
    public static final String SP_WAYBILL_ID = "waybillId";

    public static final String INTENT_WAY_BILL_ID = "waybillId";

    /** 运单号 的接受 还有保存 **/
    public static final String SP_WAYBILL_NO = "waybillNo";

    public static final String INTENT_WAY_BILL_NO = "waybillNo";

    /** 跳转到H5页面时传递的URL **/
    public static final String INTENT_H5_URL = "h5Url";

    /** 传递给H5页面的信息 **/
    public static final String INTENT_H5_MESSAGE = "INTENT_H5_MESSAGE";

    /** 进入H5详情时的类型 **/
    public static final String INTENT_H5_DETAIL_TYPE = "detail_type";

    /** 进入H5列表时的类型 **/
    public static final String INTENT_H5_LIST_TYPE = "type";

    /** 跳转时传递的顶部类型 **/
    public static final String INTENT_TYPE_TOP = "typeTop";

    /*** 隐私协议的标志**/
    public static final String SHOW_PRIVACY_AGREEMENT = "PrivacyAgreement";

    public static final String SP_THE_FIRST_TIME_LOGIN = "theFirstTimeLogin";

    public static final String SP_PASSWORD_PHONE = "passWordPhone";

    /**
     * 首次提示的标志
     */
    public static final String SP_TIP_FIRST = "SP_TIP_FIRST";

    /**
     * SP_TIP_FIRST, SP_TIP_DETAIL_FIRST and SP_TIP_LIST_FIRST are separate keys whose values equal
     * their names, so each first-time flag is stored independently.
     */
    public static final String SP_TIP_DETAIL_FIRST = "SP_TIP_DETAIL_FIRST";

    public static final String SP_TIP_LIST_FIRST = "SP_TIP_LIST_FIRST";

    /**
     * 记录存储的文件名
     */
    public static final String RECORD_PATH = "record_" + CommonApplication.getContext().getPackageName();

    /**
     * 地图相关的字段
     */
    public static final String SP_MAP_BRING = "SP_MAP_BRING";

    /**
     * SP_MAP_BRING and SP_MAP_BRING1 are different keys, so reading one never returns what was
     * written under the other.
     */
    public static final String SP_MAP_BRING1 = "SP_MAP_BRING1";

    public static final String SP_MAP_PICKING = "SP_MAP_PICKING";

    public static final String SP_MAP_PUTCAR = "SP_MAP_PUTCAR";

    public static final String SP_MAP_SENDCAR = "SP_MAP_SENDCAR";

    /**
     * 首页信息配置
     */
    public static final String SP_APP_HOME_INFO_CONFIG = "SP_APP_HOME_INFO_CONFIG";
    /**
     * 状态
     */
    public static final String INTENT_VERIFYSTATUS  = "INTENT_verifyStatus";
    /**
     * 查车车辆信息
     */
    public static final String INTENT_VEHICLE  = "INTENT_VEHICLE";

    /**
     * 时间
     */
    public static final String INTENT_UPLOAD_LOCATION_TIME = "uploadLocationTime";

    /**
     * The extra key is 'lastTime', not the field name, so both senders and receivers need this
     * constant rather than a guessed literal.
     */
    public static final String INTENT_LAST_SAVE_TIME = "lastTime";

    /**
     * 是否需要更新版本
     */
    public static final String IS_UPDATE_VERSION = "IS_UPDATE_VERSION";
    /**
     * IS_UPDATE_VERSION and SP_UPDATE_VERSION are distinct strings, so a value passed under one is
     * not found under the other.
     */
    public static final String SP_UPDATE_VERSION = "SP_UPDATE_VERSION";
    /**
     * 登录注册时的验证码的类型
     */
    public static final String CAPTCHA_LOGIN = "LOGIN";
    /**
     * 修改密码时的验证码的类型
     */
    public static final String CAPTCHA_UPDATE = "UPDATE";
    /**
     * 修改手机号的验证码的类型
     */
    public static final String UPDATE_PHONE = "UPDATE_PHONE";
    /**
     * 忘记密码时的验证码的类型
     */
    public static final String CAPTCHA_FORGET = "FORGET";
    /**
     * Token
     * 用于H5请求
     */
    public static final String Token = "Token";
    /**
     * 输入新密码的最小位数
     */
    public static final int PASSWORD_MIN = 6;
    /**
     * 输入新密码的最大位数
     */
    public static final int PASSWORD_MAX = 20;
    /**
     * 验证码的最大长度
     */
    public static final int VERIFICATION_LENGTH = 6;
    /**
     * 用户成功
     */
    public static final int CODE_SUCCESS = 1;
    /**
     * 验证码错误
     */
    public static final int CODE_ERROR_PASSWORD = 3005;
    /**
     * 手机号码已经注册
     */
    public static final int CODE_PHONE_NOT_AVAILABLE = 2015;
    /**
     * 手机号码已经注册
     */
    public static final int CODE_PHONE_HAVE_SET = 2016;
    /**
     * 还没输入密码
     */
    public static final int CODE_NO_PASSWORD = 9010;
    /**
     * 手机号码最大长度
     */
    public static final int PHONE_LENGTH = 11;
    /**
     * 获取分页最大条数
     */
    public static final long PAGE_SIZE = 10L;
    /**
     * 验证码倒计时的总毫秒数
     */
    public static final long MILLIS_IN_FUTURE = 60000L;
    /**
     * 验证码单位时间间隔 毫秒数
     */
    public static final long COUNT_DOWN_INTERVAL = 1000L;
    /**
     * 0
     */
    public static final int ZERO = 0;
    /**
     * 1
     */
    public static final int ONE = 1;
    /**
     * 2
     */
    public static final int TWO = 2;
    /**
     * 3
     */
    public static final int THREE = 3;

}
