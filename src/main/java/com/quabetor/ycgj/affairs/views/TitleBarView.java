/*
 * A reusable title bar: on construction it inflates the base_title_bar layout into this
 * LinearLayout, caches its children in a ViewHolder, and registers itself as the click listener
 * for the left area, both switch buttons and the right area. Public setters then change the texts,
 * icons, backgrounds and visibility of those cached children, and onClick routes each tap to
 * whichever of three listener fields is set. Icon and background setters share one convention: a
 * positive argument is used as a resource id, while small negative constants pick built-in
 * drawables. The visibility setters keep the centre title text and the switch layout mutually
 * exclusive.
 */
package com.quabetor.ycgj.affairs.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.component.commonutils.UIUtils;

public class TitleBarView extends LinearLayout implements View.OnClickListener{

	/**
	 * Passing this value (0) to setLeftImage or setRightImage matches none of their branches, so
	 * the current icon is kept.
	 */
	public static final int ICON_CUSTOM = 0;

	/**
	 * The codes are negative so they fall outside the above-zero range that the setters treat as a
	 * resource id.
	 */
	public static final int RIGHT_ICON_SEARCH = -1;

	public static final int RIGHT_ICON_ADD = -2;

	public static final int RIGHT_ICON_CLOSE = -3;

	/**
	 * Left codes reuse the same numbers as the right ones; they only mean something to
	 * setLeftImage.
	 */
	public static final int LEFT_ICON_BACK = -1;

	public static final int LEFT_ICON_PERSON = -2;

	/**
	 * Filled once in initView; every setter dereferences it, so each one relies on a constructor
	 * having run initView.
	 */
	private ViewHolder holder;
	/**
	 * Kept for setSwitchLayoutStyle, which needs a Context to apply a text appearance.
	 */
	private Context context;
	private View view;

	/**
	 * Each listener stays null until a setOnButtonClickListener overload sets it; onClick ignores
	 * taps whose listener is null.
	 */
	private TitleBarView.OnLeftButtonClickListener onLeftButtonClickListener;
	private TitleBarView.OnRightButtonClickListener onRightButtonClickListener;
	private TitleBarView.OnSwitchLayoutClickListener onSwitchLayoutClickListener;

	public TitleBarView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Looks each child up once by id in the inflated layout. If the layout lacks an id, that field
	 * stays null and any setter touching it throws a NullPointerException.
	 */
	static class ViewHolder {
		private LinearLayout title_left_layout;
		private ImageView title_left_Icon;
		private TextView title_left_text;

		private TextView title_content;
		private ImageView title_right_img;

		private LinearLayout title_switch_layout;
		private TextView title_switch_left;
		private TextView title_switch_right;

		private RelativeLayout title_right_layout;
		private ImageView title_right_Icon;
		private TextView title_right_cornerMark;
		private TextView title_right_text;


		public ViewHolder(View view) {
			title_left_layout = (LinearLayout) view.findViewById(R.id.title_left_layout);
			title_left_Icon = (ImageView) view.findViewById(R.id.title_left_Icon);
			title_left_text = (TextView) view.findViewById(R.id.title_left_text);

			title_content = (TextView) view.findViewById(R.id.title_content);
			title_right_img = (ImageView) view.findViewById(R.id.title_right_img);

			title_switch_layout = (LinearLayout) view.findViewById(R.id.title_switch_layout);
			title_switch_left = (TextView) view.findViewById(R.id.title_switch_left);
			title_switch_right = (TextView) view.findViewById(R.id.title_switch_right);

			title_right_layout = (RelativeLayout) view.findViewById(R.id.title_right_layout);
			title_right_Icon = (ImageView) view.findViewById(R.id.title_right_Icon);
			title_right_cornerMark = (TextView) view.findViewById(R.id.title_right_cornerMark);
			title_right_text = (TextView) view.findViewById(R.id.title_right_text);
		}

	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Inflated without a parent, so the XML root's own layout params are not applied; the
		// params built above decide its size when it is added.
		view = inflater.inflate(R.layout.base_title_bar, null);

		// Set in code after inflation, so this background replaces any background declared on the
		// layout root.
		view.setBackgroundResource(com.quabetor.ycgj.affairs.R.drawable.bg_blue_gradient_0radius);

		addView(view, params);

		// Must come after inflation, because the holder searches the inflated view for its
		// children.
		holder = new ViewHolder(view);

		// Only these four views route through onClick; title_right_img gets its own listener
		// through setTitleRightImageOnClickListener.
		holder.title_left_layout.setOnClickListener(this);
		holder.title_switch_left.setOnClickListener(this);
		holder.title_switch_right.setOnClickListener(this);
		holder.title_right_layout.setOnClickListener(this);
	}

	/**
	 * 动态设置标题栏内容
	 *
	 * @param str
	 */
	public void setTitleContent(String str) {
		holder.title_content.setText(str);
	}

	/***
	 * 设置标题栏右边图片按钮是否可见
	 * @param isShow：可见（ture）/不可见（false）
	 */
	public void setTitleRightImageVisible (boolean isShow){
		if (isShow){
			holder.title_right_img.setVisibility(View.VISIBLE);
		}else {
			// GONE also frees the image's space, unlike the INVISIBLE used by most other
			// visibility setters here.
			holder.title_right_img.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题栏右边图片按钮的点击事件监听器
	 * @param listener
	 */
	public  void setTitleRightImageOnClickListener(View.OnClickListener listener){
		this.holder.title_right_img.setOnClickListener(listener);
	}

	public void setRightText(String str) {
		holder.title_right_text.setText(str);
	}

	/**
	 * 设置左边图标
	 *
	 * @param iconResId 图标资源 当{@code iconResId} > 0 时<p>
	 *                  可自定义图标，其他情况为默认图标 返回箭头 {@link TitleBarView#LEFT_ICON_BACK}<p>
	 *                  人形图标：{@link TitleBarView#LEFT_ICON_PERSON}
	 */
	public void setLeftImage(int iconResId) {
		// Example: setLeftImage(LEFT_ICON_BACK) passes -1 and shows finish_img; 0 or -3 match no
		// branch and leave the icon unchanged.
		if (iconResId > 0) {
			holder.title_left_Icon.setImageResource(iconResId);
		} else if (iconResId == LEFT_ICON_BACK) {
			holder.title_left_Icon.setImageResource(R.drawable.finish_img);
		} else if (iconResId == LEFT_ICON_PERSON) {
			holder.title_left_Icon.setImageResource(R.drawable.mine);
		}
	}

	/**
	 * 设置左边文字，为空时隐藏
	 *
	 * @param text 文字<p>
	 */
	public void setLeftText(String text) {
		// TextUtils.isEmpty also treats null as empty; in that case the old text is left in place
		// and only hidden.
		if (!TextUtils.isEmpty(text)) {
			holder.title_left_text.setText(text);
			holder.title_left_text.setVisibility(VISIBLE);
		} else {
			holder.title_left_text.setVisibility(GONE);
		}
	}

	/***
		*设置左边文字是否可见
		*/
	public void setLeftTextVisible(boolean isShow){
		if (isShow){
			holder.title_left_text.setVisibility(VISIBLE);
		}else {
			holder.title_left_text.setVisibility(GONE);
		}
	}

	/**
	 * 设置右边图标<p>名称（常量）<p>放大镜：{@link #RIGHT_ICON_SEARCH}<p>
	 * 加号：{@link #RIGHT_ICON_ADD} 需要角标清空调用重载的{@link #setRightImage(int, boolean)}<p>
	 * 关闭叉叉：{@link #RIGHT_ICON_CLOSE}
	 *
	 * @param iconResId 图标资源 当{@code iconResId} > 0 时<p>
	 *                  可自定义图标，其他情况为默认图标 放大镜：{@link #RIGHT_ICON_SEARCH}<p>
	 *                  加号：{@link #RIGHT_ICON_ADD} 需要角标清空调用重载的{@link #setRightImage(int, boolean)}<p>
	 *                  关闭叉叉：{@link #RIGHT_ICON_CLOSE}
	 */
	public void setRightImage(int iconResId) {
		// Example: RIGHT_ICON_ADD (-2) shows line_addtjia; any other value at or below zero, such
		// as -4, changes nothing.
		if (iconResId > 0) {
			holder.title_right_Icon.setImageResource(iconResId);
		} else if (iconResId == RIGHT_ICON_SEARCH) {
			holder.title_right_Icon.setImageResource(R.drawable.carrier_search);
		} else if (iconResId == RIGHT_ICON_ADD) {
			holder.title_right_Icon.setImageResource(R.drawable.line_addtjia);
		} else if (iconResId == RIGHT_ICON_CLOSE) {
			holder.title_right_Icon.setImageResource(R.drawable.carrier_search_del);
		}
	}

	/**
	 * 重载方法：设置右边点击角标是否可见<p>
	 * 设置右边图标<p>名称（常量）<p>放大镜：{@link #RIGHT_ICON_SEARCH}<p>
	 * 加号：{@link #RIGHT_ICON_ADD} 需要角标清空调用重载的{@link #setRightImage(int, boolean)}<p>
	 * 关闭叉叉：{@link #RIGHT_ICON_CLOSE}
	 *
	 * @param iconResId 图标资源 当{@code iconResId} > 0 时<p>
	 *                  可自定义图标，其他情况为默认图标 放大镜：{@link #RIGHT_ICON_SEARCH}<p>
	 *                  加号：{@link #RIGHT_ICON_ADD} 需要角标清空调用重载的{@link #setRightImage(int, boolean)}<p>
	 *                  关闭叉叉：{@link #RIGHT_ICON_CLOSE}
	 * @param isShowRightCornerMark 角标是否可见
	 */
	public void setRightImage(int iconResId, boolean isShowRightCornerMark) {
		// The corner mark is updated first, even when the icon code matches no branch.
		setRightCornerMark(isShowRightCornerMark);
		if (iconResId > 0) {
			holder.title_right_Icon.setImageResource(iconResId);
		} else if (iconResId == RIGHT_ICON_SEARCH) {
			holder.title_right_Icon.setImageResource(R.drawable.carrier_search);
		} else if (iconResId == RIGHT_ICON_ADD) {
			holder.title_right_Icon.setImageResource(R.drawable.line_addtjia);
		} else if (iconResId == RIGHT_ICON_CLOSE) {
			holder.title_right_Icon.setImageResource(R.drawable.carrier_search_del);
		}
	}

	/**
	 * 设置右边点击角标是否可见
	 */
	public void setRightCornerMark(boolean isShow) {
		if (isShow) {
			holder.title_right_cornerMark.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the mark's space, so hiding it does not shift the icon.
			holder.title_right_cornerMark.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置右边点击角标内文字
	 */
	public void setRightCornerMarkText(String str) {
		holder.title_right_cornerMark.setText(str);
	}

	/**
	 * 设置是否可见并重设右边点击图标<p>名称（常量）<p>放大镜：{@link #RIGHT_ICON_SEARCH}<p>
	 * 关闭叉叉：{@link #RIGHT_ICON_CLOSE}
	 *
	 * @param iconResId 图标资源 当{@code iconResId} > 0 时<p>
	 *                  可自定义图标，其他情况为默认图标 放大镜：{@link #RIGHT_ICON_SEARCH}<p>
	 *                  加号：{@link #RIGHT_ICON_ADD} 需要角标清空调用重载的{@link #setRightImage(int, boolean)}<p>
	 *                  关闭叉叉：{@link #RIGHT_ICON_CLOSE}
	 */
	public void setRightImage(boolean isShow, int iconResId) {
		// The visibility change happens even for an unmatched code, in which case the previous
		// icon is shown.
		setRightIconVisible(isShow);
		setRightImage(iconResId);

	}


	/**
	 * 设置右边切换按钮字体样式
	 *
	 * @param style
	 */
	public void setSwitchLayoutStyle(int style) {
		// Only the right switch button is restyled; the left one keeps its text appearance.
		holder.title_switch_right.setTextAppearance(context, style);
	}

	/***
	 * 设置标题栏子view可见，不可见，并与{@link #setOnButtonClickListener}方法使用可监听控件的点击事件
	 * @param isShowLeftIcon		左边图标按钮是否可见（true/false）
	 * @param isShowContent			标题栏内容文字是否可见（true/false）
	 * @param isShowSwitchLayout	标题栏切换布局是否可见（true/false）
	 * @param isShowRightIcon		右边图标按钮是否可见（true/false）
	 * @param isShowRightEdit		右边文字是否可见（true/false）
	 */
	public void setViewsVisible(boolean isShowLeftIcon, boolean isShowContent, boolean isShowSwitchLayout, boolean isShowRightIcon, boolean isShowRightEdit){
		// All five views use INVISIBLE and keep their space. This method bypasses the
		// content/switch exclusion, so both can end up visible.
		holder.title_left_Icon.setVisibility(isShowLeftIcon?View.VISIBLE:View.INVISIBLE);
		holder.title_content.setVisibility(isShowContent?View.VISIBLE:View.INVISIBLE);
		holder.title_switch_layout.setVisibility(isShowSwitchLayout?View.VISIBLE:View.INVISIBLE);
		holder.title_right_Icon.setVisibility(isShowRightIcon?View.VISIBLE:View.INVISIBLE);
		holder.title_right_text.setVisibility(isShowRightEdit?View.VISIBLE:View.INVISIBLE);
	}

	/***
	 * 设置标题栏左边图标按钮是否可见
	 * @param isShow	是否可见（true/false）
	 */
	public void setLeftIconVisible(boolean isShow) {
		// Uses GONE, so the left icon's space collapses, while the right icon is only made
		// INVISIBLE.
		holder.title_left_Icon.setVisibility(isShow ? VISIBLE : View.GONE);
	}

	/***
	 * 设置标题栏内容文字TextView是否可见
	 * @param isShow	是否可见（true/false）
	 */
	public void setTitleContentVisible(boolean isShow){
		holder.title_content.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
		// The mutual call stops after one step: setSwitchLayoutVisible(false) does not call back
		// because its argument is false. Hiding the content never shows the switch layout.
		if(isShow){//当可见content时，将title_switch_layout设置为不可见
			setSwitchLayoutVisible(false);
		}
	}

	/***
	 * 是否显示title_switch_layout布局和右边图标按钮
	 * @param isShowSwitchRight	切换布局是否可见（true/false）
	 * @param isShowRightIcon	右边图标按钮是否可见（true/false）
	 */
	public void setSwitch_Right_Visible(boolean isShowSwitchRight,boolean isShowRightIcon){
		// Showing the switch layout here also hides the title content through
		// setSwitchLayoutVisible.
		setSwitchLayoutVisible(isShowSwitchRight);
		setRightIconVisible(isShowRightIcon);
	}

	/***
	 * 是否显示content布局和右边图标按钮
	 * @param isShowContent	是否显示文字内容布局（true/false）
	 * @param isShowRightIcon	是否显示右边图标按钮（true/false）
	 */
	public void setContent_Right_Visible(boolean isShowContent,boolean isShowRightIcon){
		// Showing the content here also hides the switch layout through setTitleContentVisible.
		setTitleContentVisible(isShowContent);
		setRightIconVisible(isShowRightIcon);
	}

	/***
	 * 设置标题栏切换布局是否可见
	 * @param isShow	是否可见（true/false）
	 */
	public void setSwitchLayoutVisible(boolean isShow){
		holder.title_switch_layout.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
		if(isShow){//当可见title_switch_layout时，将content设置为不可见
			setTitleContentVisible(false);
		}
	}
	/***
	 * 设置标题栏右边图标按钮是否可见
	 * @param isShow	是否可见（true/false）
	 */
	public void setRightIconVisible(boolean isShow) {
		// INVISIBLE keeps the icon's space inside title_right_layout, so the right area can still
		// receive taps.
		holder.title_right_Icon.setVisibility(isShow ? VISIBLE : View.INVISIBLE);
	}

	/***
	 * 设置标题栏右边文字TextView是否可见
	 * @param isShow	是否可见（true/false）
	 */
	public void setRightTextVisible(boolean isShow){
		holder.title_right_text.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
	}

	/***
	 * 设置左边切换按钮的背景和字体颜色
	 * @param resource：左边切换按钮背景资源（>0为自定义资源，-1为白色默认样式，-2为红色默认样式）
	 * @param textColor：左边切换按钮字体颜色，仅自定义资源时生效（若使用默认颜色则传入0）
	 */
	public void setSwitchLayoutLeftBg(int resource,int textColor){
		// textColor is a colour value, not a resource id. It applies only with a positive resource
		// and only when nonzero, so 0 keeps the current colour. Any other value at or below zero
		// changes nothing.
		if(resource>0){
			holder.title_switch_left.setBackgroundResource(resource);
			if(textColor!=0){
				holder.title_switch_left.setTextColor(textColor);
			}
		}else if(resource==-1){
			holder.title_switch_left.setBackgroundResource(R.drawable.background_leftradius_white);
			holder.title_switch_left.setTextColor(UIUtils.getResource().getColor(R.color.color_FFFFFF));
		}else if(resource==-2){
			holder.title_switch_left.setBackgroundResource(R.drawable.background_leftradius_red);
			holder.title_switch_left.setTextColor(UIUtils.getResource().getColor(R.color.color_3987EA));
		}
	}

	/***
	 * 设置右边切换按钮的背景和字体颜色
	 * @param resource：右边切换按钮背景资源（>0为自定义资源，-1为红色默认样式，-2为白色默认样式）
	 * @param textColor：右边切换按钮字体颜色，仅自定义资源时生效（若使用默认颜色则传入0）
	 */
	public void setSwitchLayoutRightBg(int resource,int textColor){

		// The default codes are swapped relative to the left button: -1 gives red here but white
		// on the left.
		if(resource>0){
			holder.title_switch_right.setBackgroundResource(resource);
			if(textColor!=0){
				holder.title_switch_right.setTextColor(textColor);
			}
		}else if(resource==-1){
			holder.title_switch_right.setBackgroundResource(R.drawable.background_rightradius_red);
			holder.title_switch_right.setTextColor(UIUtils.getResource().getColor(R.color.color_3987EA));
		}else if(resource==-2){
			holder.title_switch_right.setBackgroundResource(R.drawable.background_rightradius_white);
			holder.title_switch_right.setTextColor(UIUtils.getResource().getColor(R.color.color_FFFFFF));
		}
	}

	/***
	 * 用同一个resource设置左右切换按钮的背景和字体颜色
	 * @param resource 左右按钮背景resource
	 * @param textColor	按钮字体的颜色（若使用默认颜色则传入0）
	 */
	public void setSwitchStyle(int resource,int textColor){
		// Example: setSwitchStyle(-1, 0) gives the left button a white background with FFFFFF text
		// and the right button a red background with 3987EA text, a contrasting pair. A positive
		// id gives both buttons the same background.
		setSwitchLayoutLeftBg( resource,textColor);
		setSwitchLayoutRightBg( resource,textColor);
	}

	/***
	 * 用同一个resource设置左右切换按钮的背景
	 * @param resource 左右按钮背景resource
	 */
	public void setSwitchStyle(int resource){
		// Same as the two-argument form with textColor 0, so custom backgrounds keep the current
		// text colours.
		setSwitchLayoutLeftBg( resource,0);
		setSwitchLayoutRightBg( resource,0);
	}

	/***********************左右按钮点击事件和监听接口***********************/

	/**
	 * 设置标题栏左边按钮监听接口
	 */
	public interface OnLeftButtonClickListener {
		void onLeftButtonClick(View view);
	}

	/**
	 * 设置标题栏左边、右边和中间切换按钮的点击事件，在{@link #onClick(View)} 方法中分发
	 */
	public void setOnButtonClickListener(OnLeftButtonClickListener onLeftButtonClickListener,OnRightButtonClickListener onRightButtonClickListener,OnSwitchLayoutClickListener onSwitchLayoutClickListener) {
		// The three-argument form replaces all three listeners, so passing null clears that
		// button's dispatch.
		this.onLeftButtonClickListener = onLeftButtonClickListener;
		this.onRightButtonClickListener = onRightButtonClickListener;
		this.onSwitchLayoutClickListener = onSwitchLayoutClickListener;
	}

	/**
	 * 设置标题栏左边和右边的点击事件，在{@link #onClick(View)} 方法中分发
	 */
	public void setOnButtonClickListener(OnLeftButtonClickListener onLeftButtonClickListener,OnRightButtonClickListener onRightButtonClickListener) {
		// Overloads with fewer parameters replace only the listeners they take; the others keep
		// their earlier values.
		this.onLeftButtonClickListener = onLeftButtonClickListener;
		this.onRightButtonClickListener = onRightButtonClickListener;
	}

	/**
	 * 设置标题栏左边和中间切换按钮的点击事件，在{@link #onClick(View)} 方法中分发
	 */
	public void setOnButtonClickListener(OnLeftButtonClickListener onLeftButtonClickListener,OnSwitchLayoutClickListener onSwitchLayoutClickListener) {
		this.onLeftButtonClickListener = onLeftButtonClickListener;
		this.onSwitchLayoutClickListener = onSwitchLayoutClickListener;
	}
	/**
	 * 设置标题栏右边和中间切换按钮的点击事件，在{@link #onClick(View)} 方法中分发
	 */
	public void setOnButtonClickListener(OnRightButtonClickListener onRightButtonClickListener,OnSwitchLayoutClickListener onSwitchLayoutClickListener) {
		this.onRightButtonClickListener = onRightButtonClickListener;
		this.onSwitchLayoutClickListener = onSwitchLayoutClickListener;
	}

	/**
	 * 设置标题栏左边点击事件，在{@link #onClick(View)} 方法中分发
	 */
	public void setOnButtonClickListener(OnLeftButtonClickListener onLeftButtonClickListener) {
		this.onLeftButtonClickListener = onLeftButtonClickListener;
	}

	/**
	 * 设置标题栏右边按钮监听接口
	 */
	public interface OnRightButtonClickListener {
		void onRightButtonClick(View view);
	}

	/**
	 * 设置标题栏右边点击事件，在{@link #onClick(View)} 方法中分发
	 */
	public void setOnButtonClickListener(OnRightButtonClickListener onRightButtonClickListener) {
		this.onRightButtonClickListener = onRightButtonClickListener;
	}

	/**
	 * 标题栏中间切换按钮监听接口，whichbut为-1表示左边按钮，-2表示右边按钮
	 */
	public interface OnSwitchLayoutClickListener {
		/**
		 * whichbut is -1 for a tap on title_switch_left and -2 for a tap on title_switch_right, as
		 * set in onClick.
		 */
		void onSwitchLayoutButtonClick(View view, int whichbut);
	}

	/**
	 * 设置标题栏中间切换按钮点击事件，在{@link #onClick(View)} 方法中分发
	 */
	public void setOnButtonClickListener(OnSwitchLayoutClickListener onSwitchLayoutClickListener) {
		this.onSwitchLayoutClickListener = onSwitchLayoutClickListener;
	}

	@Override
	public void onClick(View view) {
		// Dispatch goes by view id, so only the four views registered in initView reach a branch;
		// any other id is ignored.
		int id = view.getId();
		if (id == R.id.title_switch_left) {
			if (onSwitchLayoutClickListener != null) {
				onSwitchLayoutClickListener.onSwitchLayoutButtonClick(view, -1);
			}
		} else if (id == R.id.title_switch_right) {
			if (onSwitchLayoutClickListener != null) {
				onSwitchLayoutClickListener.onSwitchLayoutButtonClick(view, -2);
			}
		} else if (id == R.id.title_left_layout) {
			if (onLeftButtonClickListener != null) {
				onLeftButtonClickListener.onLeftButtonClick(view);
			}
		} else if (id == R.id.title_right_layout) {
			if (onRightButtonClickListener != null) {
				onRightButtonClickListener.onRightButtonClick(view);
			}
		}
	}


}
