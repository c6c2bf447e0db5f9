/*
 * Parses the "new-message" payload into a ReceivedMessage and drops it when its id equals the last
 * handled id in AppPreferences. It then records that id and, on the main thread, posts the message
 * to EventBus if the chat screen is in front, or else shows a notification. Only the single most
 * recent id is kept, so the repeat check compares against one message and not a history.
 */
package com.telvolio.driver.callback.manager.listeners;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telvolio.driver.DriverApp;
import com.telvolio.driver.models.ReceivedMessage;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

import io.socket.emitter.Emitter;

/**
 * Handles "new-message": a message from the rider. Each message is handled once; it goes to the
 * open chat (EventBus), or else to a notification that opens the chat.
 */
public class ChatMessageListener implements Emitter.Listener {

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0 || args[0] == null) {
            return;
        }
        ReceivedMessage parsed = new Gson().fromJson(args[0].toString(), ReceivedMessage.class);
        // The payload may wrap the message in a data field: when getData() is non-null the inner
        // object is used, otherwise the top-level object is the message itself.
        final ReceivedMessage message = parsed != null && parsed.getData() != null ? parsed.getData() : parsed;
        if (message == null || message.getMessageId() == null || message.getMessageId().equals(AppPreferences.getLastMsgId())) {
            return;
        }
        // The id is stored on the socket thread before the main-thread post, so a second delivery
        // that arrives before the post runs is already rejected.
        AppPreferences.setLastMsgId(message.getMessageId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The foreground flag is read when the posted task runs, not when the message
                // arrived.
                if (AppPreferences.isChatActivityForeground()) {
                    EventBus.getDefault().post(message);
                } else {
                    NotificationHelper.showChatMessage(DriverApp.getAppContext(), message);
                }
            }
        });
    }
}
