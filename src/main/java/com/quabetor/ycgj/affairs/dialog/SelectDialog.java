/*
 * Shows a list of string options in a dialog pushed toward the bottom of the screen, reports the
 * tapped row to a SelectDialogListener, then dismisses. The constructors only store the activity,
 * the listeners, the option list and an optional title. The views are built in onCreate, which
 * inflates the layout, stretches the window to full width, offsets it downward and then calls
 * initViews to wire up the ListView, the cancel button and the title. DialogAdapter draws each
 * option, picking a top, center, bottom or single-item background from the row's position. The
 * showImage, showImageDetails and showDescribe methods use views that initViews assigns, so they
 * work only after show() has created the dialog.
 */
package com.quabetor.ycgj.affairs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;

import java.util.List;

public class SelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout llTypeDetails;
    private TextView tvShowDescribe;
    private ImageView ivShowImage;
    /**
     * Text colors for the first row and for every other row; getView resets both to the default
     * color on every bind unless mUseCustomColor is true.
     */
    private int mFirstItemColor;
    private int mOtherItemColor;
    private boolean mUseCustomColor = false;
    private SelectDialogListener mListener;
    private SelectDialogCancelListener mCancelListener;
    private Activity mActivity;
    private String mTitle;

    /**
     * Title variant with a cancel callback; tapping outside closes the dialog without calling
     * mCancelListener, which only the cancel button invokes.
     */
    public SelectDialog(Activity context, int theme, SelectDialogListener listener,
                              SelectDialogCancelListener cancelListener, List<String> name, String title) {
        super(context, theme);
        this.mActivity = context;
        this.mListener = listener;
        this.mCancelListener = cancelListener;
        this.mName = name;
        this.mTitle = title;
        setCanceledOnTouchOutside(true);

    }

    /**
     * The only constructor that turns off touch-outside dismissal, so the user must pick an item,
     * press cancel, or use back.
     */
    public SelectDialog(Activity context, int theme, SelectDialogListener listener,
                        SelectDialogCancelListener cancelListener, List<String> name) {
        super(context, theme);
        this.mActivity = context;
        this.mListener = listener;
        this.mCancelListener = cancelListener;
        this.mName = name;
        setCanceledOnTouchOutside(false);

    }

    /**
     * Neither a cancel listener nor a title is stored, so mTitle stays null and initViews hides
     * the title view.
     */
    public SelectDialog(Activity context, int theme, SelectDialogListener listener, List<String> name) {
        super(context, theme);
        this.mActivity = context;
        this.mListener = listener;
        this.mName = name;
        setCanceledOnTouchOutside(true);

    }

    public SelectDialog(Activity context, int theme, SelectDialogListener listener, List<String> name, String title) {
        super(context, theme);
        this.mActivity = context;
        this.mListener = listener;
        this.mName = name;
        this.mTitle = title;
        setCanceledOnTouchOutside(true);

    }

    /**
     * Receives the raw ListView click arguments; position indexes the list passed to the
     * constructor.
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Called only from the cancel button, before the dialog dismisses itself.
     */
    public interface SelectDialogCancelListener {
        void onCancelClick(View view);
    }

    /**
     * Option labels, shared by reference with DialogAdapter; must be non-null because getCount
     * calls size() on them.
     */
    private List<String> mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.select_picture_view_dialog_select, null);

        // MATCH_PARENT width lets the content fill the full-width window that is set up below.
        android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, params);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // A y offset equal to the display height, in pixels from the deprecated getHeight, moves
        // the window downward from its default position.
        lp.y = mActivity.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Pushes the edited attributes to the window so the width, height and offset take effect.
        onWindowAttributesChanged(lp);

        // Must run after setContentView, because findViewById searches the content that was just
        // set.
        initViews();
    }

    private void initViews() {
        DialogAdapter mAdapter = new DialogAdapter(mName);
        ListView mListView = (ListView) findViewById(R.id.dialog_list);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        Button mCancel = (Button) findViewById(R.id.mBtn_Cancel);
        TextView mTitleView = (TextView) findViewById(R.id.mTv_Title);
        llTypeDetails = (LinearLayout) findViewById(R.id.ll_typeDetails_SelectDialog);
        tvShowDescribe = (TextView) findViewById(R.id.tv_showDescribe_SelectDialog);
        ivShowImage = (ImageView) findViewById(R.id.iv_showImageType_SelectDialog);
        // The cancel button notifies the optional cancel listener first, then dismisses; a null
        // listener just skips the callback.
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onCancelClick(v);
                }
                dismiss();
            }
        });

        // The title is shown only when a non-null, non-empty title was passed to a constructor.
        if (!TextUtils.isEmpty(mTitle) && mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitle);
        } else {
            mTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forwards the tap before dismissing; every constructor takes mListener, and it is not
        // null-checked here.
        mListener.onItemClick(parent, view, position, id);
        dismiss();
    }

    /**
     * Reveals the details area and sets a drawable resource, leaving the description text as it
     * was.
     */
    public void showImageDetails(int imageRS) {
        llTypeDetails.setVisibility(View.VISIBLE);
        ivShowImage.setImageResource(imageRS);
    }

    /**
     * Clears the description and hands the URL to ImgManager's Glide loader, passing
     * img_pic_normal as the fallback drawable.
     */
    public void showImage(String imageURL) {
        llTypeDetails.setVisibility(View.VISIBLE);
        tvShowDescribe.setText("");
        ImgManager.glide(mActivity).loadImageView(imageURL, ivShowImage, R.drawable.img_pic_normal);
    }

    public void showDescribe(String describe) {
        // Text is set only when checkIsStringNotNull accepts it, so rejected input keeps the
        // previous description; the details area is not made visible here.
        if (IsNullOrEmpty.checkIsStringNotNull(describe)) {
            tvShowDescribe.setText(describe);
        }
    }

    /**
     * Adapter over the option list whose item ids are simply the positions.
     */
    private class DialogAdapter extends BaseAdapter {

        private List<String> mStrings;
        /**
         * One field reused across all getView calls, so it holds only the most recently bound
         * row's holder.
         */
        private ViewHolder viewHolder;
        private LayoutInflater layoutInflater;

        public DialogAdapter(List<String> strings) {
            this.mStrings = strings;
            layoutInflater = mActivity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mStrings.size();
        }

        @Override
        public Object getItem(int position) {
            return mStrings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView has no recycled view to offer; recycled
            // rows carry their holder in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.select_picture_view_dialog_item, parent, false);
                viewHolder.dialogItemButton = (TextView) convertView.findViewById(R.id.dialog_item_bt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.dialogItemButton.setText(mStrings.get(position));
            // Without setItemColor both colors become color_333333 on every bind; custom colors
            // set later apply from the next bind.
            if (!mUseCustomColor) {
                mFirstItemColor = mActivity.getResources().getColor(R.color.color_333333);
                mOtherItemColor = mActivity.getResources().getColor(R.color.color_333333);
            }

            // With 3 items, position 0 gets the top background and the first color, 1 the center,
            // and 2 the bottom with the other color; a single item gets the "only" background and
            // the first color.
            if (1 == mStrings.size()) {
                viewHolder.dialogItemButton.setTextColor(mFirstItemColor);
                viewHolder.dialogItemButton.setBackgroundResource(R.drawable.select_picture_dialog_item_bg_only);
            } else if (position == 0) {
                viewHolder.dialogItemButton.setTextColor(mFirstItemColor);
                viewHolder.dialogItemButton.setBackgroundResource(R.drawable.select_picture_dialog_item_bg_top);
            } else if (position == mStrings.size() - 1) {
                viewHolder.dialogItemButton.setTextColor(mOtherItemColor);
                viewHolder.dialogItemButton.setBackgroundResource(R.drawable.select_picture_dialog_item_bg_buttom);
            } else {
                viewHolder.dialogItemButton.setTextColor(mOtherItemColor);
                viewHolder.dialogItemButton.setBackgroundResource(R.drawable.select_picture_dialog_item_bg_center);
            }
            return convertView;
        }
    }

    /**
     * Holds the row TextView so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public TextView dialogItemButton;
    }

    /**
     * 设置字体颜色
     */
    public void setItemColor(int first, int other) {
        // These are color values passed straight to setTextColor, not resource ids; rows that are
        // already drawn keep their colors until they are rebound.
        mFirstItemColor = first;
        mOtherItemColor = other;
        mUseCustomColor = true;
    }
}
