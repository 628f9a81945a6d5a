package com.quabetor.ycgj.affairs.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.views.PhotoView;
import com.quabetor.ycgj.component.imageframework.utils.ImgManager;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图Activity
 */

public class BigPhotoActivity extends BaseActivity {


    private TextView tvClose;
    private ViewPager vPager;
    private List<String> urlList;
    private TextView tvNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_photo;
    }

    @Override
    protected void initView() {
        vPager = (ViewPager) findViewById(R.id.vPager);
        tvNum = (TextView) findViewById(R.id.tv_num_BigPhotoActivity);
        tvClose = (TextView) findViewById(R.id.tv_close_BigPhotoActivity);
    }

    @Override
    protected void initData() {
        int position = (int) getIntent().getSerializableExtra("position");
        urlList = getIntent().getStringArrayListExtra("imgList");
        MyAdapter myAdapter = new MyAdapter(urlList,this);
        vPager.setAdapter(myAdapter);
        vPager.setCurrentItem(position);

        tvNum.setText((position+1)+"/"+urlList.size());

        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tvNum.setText((i + 1)+"/"+urlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initListener() {
        tvClose.setOnClickListener(this);
    }

    @Override
    protected void getViewOnClick(int v) {
        if (v == R.id.tv_close_BigPhotoActivity) {
            finish();
        }
    }

    private class MyAdapter extends PagerAdapter{

        List<String> imgList;
        LayoutInflater inflater;
        Context context;

        public MyAdapter(List<String> imgList, Context context) {
            this.imgList = imgList;
            inflater = LayoutInflater.from(context);
            this.context =context;
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        boolean first = true;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemview = inflater.inflate(R.layout.viewpager_item_activity_big_photo, container, false);
            PhotoView pvPhoto = (PhotoView) itemview.findViewById(R.id.pv_photo);
            if (imgList.isEmpty()) {
                return null;
            }
            ImgManager.glide(BigPhotoActivity.this).loadImageView(imgList.get(position),pvPhoto, R.drawable.img_pic_normal);
            container.addView(itemview);
            pvPhoto.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (first){
                        first = false;
                    }else {
                        first = true;
                    }
                }
            });
            return itemview;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
