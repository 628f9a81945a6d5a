/*
 * Event class with no fields; only the fact that it was posted carries meaning.
 */
package com.quabetor.ycgj.driver.eventbusbeans;

public class EventBusToBid {
}
