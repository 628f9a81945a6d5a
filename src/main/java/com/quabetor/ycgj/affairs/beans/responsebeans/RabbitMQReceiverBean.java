/*
 * Flat holder of a code, waybill number and phone, without the body wrapper the other beans use.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

public class RabbitMQReceiverBean {


    public int code;
    public String waybillNo;
    public String phone;
}
