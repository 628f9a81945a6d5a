package com.quabetor.ycgj.affairs.beans.responsebeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 员工个人信息（my/getUserInfo）
 */
public class UserDataBean {

    public BodyBean body;

    public static class BodyBean {

        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean {

            public String driverId;
            public String driverName;
            public String driverImg;
            public String phone;
            //司机身份 1大板 2小板
            public String driverType;
            public String address;
            public String idCard;
            public String cardStart;
            public String cardEnd;
            public List<CardImgBean> cardImgList;
            //准驾车型
            public String allowType;
            public String dlStartTime;
            public String dlEndTime;
            //驾驶证是否有效
            public int drivingIsVaildate;
            public List<DlImgBean> dlImgList;
            //从业资格证
            public String qcNo;
            public String qcStartTime;
            public String qcEndTime;
            public int occuIsVaildate;
            public List<String> qcImgList;

            /**
             * 驾驶证图片，type 1 正面 2 反面
             */
            public static class DlImgBean implements Parcelable {

                public String imgUrl;
                public int type;

                protected DlImgBean(Parcel in) {
                    imgUrl = in.readString();
                    type = in.readInt();
                }

                public static final Creator<DlImgBean> CREATOR = new Creator<DlImgBean>() {
                    @Override
                    public DlImgBean createFromParcel(Parcel in) {
                        return new DlImgBean(in);
                    }

                    @Override
                    public DlImgBean[] newArray(int size) {
                        return new DlImgBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(imgUrl);
                    dest.writeInt(type);
                }
            }

            /**
             * 身份证图片，type 1 正面 2 反面 3 手持
             */
            public static class CardImgBean implements Parcelable {

                public String imgUrl;
                public int type;

                protected CardImgBean(Parcel in) {
                    imgUrl = in.readString();
                    type = in.readInt();
                }

                public static final Creator<CardImgBean> CREATOR = new Creator<CardImgBean>() {
                    @Override
                    public CardImgBean createFromParcel(Parcel in) {
                        return new CardImgBean(in);
                    }

                    @Override
                    public CardImgBean[] newArray(int size) {
                        return new CardImgBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(imgUrl);
                    dest.writeInt(type);
                }
            }
        }
    }
}
