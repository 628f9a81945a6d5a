/*
 * Shows message rows through BaseQuickAdapter using item_message_center, putting each row's
 * content text into its TextView. The constructor and setList keep the private list on the same
 * list the adapter displays, so a row's position can be used as an index into it. Tapping a row
 * calls the OnAdapterClick callback with type 1 and the bean at that position. The Handler message
 * hook is implemented empty.
 */
package com.quabetor.ycgj.affairs.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.beans.responsebeans.MessageListBean;
import com.quabetor.ycgj.component.commonutils.HandlerUtils;

import java.util.List;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageListBean.BodyBean.ResponseBean.RowsBean,BaseViewHolder> implements HandlerUtils.OnReceiveMessageListener {


    /***
     *  实现RecycleView的点击事件
     */

    public interface OnAdapterClick{
        /**
         * type tells the receiver which action happened; the only caller here passes 1.
         */
        public void onAdapterClick(int type, MessageListBean.BodyBean.ResponseBean.RowsBean bean);
    }

    //声明一个实例对象
    private OnAdapterClick onClick;
    private Context context;
    /**
     * onClick is called without a null check, so a non-null callback must be supplied.
     */
    public MessageCenterAdapter(List<MessageListBean.BodyBean.ResponseBean.RowsBean> data, Context context,OnAdapterClick onClick) {
        super(R.layout.item_message_center, data);
        this.context = context;
        this.onClick = onClick;
        this.list = data;
    }

    /**
     * Mirrors the adapter's data so click handlers can look beans up by position.
     */
    private List<MessageListBean.BodyBean.ResponseBean.RowsBean> list;
    public void setList(List<MessageListBean.BodyBean.ResponseBean.RowsBean> list){
        this.list = list;
        // Updating both the field and the adapter data keeps list.get(position) matching the shown
        // row.
        setNewData(list);
    }



    @Override
    protected void convert(BaseViewHolder helper, MessageListBean.BodyBean.ResponseBean.RowsBean item) {

        // The position is captured at bind time and used later by the click to fetch the bean from
        // list.
        int position = helper.getPosition();
        // Skips binding when the holder reports no valid position.
        if (position >= 0) {
            if (item != null){
                TextView view = helper.getView(R.id.demo);
                view.setText(item.content);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the bean from list at the captured position instead of using item.
                        onClick.onAdapterClick(1,list.get(position));
                    }
                });
            }


        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    @Override
    public void handlerMessage(Message msg) {

    }
}
