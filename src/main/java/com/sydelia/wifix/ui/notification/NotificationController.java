/*
 * Keeps one ongoing status-bar notification built from a custom RemoteViews layout, shared
 * process-wide through a lazily created singleton bound to the application context.
 * bindClickIntents should run before the first notify, because it sets the content view, the
 * ongoing flag and the small icon on the shared builder. showWifiOn, showWifiOff and notifyStatus
 * then edit the same RemoteViews and re-post it with id 0, replacing the earlier notification.
 * resetShareIntent and bindShareIntent swap the share button's target without re-posting, so the
 * change appears on the next notify.
 */
package com.sydelia.wifix.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.activity.WifiXEntryActivity;
import com.sydelia.wifix.util.Logger;

public class NotificationController {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static NotificationController instance;
    NotificationManager notificationManager;
    Context appContext;
    Resources resources;
    RemoteViews remoteViews;
    NotificationCompat.Builder notificationBuilder;

    private NotificationController(Context appContext) {
        this.appContext = appContext;
        resources = appContext.getResources();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The single builder and RemoteViews are reused by every update, so text or visibility set
        // by one call carries into the next.
        notificationBuilder = new NotificationCompat.Builder(appContext);
        remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.layout_wifix_notification);
    }

    public static NotificationController getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NotificationController.class) {
                if (instance == null) {
                    // The application context is stored, so the ctx passed on later calls is
                    // ignored.
                    instance = new NotificationController(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public NotificationController bindClickIntents() {

        Intent switchIntent = new Intent("com.sydelia.wifix.SWITCH");
        // Both switch views fire the same broadcast, so a tap in either the on or the off state
        // sends it.
        PendingIntent switchPendingIntent = PendingIntent.getBroadcast(appContext, 10087, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notification_switch, switchPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.notification_switch_off, switchPendingIntent);

        Intent connectIntent = new Intent(appContext, WifiXEntryActivity.class);
        // All three activity intents target WifiXEntryActivity with request code 10087. Their
        // different actions keep the PendingIntents apart, because extras alone don't distinguish
        // intents for PendingIntent matching. FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing match.
        connectIntent.putExtra("wifix_call_type", -10);
        connectIntent.setAction("com.notify.connect");
        PendingIntent connectPendingIntent = PendingIntent.getActivity(appContext,
                10087, connectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notification_connect, connectPendingIntent);


        Intent homeIntent = new Intent(appContext, WifiXEntryActivity.class);
        homeIntent.putExtra("wifix_call_type", -9);
        homeIntent.setAction("com.notify.home");
        PendingIntent homePendingIntent = PendingIntent.getActivity(appContext,
                10087, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notification_home, homePendingIntent);

        Intent shareIntent = new Intent(appContext, WifiXEntryActivity.class);
        shareIntent.putExtra("wifix_call_type", -8);

        shareIntent.setAction("com.notify.share");
        PendingIntent sharePendingIntent = PendingIntent.getActivity(appContext,
                10087, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notification_share, sharePendingIntent);


        //提醒栏控件初始化;
        notificationBuilder.setContent(remoteViews)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.icon_notify);

        return this;

    }

    public void notifyStatus(String title, String message) {

        // Only the on-state text view is updated. title becomes the ticker, and the notification
        // is re-posted under id 0.
        remoteViews.setTextViewText(R.id.notification_switch, message);

        notificationBuilder.setTicker(title);

        notificationManager.notify(0, notificationBuilder.build());

    }


    public void showWifiOn() {

        Logger.log("switchWifiOn");
        // showWifiOn and showWifiOff set opposite visibilities, so one switch view shows at a
        // time.
        remoteViews.setViewVisibility(R.id.notification_switch, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.notification_switch_off, View.INVISIBLE);

        remoteViews.setTextViewText(R.id.notification_switch, resources.getString(R.string.text_wifi_not_connected));

        notificationBuilder.setSmallIcon(R.drawable.icon_notify);
        notificationBuilder.setTicker(resources.getString(R.string.text_wifi_on));

        notificationManager.notify(0, notificationBuilder.build());

    }

    public void resetShareIntent() {
        // An Intent with no component or action replaces the share target. Its differing action
        // keeps it apart from the share PendingIntent despite the shared request code.
        Intent emptyIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext,
                10087, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notification_share, pendingIntent);
    }

    public void bindShareIntent() {
        // Rebuilds the same share PendingIntent as bindClickIntents, undoing resetShareIntent.
        Intent shareIntent = new Intent(appContext, WifiXEntryActivity.class);
        shareIntent.putExtra("wifix_call_type", -8);

        shareIntent.setAction("com.notify.share");
        PendingIntent sharePendingIntent = PendingIntent.getActivity(appContext,
                10087, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notification_share, sharePendingIntent);

    }


    public void showWifiOff() {
        remoteViews.setViewVisibility(R.id.notification_switch, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.notification_switch_off, View.VISIBLE);

        remoteViews.setTextViewText(R.id.notification_switch_off, resources.getString(R.string.text_wifi_off));

        notificationBuilder.setSmallIcon(R.drawable.icon_notify);
        notificationBuilder.setTicker(resources.getString(R.string.text_wifi_off));

        notificationManager.notify(0, notificationBuilder.build());
    }

}
