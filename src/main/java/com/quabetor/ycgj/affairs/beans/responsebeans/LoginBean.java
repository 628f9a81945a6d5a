/*
 * Holds a login response: a body with code and message plus a ResponseBean of driver identity,
 * company, phone and account-type codes. ResponseBean implements Parcelable so it can be passed
 * between Android components. writeToParcel flattens its nine fields, and the CREATOR rebuilds
 * them through the Parcel constructor. The outer LoginBean and BodyBean have no Parcelable
 * support.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginBean {
    public BodyBean body;

    public static class BodyBean {
        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean implements Parcelable {

            public String idCard;
            public String driverId;
            public String companyId;
            public String companyName;
            public String phone;
            /**
             * Initialised to 0, so a response that leaves it unset reads as the 0 case.
             */
            public int driverType = 0;//0:委托 2：直营
            public int isPwd;//0 无要修改密码 1 有
            public int carrierType;  //0:老版本  1 物流版本  2物流个体司机
            public int realStatus;

            /**
             * No-argument constructor for building instances directly; fields keep their defaults,
             * with driverType 0.
             */
            public ResponseBean() {
            }

            /**
             * Must read exactly in the order writeToParcel writes: isPwd, driverId, phone,
             * driverType, companyId, companyName, idCard, carrierType, realStatus. Reordering
             * either side shifts every later value.
             */
            protected ResponseBean(Parcel in) {
                isPwd = in.readInt();
                driverId = in.readString();
                phone = in.readString();
                driverType = in.readInt();
                companyId = in.readString();
                companyName = in.readString();
                idCard = in.readString();
                carrierType = in.readInt();
                realStatus = in.readInt();
            }

            /**
             * Android looks up this static CREATOR field by name when unparcelling.
             * createFromParcel delegates to the Parcel constructor, and newArray allocates an
             * empty typed array.
             */
            public static final Creator<ResponseBean> CREATOR = new Creator<ResponseBean>() {
                @Override
                public ResponseBean createFromParcel(Parcel in) {
                    return new ResponseBean(in);
                }

                @Override
                public ResponseBean[] newArray(int size) {
                    return new ResponseBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returns 0 because no field is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A new field has to be written here and read in the Parcel constructor at the
                // same position.
                dest.writeInt(isPwd);
                dest.writeString(driverId);
                dest.writeString(phone);
                dest.writeInt(driverType);
                dest.writeString(companyId);
                dest.writeString(companyName);
                dest.writeString(idCard);
                dest.writeInt(carrierType);
                dest.writeInt(realStatus);
            }
        }
    }
}
