package com.valmelin.hdvideoplayer.allvideodownloader.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.SplashActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import d.k.b.r;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

/**
 * Turns incoming FCM messages that carry a notification payload into a local notification that
 * opens SplashActivity.
 */
public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    public static final String TAG = "MyAndroidFCMService";
    public static final String PICTURE_KEY = "picture";
    public static final String FCM_CHANNEL_NAME = "FCM";
    public static final String CHANNEL_DESCRIPTION = "Firebase Cloud Messaging";
    public static int NOTIFICATION_ID = 111;
    /**
     * Per service instance, so the count restarts whenever the system recreates the service.
     */
    public int notificationCount=0;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.o0();
        Map<String, String> data = remoteMessage.k0();

        Log.d("FROM",remoteMessage.l0());

        // Data-only messages have no notification part and produce nothing.
        if (remoteMessage.o0() != null) {
            showNotification(notification, data);
        }
    }

    @Override
    public void b(String s) {
        super.b(s);
        Log.d("tokanfirbase","new "+s);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {

        Bundle bundle=new Bundle();
        bundle.putString("picture",data.get("picture"));

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtras(bundle);


        // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one PendingIntent,
        // so the newest message's picture extra replaces the earlier ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);



        // Must match the id of the channel created below; on Android O and later a notification on
        // a missing channel is not shown.
        String channelId = "default";
        r.g_2 notificationBuilder = new r.g_2(this, channelId)
                .c((CharSequence) notification.v())
                .b((CharSequence) notification.a())
                .b(true)
                .a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .a(pendingIntent)
                .a((CharSequence) "Hello")
                .a(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .a(Color.RED, 1000, 300)
                .c(2)
                .e(++notificationCount)
                .g(R.mipmap.ic_launcher);


        // The picture is downloaded on the calling thread before posting. A null or empty URL, or
        // an IOException, leaves the notification without the big picture.
        try {
            String picture_url = data.get(PICTURE_KEY);
            if (picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                Bitmap bigPicture = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                notificationBuilder.a(
                        new r.d_2()
                                .b(bigPicture)
                                .b((CharSequence) notification.a())
                );
            }
        } catch(IOException e) {
            e.printStackTrace();
        }




        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // Creating a channel that already exists keeps most of its earlier settings; the user's
        // choices stay in force.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "FCM", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESCRIPTION);
            channel.setShowBadge(true);


                channel.canShowBadge();
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});

            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify( 0, notificationBuilder.a());
    }

}
