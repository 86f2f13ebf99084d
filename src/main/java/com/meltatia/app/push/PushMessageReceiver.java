/*
 * Broadcast receiver that forwards the intent's message extra to the default EventBus as a message
 * tagged PUSH_CODE_1. A missing extra posts a null payload.
 */
package com.meltatia.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送消息：把消息文字交给 HomeMapActivity.getRouseData（tag 10010）
 */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EventBusMessBean(Constant.PUSH_CODE_1, intent.getStringExtra("message")));
    }
}
