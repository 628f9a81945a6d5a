/*
 * Holds a driver's profile response: identity, licence, plate, insurance and verification fields
 * plus nine lists of ImgList entries, each an int type and an image URL. Only ImgList implements
 * Parcelable. It writes type and then imgUrl, and its Parcel constructor reads them back in that
 * order. The outer classes and ResponseBean have no Parcelable support.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserData1Bean {

    public BodyBean body;

    public static class BodyBean {

        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean {

            public String idCard;
            public int driverType;
            public String insurImg;
            public String insurStartTime;
            public int isInsur;
            public String truckTypeName;
            public String dlAllow;
            public int verifyStatus;
            public String plateNum;
            public String phone;
            public String dlFirstTime;
            public String trailingArmImg;
            public String insurEndTime;
            public int isOverweight;
            public int dlPlateType;
            public int isTrailingArm;
            public String driverImg;
            public String rcDlPlateNo;
            public String userName;
            public String driveProvName;
            public String dlPlateNo;
            public int rcDlPlateType;
            public String driveCityName;
            public String qcNo;
            /**
             * Each list stays null until set; all nine share the ImgList type and differ only by
             * field.
             */
            public List<ImgList> qcImgList;
            public List<ImgList> headImgList;
            public List<ImgList> rcImgList;
            public List<ImgList> tvocImgList;
            public List<ImgList> cardImgList;
            public List<ImgList> tvdpImgList;
            public List<ImgList> dlImgList;
            public List<ImgList> vocImgList;
            public List<ImgList> vdpImgList;
            /**
             * Declares only a protected Parcel constructor, so Java supplies no no-argument
             * constructor; outside this package and subclasses, instances come from CREATOR.
             */
            public static class ImgList implements Parcelable {

                public int type;
                public String imgUrl;

                /**
                 * Reads the int type before the string imgUrl, the order writeToParcel uses.
                 */
                protected ImgList(Parcel in) {
                    type = in.readInt();
                    imgUrl = in.readString();
                }

                /**
                 * Looked up by name when unparcelling; rebuilds each entry through the Parcel
                 * constructor.
                 */
                public static final Creator<ImgList> CREATOR = new Creator<ImgList>() {
                    @Override
                    public ImgList createFromParcel(Parcel in) {
                        return new ImgList(in);
                    }

                    @Override
                    public ImgList[] newArray(int size) {
                        return new ImgList[size];
                    }
                };

                @Override
                public int describeContents() {
                    // Returns 0 because no field is a file descriptor.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(type);
                    dest.writeString(imgUrl);
                }
            }
        }
    }
}
