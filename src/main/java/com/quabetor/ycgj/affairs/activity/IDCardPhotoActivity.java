/*
 * Displays an employee's ID card photos passed in the launching intent. initData reads two
 * parcelable lists and uses "cardImgList" whenever it has entries, falling back to
 * "employeeCardImgList" only otherwise. Each entry's type picks one of the three image views
 * assigned in initView, and its imgUrl is appended to Constants.Api_Image and loaded through
 * ImgManager's Glide wrapper with a shared placeholder. When neither list has entries, or every
 * entry of the chosen list has a blank URL, an empty-state page is shown on the scroll view
 * instead.
 */
package com.quabetor.ycgj.affairs.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserData1Bean;
import com.quabetor.ycgj.affairs.beans.responsebeans.UserDataBean;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;
import com.quabetor.ycgj.pagestatus.LoadingUtils;

import java.util.List;

public class IDCardPhotoActivity extends BaseActivity {

    private ImageView ivIdCardPositive;
    private ImageView ivIdCardReverse;
    private ImageView ivHandheldIDCard;

    /**
     * Container passed to LoadingUtils as the target for the empty-state page.
     */
    private ScrollView slvAllLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idcard_photo;
    }

    @Override
    protected void initView() {
        //身份证页面TITLEBAR
        initTitleBar();

        ivIdCardPositive = findViewById(R.id.iv_idCardPositive_IDCardPhotoActivity);
        ivIdCardReverse = findViewById(R.id.iv_idCardReverse_IDCardPhotoActivity);
        ivHandheldIDCard = findViewById(R.id.iv_handheldIDCard_IDCardPhotoActivity);

        slvAllLayout = findViewById(R.id.slv_allLayout_IDCardPhotoActivity);
    }

    /**
     * Relies on initView having already assigned the three image views and slvAllLayout, since
     * every branch writes into them.
     */
    @Override
    protected void initData() {
        //员工身份证图片集合(新)
        List<UserData1Bean.BodyBean.ResponseBean.ImgList> newIDCardPhotosList =
                getIntent().getParcelableArrayListExtra("cardImgList");
        //员工身份证图片集合(旧)
        List<UserDataBean.BodyBean.ResponseBean.CardImgBean> oldIDCardPhotosList =
                getIntent().getParcelableArrayListExtra("employeeCardImgList");
        // A non-empty new list wins even if all its URLs are blank: the old list is then never
        // consulted and the empty-state page shows.
        if (newIDCardPhotosList != null && newIDCardPhotosList.size() > 0) {// 新接口（优先显示）
            // Counts only entries skipped for a blank URL; an entry with a URL but an unmatched
            // type is not counted, so it neither loads an image nor triggers the empty state.
            int emptyUrlCount = 0;
            for (int i = 0; i < newIDCardPhotosList.size(); i++) {
                //身份证图片对象
                UserData1Bean.BodyBean.ResponseBean.ImgList idCardPhotoBean = newIDCardPhotosList.get(i);
                //身份证类型
                int idCardType = newIDCardPhotosList.get(i).type;

                // TextUtils.isEmpty treats both null and "" as blank, so either one counts toward
                // emptyUrlCount.
                if (!TextUtils.isEmpty(idCardPhotoBean.imgUrl)) {
                    // Each type code selects one target view; a later entry with the same code
                    // issues another load into that same view.
                    if (idCardType == 17) { //身份证正面
                        ImgManager.glide(this)
                                .loadImageView(Constants.Api_Image + newIDCardPhotosList.get(i).imgUrl,
                                        ivIdCardPositive, R.drawable.pic_zahnweifu);
                    } else if (idCardType == 18) {  //身份证反面
                        ImgManager.glide(this)
                                .loadImageView(Constants.Api_Image + newIDCardPhotosList.get(i).imgUrl,
                                        ivIdCardReverse, R.drawable.pic_zahnweifu);
                    } else if (idCardType == 19) {  // 手持身份证照
                        ImgManager.glide(this)
                                .loadImageView(Constants.Api_Image + newIDCardPhotosList.get(i).imgUrl,
                                        ivHandheldIDCard, R.drawable.pic_zahnweifu);
                    }
                } else {
                    emptyUrlCount++;
                }
            }
            // Example: three entries, two blank and one front image, give 2 ≠ 3, so no empty
            // state; three blank entries give 3 == 3 and the empty state shows.
            if (emptyUrlCount == newIDCardPhotosList.size()) {
                LoadingUtils.getInstance()
                        .initLoading(this, slvAllLayout,
                                R.drawable.none_shenfen, R.string.no_data_available);
            }
        } else if (oldIDCardPhotosList != null && oldIDCardPhotosList.size() > 0) { // 老接口
            int emptyUrlCount = 0;
            for (int i = 0; i < oldIDCardPhotosList.size(); i++) {
                //身份证图片对象
                UserDataBean.BodyBean.ResponseBean.CardImgBean idCardPhotoBean = oldIDCardPhotosList.get(i);
                //身份证类型
                int idCardType = oldIDCardPhotosList.get(i).type;

                if (!TextUtils.isEmpty(idCardPhotoBean.imgUrl)) {
                    if (idCardType == 1) { //身份证正面
                        ImgManager.glide(this)
                                .loadImageView(Constants.Api_Image + oldIDCardPhotosList.get(i).imgUrl,
                                        ivIdCardPositive, R.drawable.pic_zahnweifu);
                    } else if (idCardType == 2) {  //身份证反面
                        ImgManager.glide(this)
                                .loadImageView(Constants.Api_Image + oldIDCardPhotosList.get(i).imgUrl,
                                        ivIdCardReverse, R.drawable.pic_zahnweifu);
                    } else if (idCardType == 3) {  // 手持身份证照
                        ImgManager.glide(this)
                                .loadImageView(Constants.Api_Image + oldIDCardPhotosList.get(i).imgUrl,
                                        ivHandheldIDCard, R.drawable.pic_zahnweifu);
                    }
                } else {
                    emptyUrlCount++;
                }
            }
            if (emptyUrlCount == oldIDCardPhotosList.size()) {
                LoadingUtils.getInstance()
                        .initLoading(this, slvAllLayout,
                                R.drawable.none_shenfen, R.string.no_data_available);
            }
        } else { // 身份证为空
            LoadingUtils.getInstance()
                    .initLoading(this, slvAllLayout,
                            R.drawable.none_shenfen, R.string.no_data_available);
        }
    }

    /**
     * Titles the bar from a string resource; the left button only closes the activity.
     */
    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBarView.setTitleContent(getResources().getString(R.string.IDCard_photo));
        titleBarView.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void getViewOnClick(int viewId) {

    }
}
