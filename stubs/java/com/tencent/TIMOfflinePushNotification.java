// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The push for one incoming message: titled with the sender (or the group), with the message text.
 */
public class TIMOfflinePushNotification {
    private static final String CHANNEL = "im_messages";
    private final String conversationId;
    private final String title;
    private final String content;

    TIMOfflinePushNotification(TIMMessage msg) {
        TIMConversation c = msg.getConversation();
        conversationId = c.getPeer();
        String sender = msg.getSenderProfile().getNickName();
        StringBuilder text = new StringBuilder();
        for (TIMElem e : msg.elems) {
            text.append(e instanceof TIMTextElem ? ((TIMTextElem) e).getText() : "[" + e.getType() + "]");
        }
        if (c.getType() == TIMConversationType.Group) {
            title = TIMServer.group(conversationId).getGroupName();
            content = sender + ": " + text;
        } else {
            title = sender;
            content = text.toString();
        }
    }

    /**
     * Posts it through the NotificationManager, one notification per conversation; a tap opens
     * the app.
     */
    public void doNotify(Context context, int iconId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(iconId).setContentTitle(title).setContentText(content).setAutoCancel(true);
        manager.notify(conversationId.hashCode(), builder.build());
    }

    @Override
    public String toString() {
        return "TIMOfflinePushNotification{" + conversationId + ", " + title + ": " + content + "}";
    }
}
