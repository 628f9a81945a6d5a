/*
 * Models a paged message list: a body with code and message, and a ResponseBean holding page,
 * pageSize, total and a list of RowsBean entries. Both ResponseBean and RowsBean implement
 * Parcelable. ResponseBean writes its three ints and then the rows as a typed list, and reading
 * calls RowsBean.CREATOR for each row. Each Parcel constructor reads fields in the same order as
 * its writeToParcel writes them.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageListBean {
    public BodyBean body;

    public static class BodyBean {
        public int code;
        public String msg;
        public ResponseBean response;

        public static class ResponseBean implements Parcelable {
            public int page;
            public int pageSize;
            public int total;
            public java.util.List<RowsBean> rows;

            public ResponseBean() {
            }

            /**
             * Reads page, pageSize and total, then rows, matching writeToParcel; changing the
             * order on one side only would misread every later value.
             */
            protected ResponseBean(Parcel in) {
                page = in.readInt();
                pageSize = in.readInt();
                total = in.readInt();
                // Pairs with writeTypedList below. If rows was null when written it comes back
                // null; otherwise it comes back as a new ArrayList of rebuilt rows.
                rows = in.createTypedArrayList(RowsBean.CREATOR);
            }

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
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(page);
                dest.writeInt(pageSize);
                dest.writeInt(total);
                dest.writeTypedList(rows);
            }

            public static class RowsBean implements Parcelable {
                public String title;
                public String time;
                public String content;
                public int type;
                public int isTodo;
                public int isRead;

                public RowsBean() {
                }

                /**
                 * Reads three strings, then three ints, in the exact order RowsBean.writeToParcel
                 * writes them.
                 */
                protected RowsBean(Parcel in) {
                    title = in.readString();
                    time = in.readString();
                    content = in.readString();
                    type = in.readInt();
                    isTodo = in.readInt();
                    isRead = in.readInt();
                }

                /**
                 * Used by createTypedArrayList in ResponseBean's Parcel constructor to rebuild
                 * each row.
                 */
                public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
                    @Override
                    public RowsBean createFromParcel(Parcel in) {
                        return new RowsBean(in);
                    }

                    @Override
                    public RowsBean[] newArray(int size) {
                        return new RowsBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(title);
                    dest.writeString(time);
                    dest.writeString(content);
                    dest.writeInt(type);
                    dest.writeInt(isTodo);
                    dest.writeInt(isRead);
                }
            }
        }
    }
}
