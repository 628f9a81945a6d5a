/*
 * Displays the user's picked images in a RecyclerView and, while fewer than maxImgCount images are
 * held, adds one extra empty "add" cell at the end. setImages copies the caller's list, appends an
 * empty ImageItem when under the limit, records that in isAdded and refreshes the whole list. bind
 * checks isAdded and the last position to draw the camera icon there, or loads the real image
 * through ImagePicker's image loader. Clicks on the image or on its delete icon go to one listener
 * together with clickPosition, which is -1 for the add cell. getImages hands back the real images
 * without the trailing add cell.
 */
package com.quabetor.ycgj.affairs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabetor.ycgj.affairs.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    /**
     * Limit on real images; once the copied data reaches it, setImages adds no add cell.
     */
    private int maxImgCount;               //图片最大数量
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Real images in order, possibly followed by one empty ImageItem that stands for the add cell.
     */
    private List<ImageItem> mData = new ArrayList<>();
    private int viewType = -1;
    /**
     * Layout inflated for every cell by onCreateViewHolder; setItemLayout replaces it, which only
     * affects holders created afterwards.
     */
    private int resLayoutId = R.layout.recyclerview_list_item_image;

    /**
     * True exactly when the last entry of mData is the add cell; bind and getImages both depend on
     * it.
     */
    private boolean isAdded;

    /**
     * maxImgCount and mInflater are assigned before setImages because setImages compares against
     * the limit.
     */
    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private final ImageView ivDeleteIcon;
        /**
         * Adapter position for a real image, -1 for the add cell, so the listener can tell "add"
         * from an image click.
         */
        private int clickPosition;

        public SelectedPicViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            ivDeleteIcon = view.findViewById(R.id.iv_deleteIcon);
        }

        /**
         * Listeners are reattached on every bind; both views share this holder as their handler.
         */
        public void bind(int position) {
            iv_img.setOnClickListener(this);
            ivDeleteIcon.setOnClickListener(this);
            ImageItem item = mData.get(position);
            // With max 3 and two images, mData has 3 entries and only position 2 takes this
            // branch.
            if(isAdded && position == getItemCount()-1){   //最后一条数据并且是添加数据，填充默认的加号图片
                // A transparent color replaces any image left from a recycled holder, so the
                // camera background shows through.
                iv_img.setImageResource(R.color.color_00000000);
                iv_img.setBackgroundResource(R.drawable.icon_camera);
                clickPosition = -1;
                ivDeleteIcon.setVisibility(View.GONE);
            }else {
                ivDeleteIcon.setVisibility(View.VISIBLE);
                // mContext is cast to Activity here, so the adapter must be built with an Activity
                // context. Width and height are passed as 0.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity)mContext, item.path, iv_img, 0, 0);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            // The clicked View is passed along so the listener can tell the delete icon from the
            // image; with no listener set, clicks are ignored.
            if (listener != null) listener.onItemClick(v, clickPosition);
        }
    }

    //使用接口回调的方式处理点击删除事件
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With the add cell present, a new list of all but the last entry is returned (3 entries yield
     * 2 images); otherwise the internal list itself is returned.
     */
    public List<ImageItem> getImages() {
        if(isAdded){
            return new ArrayList<>(mData.subList(0,mData.size()-1));
        }else {
            return mData;
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public void setImages(List<ImageItem> data) {
        // Copying keeps the add cell out of the caller's list; data must not be null.
        mData = new ArrayList<>(data);
        // Compares the real image count, since the add cell is not yet added.
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem()); //添加一个加号图片
            isAdded = true;
        }else {
            isAdded = false;
        }

        notifyDataSetChanged();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(resLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public void setItemLayout(int viewType, int resLayoutId) {
        this.viewType = viewType;
        this.resLayoutId = resLayoutId;
    }
}
