/*
 * EventBus event carrying a car VIN and a community-selection status. Constructors without a VIN
 * leave carVin as the empty string, and the no-argument constructor also leaves status at -1.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 送车入库，选择小区状态发送到“添加车辆页面”
 */
public class EventBusSendCar {

    public EventBusSendCar(String carVin, int status) {
        this.carVin = carVin;
        this.status = status;
    }

    public EventBusSendCar(int status) {
        this.status = status;
    }

    public EventBusSendCar() {
    }

    //车VIN码
    public String carVin = "";
    //选择小区1未加  2已加
    public int status = -1;

    public String getCarVin() {
        return carVin;
    }

    public int getStatus() {
        return status;
    }
}
