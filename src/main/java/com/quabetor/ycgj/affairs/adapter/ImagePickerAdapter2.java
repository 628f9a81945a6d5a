/*
 * Displays picked images in a RecyclerView with rounded corners via Glide, adding an upload cell
 * at the end while fewer than maxImgCount images are held. setImages copies and logs the incoming
 * list, appends an empty ImageItem when under the limit, sets isAdded and refreshes everything.
 * bind draws the upload drawable in the last cell when isAdded holds, and otherwise loads
 * item.path with default images for loading, null and failure. Both the image and its delete icon
 * report clicks to one listener with clickPosition, -1 for the upload cell. getImages returns the
 * real images without that cell.
 */
package com.quabetor.ycgj.affairs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.utils.GlideRoundTransform;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter2 extends RecyclerView.Adapter<ImagePickerAdapter2.SelectedPicViewHolder> {
    /**
     * Once the copied data reaches this count, no upload cell is added.
     */
    private int maxImgCount;               //图片最大数量
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Real images, optionally followed by one empty ImageItem acting as the upload cell.
     */
    private List<ImageItem> mData = new ArrayList<>();
    private int viewType = -1;
    /**
     * Default cell layout; setItemLayout changes it for holders created after the call.
     */
    private int resLayoutId = R.layout.recyclerview_list_item_image2;

    /**
     * Set by setImages; true only while the last entry of mData is the upload cell.
     */
    private boolean isAdded;

    /**
     * maxImgCount and mInflater are set before setImages, which reads the limit.
     */
    public ImagePickerAdapter2(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private final ImageView ivDeleteIcon;
        /**
         * Position of a real image, or -1 for the upload cell, as handed to the listener.
         */
        private int clickPosition;

        public SelectedPicViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            ivDeleteIcon = view.findViewById(R.id.iv_deleteIcon);
        }

        public void bind(int position) {
            iv_img.setOnClickListener(this);
            ivDeleteIcon.setOnClickListener(this);
            ImageItem item = mData.get(position);
            // With max 4 and three images, mData holds 4 entries and position 3 is the upload
            // cell.
            if(isAdded && position == getItemCount()-1){   //最后一条数据并且是添加数据，填充默认的加号图片
                // Sets the foreground image directly, which also replaces whatever a recycled
                // holder showed before.
                iv_img.setImageResource(R.drawable.xgzpshangchuan);
                clickPosition = -1;
                ivDeleteIcon.setVisibility(View.GONE);
            }else {
                // Corners are rounded by 6 on every side; default_image covers loading, a null
                // path (fallback) and a failed load (error).
                RequestOptions options = new RequestOptions()
                        .optionalTransform(new GlideRoundTransform(6f, GlideRoundTransform.CornerType.ALL))
                        .placeholder(R.drawable.default_image)
                        .fallback(R.drawable.default_image)
                        .error(R.drawable.default_image);
                // Glide ties the request to mContext's lifecycle and cancels any earlier load into
                // this recycled view.
                Glide.with(mContext).load(item.path).apply(options).into(iv_img);
                ivDeleteIcon.setVisibility(View.VISIBLE);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            // The listener receives the clicked View to tell the delete icon from the image;
            // nothing happens without a listener.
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
     * Drops the trailing upload cell into a fresh list when present; otherwise returns the
     * internal list itself.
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
        // Copying keeps the upload cell out of the caller's list; data must be non-null.
        mData = new ArrayList<>(data);
        LogUtil.d("bind","data="+data.size());
        // Compares the real image count before any upload cell is appended.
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
