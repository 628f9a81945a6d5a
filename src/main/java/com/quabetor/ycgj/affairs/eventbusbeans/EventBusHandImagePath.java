/*
 * EventBus event wrapping a single hand-held image path string; subscribers read it through
 * getHandImage, and setHandImage can replace it.
 */
package com.quabetor.ycgj.affairs.eventbusbeans;

/**
 * 手持代领用
 */
public class EventBusHandImagePath {

    private String handImage;

    public EventBusHandImagePath(String handImage) {
        this.handImage = handImage;
    }

    public String getHandImage() {
        return handImage;
    }

    public void setHandImage(String handImage) {
        this.handImage = handImage;
    }
}
