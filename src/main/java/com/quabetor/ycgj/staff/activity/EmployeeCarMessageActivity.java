/*
 * Loads the current employee's vehicle record through CarMessageModel and fills a detail page with
 * it. The constructor registers the activity as the model's InfoHint listener, and initData starts
 * the request. The result comes back through one of two callbacks, which switch the LoadingLayout
 * around the root view from its pre-request status to 0 (content) or 1 (empty page with the
 * configured image and text). A driverType of 1 fills both the tractor and trailer rows. Any other
 * value hides the trailer block and reuses the tractor views for board details.
 */
package com.quabetor.ycgj.staff.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.CarMessageResponseBean;
import com.quabetor.ycgj.affairs.model.CarMessageModel;
import com.quabetor.ycgj.affairs.utils.DateUtil;
import com.quabetor.ycgj.affairs.views.TitleBarView;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.pagestatus.LoadingLayout;
import com.quabetor.ycgj.staff.R;

@Route(path = "/componentEmployee/EmployeeCarMessageActivity")
public class EmployeeCarMessageActivity extends BaseActivity implements CarMessageModel.InfoHint {
    private CarMessageModel mCarMessageModel;
    private TitleBarView titleBar;
    private LoadingLayout loading;
    private LinearLayout llFather;//根布局
    private TextView tvCarTitleNumber;//车头车牌号
    private TextView tvCarTitleType;//车头车型
    private TextView tvCarTitleTime;//车头检车时间
    private TextView tvQuantity;//板数
    private TextView tvCarEndNumber;//车尾车牌号
    private TextView tvCarEndType;//车尾车型
    private TextView tvCarEndTime;//车尾检车时间
    private LinearLayout llBottom;//车尾信息
    private TextView tvCarPlate;//板子类型（板式）
    private TextView tvCarType;//板子种类（小板种类）
    /**
     * Holds the last non-null response body. It is written only by the success callback.
     */
    private CarMessageResponseBean.Body.Response response;

    public EmployeeCarMessageActivity() {
        // Passing this makes the activity the InfoHint receiver, so carMessageInfoSuccessInfo or
        // carMessageInfoFailedInfo is called with the result of carMessageRequest.
        this.mCarMessageModel = new CarMessageModel(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_carmessage;
    }

    @Override
    protected void initView() {
        // llFather must be bound here before initData runs, because the LoadingLayout wraps it.
        llFather = (LinearLayout) findViewById(R.id.ll_father_EmployeeCarMessageActivity);
        tvCarTitleNumber = (TextView) findViewById(R.id.tv_carTitleNumber_EmployeeCarMessageActivity);
        tvCarTitleType = (TextView) findViewById(R.id.tv_carTitleType_EmployeeCarMessageActivity);
        tvCarTitleTime = (TextView) findViewById(R.id.tv_carTitleTime_EmployeeCarMessageActivity);
        tvQuantity = (TextView) findViewById(R.id.tv_quantity_EmployeeCarMessageActivity);
        tvCarEndNumber = (TextView) findViewById(R.id.tv_carEndNumber_EmployeeCarMessageActivity);
        tvCarEndType = (TextView) findViewById(R.id.tv_carEndType_EmployeeCarMessageActivity);
        tvCarEndTime = (TextView) findViewById(R.id.tv_carEndTime_EmployeeCarMessageActivity);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom_EmployeeCarMessageActivity);
        tvCarPlate = (TextView) findViewById(R.id.tv_carPlate_EmployeeCarMessageActivity);
        tvCarType = (TextView) findViewById(R.id.tv_carType_EmployeeCarMessageActivity);
        initTitle();
    }

    private void initTitle() {
        titleBar = (TitleBarView) getViewById(R.id.custom_title_bar);
        titleBar.setTitleContent("车辆信息");
        // The left title-bar button only closes the page.
        titleBar.setOnButtonClickListener(new TitleBarView.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void getViewOnClick(int id) {

    }

    @Override
    protected void initData() {
        loading = new LoadingLayout(this);
        // The LoadingLayout is wrapped around the root layout. The empty image and text are set
        // before any result arrives, so a later status 1 from either callback shows them.
        loading.initViewConvert(llFather);
        loading.build();
        loading.setEmptyImage(R.drawable.none_shenfen);
        loading.setEmptyText(getResources().getString(R.string.no_data_available));
        // Status 4 is set just before the request is sent. Each callback later replaces it with 0
        // or 1.
        loading.setStatus(4);
        mCarMessageModel.carMessageRequest();
    }

    @Override
    public void carMessageInfoSuccessInfo(CarMessageResponseBean data) {
        // A null response in a returned bean means no vehicle record, so the empty state is shown
        // instead of filling views.
        if (data.body.response != null) {
            loading.setStatus(0);
            response = data.body.response;
            // Missing strings are written as an empty string, so the view shows nothing rather
            // than null text.
            if (IsNullOrEmpty.checkIsStringNotNull(response.plateNo)) {
                tvCarTitleNumber.setText(response.plateNo);
            } else {
                tvCarTitleNumber.setText("");
            }
            // The raw check time is reformatted by DateUtil to the yyyy-MM-dd pattern. If the
            // conversion yields an empty value, the field is cleared.
            String checkTime = DateUtil.StringToDate(response.checkTime, "yyyy-MM-dd");
            if (IsNullOrEmpty.checkIsStringNotNull(checkTime)) {
                tvCarTitleTime.setText(checkTime);
            } else {
                tvCarTitleTime.setText("");
            }
            //带车尾
            if (response.driverType == 1) {
                if (IsNullOrEmpty.checkIsStringNotNull(response.carType)) {
                    tvCarTitleType.setText(response.carType);
                } else {
                    tvCarTitleType.setText("");
                }
                if (IsNullOrEmpty.checkIsStringNotNull(response.totalPlateNum)) {
                    // The board count gets the position string resource appended, for example "3"
                    // followed by that unit text.
                    tvQuantity.setText(response.totalPlateNum + getResources().getString(R.string.position));
                } else {
                    tvQuantity.setText("");
                }
                if (IsNullOrEmpty.checkIsStringNotNull(response.trailerPlateNo)) {
                    tvCarEndNumber.setText(response.trailerPlateNo);
                } else {
                    tvCarEndNumber.setText("");
                }
                if (IsNullOrEmpty.checkIsStringNotNull(response.trailerCarType)) {
                    tvCarEndType.setText(response.trailerCarType);
                } else {
                    tvCarEndType.setText("");
                }
                String trailerCheckTime = DateUtil.StringToDate(response.trailerCheckTime, "yyyy-MM-dd");
                if (IsNullOrEmpty.checkIsStringNotNull(trailerCheckTime)) {
                    tvCarEndTime.setText(trailerCheckTime);
                } else {
                    tvCarEndTime.setText("");
                }
            } else {
                //隐藏车尾
                llBottom.setVisibility(View.GONE);
                //小板
                tvCarType.setText("小板种类");
                //落地板or半落地
                if (response.kind == 1) {
                    tvCarTitleType.setText("落地板");
                } else {
                    tvCarTitleType.setText("半落地");
                }
                tvCarPlate.setText("板式");
                //开放式or封闭式or半封闭
                if (response.plateType == 1) {
                    tvQuantity.setText("开放式");
                } else if (response.plateType == 2) {
                    tvQuantity.setText("封闭式");
                } else {
                    tvQuantity.setText("半封闭");
                }
            }


        } else {
            loading.setStatus(1);
        }
    }

    @Override
    public void carMessageInfoFailedInfo(ApiException data) {
        // A request failure shows the same empty page as a null response and also toasts the
        // exception's message.
        loading.setStatus(1);
        mToast(data.message);
    }

    @Override
    protected void initListener() {

    }
}
