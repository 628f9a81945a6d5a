/*
 * EventBus event carrying location data as one JSON string to cache.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * Location数据缓存
 */
public class EventBusSaveLocation {

    public EventBusSaveLocation(String json) {
        this.json = json;
    }

    public String json="";
}
