package com.quabetor.ycgj.staff.callback;

/**
 * 激活车辆页面回调，保存运单及车辆信息的单例
 */
public class CheckCarCallBack {

    private static CheckCarCallBack checkCarCallBack;

    /**
     * Created on first call. The one instance keeps the last values set until the process ends.
     */
    public static CheckCarCallBack getInstance() {
        if (checkCarCallBack == null){
            checkCarCallBack = new CheckCarCallBack();
        }
        return checkCarCallBack;
    }

    private CheckCarCallBack() {
    }


    public String wayBillId;
    public String wayBillNo;
    public String srcCarId;
    public String waybillCarId;
    public String startPoint;

    /**
     * Overwrites all five fields together. A null argument clears that field.
     */
    public void setValue(String wayBillId, String wayBillNo, String srcCarId,
            String waybillCarId,String startPoint) {
        this.wayBillId = wayBillId;
        this.wayBillNo = wayBillNo;
        this.srcCarId = srcCarId;
        this.waybillCarId = waybillCarId;
        this.startPoint = startPoint;
    }
}
