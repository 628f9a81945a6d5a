/*
 * Shows a bottom list picker: a ListView of the given strings, an optional title and a cancel
 * button. Tapping a row forwards the AdapterView callback to the SelectDialogListener and then
 * closes the dialog. Cancel or an outside tap only closes it. Row text colours come from the inner
 * adapter, which gives every row one default colour unless setItemColor has turned on a first-row
 * colour and an other-rows colour.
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
import android.widget.ListView;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;

import java.util.List;

/**
 * Title:   底部列表选择dialog
 */

public class SelectCustomDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Handed to the adapter as is. Its size and items are read on every getCount and getView, so
     * it must not be null.
     */
    private List<String> mName;
    private SelectDialogListener mListener;
    private Activity mActivity;
    /**
     * Stored in each row view's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView dialogItemButton;
    }

    private String mTitle;
    private int mFirstItemColor;
    private int mOtherItemColor;
    /**
     * Set only by setItemColor. While false, getView overwrites both colours with the default.
     */
    private boolean mUseCustomColor = false;

    public SelectCustomDialog(Activity activity, List<String> nameList, String title, SelectDialogListener listener) {
        super(activity, R.style.Dialog_Fullscreen);
        mActivity = activity;
        mListener = listener;
        mName = nameList;
        mTitle = title;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.select_cutom_list_dialog, null);
        // Explicit params make the content fill the width and wrap its height.
        setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // y is set to the display height in pixels. No gravity is set here, so any bottom
        // placement comes from the theme or layout.
        lp.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Passes the edited attributes back to the window.
        this.onWindowAttributesChanged(lp);
        initViews();
    }

    private void initViews() {
        DialogAdapter adapter = new DialogAdapter(mName);
        ListView listView = (ListView) findViewById(R.id.dialog_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        Button cancelBtn = (Button) findViewById(R.id.mBtn_Cancel);
        TextView titleTv = (TextView) findViewById(R.id.mTv_Title);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The title shows only when it is non-empty. TextUtils.isEmpty already covers null.
        if ((mTitle != null) && (!TextUtils.isEmpty(mTitle)) && titleTv != null) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(mTitle);
        } else {
            titleTv.setVisibility(View.GONE);
        }
    }

    private class DialogAdapter extends BaseAdapter {
        private List<String> mStrings;
        private LayoutInflater layoutInflater;
        /**
         * Scratch reference reused by each getView call. It holds no state between rows.
         */
        private ViewHolder viewHolder;

        public DialogAdapter(List<String> mStrings) {
            this.mStrings = mStrings;
            this.layoutInflater = mActivity.getLayoutInflater();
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
            // The row id is simply its position, and this is the l value that reaches the
            // listener.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated only when the ListView has none to recycle. Otherwise the
            // holder comes from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(
                        R.layout.select_custom_list_dialog_item, parent, false);
                viewHolder.dialogItemButton = (TextView) convertView.findViewById(R.id.dialog_item_bt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.dialogItemButton.setText(mStrings.get(position));

            // Resets both colours on every row until setItemColor has run, so the default always
            // wins before then.
            if (!mUseCustomColor){
                mFirstItemColor = mActivity.getResources().getColor(R.color.color_333333);
                mOtherItemColor = mActivity.getResources().getColor(R.color.color_333333);
            }

            // All branches reduce to position 0 taking mFirstItemColor and every later row taking
            // mOtherItemColor. With 3 items, row 0 is first and rows 1 and 2 are other. A single
            // item gets the first colour.
            if (1 == mStrings.size()) {
                viewHolder.dialogItemButton.setTextColor(mFirstItemColor);
            } else if (position == 0) {
                viewHolder.dialogItemButton.setTextColor(mFirstItemColor);
            } else if (position == mStrings.size() - 1) {
                viewHolder.dialogItemButton.setTextColor(mOtherItemColor);
            } else {
                viewHolder.dialogItemButton.setTextColor(mOtherItemColor);
            }

            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> adapterView, View view, int i, long l);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // mListener is called without a null check, so the constructor needs a listener. The
        // dialog closes after the callback returns.
        mListener.onItemClick(adapterView, view, i, l);
        dismiss();
    }

    /**
     * Rows already on screen keep their colours until the ListView calls getView for them again.
     */
    public void setItemColor(int firstItemColor, int otherItemColor){
       mFirstItemColor = firstItemColor;
       mOtherItemColor = otherItemColor;
       mUseCustomColor = true;
    }
}
