// Stand-in for AMap's com.amap.api.services.core.AMapException: the result codes a search answers with.
package com.amap.api.services.core;

public class AMapException {
    /** The search reached the service and answered. */
    public static final int CODE_AMAP_SUCCESS = 1000;
}
