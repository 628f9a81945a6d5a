/*
 * Turns each broadcast it receives into an empty EventBusLocationReceiverMessage posted on the
 * default EventBus, so subscribers learn that a broadcast arrived.
 */
package com.quabetor.ycgj.affairs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationReceiverMessage;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class LocalLocationReceiver extends BroadcastReceiver {
    private static final String TAG = "LocalLocationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, ",onReceive: ");
        // The intent and its extras are never read; subscribers get only the signal.
        EventBus.getDefault().post(new EventBusLocationReceiverMessage());
    }
}
