/*
 * Shows one follow-up photo per row. Each string is a relative image path, joined after the
 * Constants.Api_Image prefix and loaded by Glide into the row's image view with rounded corners. A
 * default image is used while loading, for a null source and on failure. The image view is
 * registered as a child click target so the screen can open the picture.
 */
package com.quabetor.ycgj.staff.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.affairs.utils.GlideRoundTransform;
import com.quabetor.ycgj.staff.R;

import java.util.List;

public class FollowUpDetailsPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    private List<String> list;

    public FollowUpDetailsPicAdapter(List<String> list, Context context) {
        super(R.layout.adapter_follow_up_details_pic, list);
        this.list = list;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String ossImgUrl) {
        ImageView iv_itemPicShow_FollowUpDetailsPicAdapter = helper.getView(R.id.iv_itemPicShow_FollowUpDetailsPicAdapter);

        //通过RequestOptions扩展功能
        RequestOptions requestOptions = new RequestOptions()
                //圆角参数2：可指定圆角的类型，全部为圆角，还是部分圆角，例如左上角圆角等等
                .optionalTransform(new GlideRoundTransform(6.0F, GlideRoundTransform.CornerType.ALL))
                //加载成功之前占位符
                .placeholder(R.drawable.default_image)
                // 设置占位符
                .fallback(R.drawable.default_image)
                //异常占位符
                .error(R.drawable.default_image);

        // mContext comes from BaseQuickAdapter rather than from the context field set here, and
        // Glide scopes the request to it. into() replaces any earlier request on the recycled
        // image view.
        Glide.with(mContext).load(Constants.Api_Image + ossImgUrl).apply(requestOptions).into(iv_itemPicShow_FollowUpDetailsPicAdapter);

        helper.addOnClickListener(R.id.iv_itemPicShow_FollowUpDetailsPicAdapter);
    }


}
