/*
 * Firebase messaging service that turns each incoming message carrying a notification payload into
 * a system notification that opens SplashActivity, and logs new registration tokens.
 * onMessageReceived hands the notification and its data map to showNotification. That method
 * builds the notification, downloads the image named by the picture key for a big-picture style
 * when one is given, creates the channel on API 26 and above, and posts the result.
 */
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
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.SplashActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    public static final String TAG = "MyAndroidFCMService";
    public static final String PICTURE_KEY = "picture";
    public static final String FCM_CHANNEL_NAME = "FCM";
    public static final String CHANNEL_DESCRIPTION = "Firebase Cloud Messaging";
    public static int NOTIFICATION_ID = 111;
    /**
     * Counts notifications built by this service object and feeds setNumber; it restarts from 0
     * whenever the service object is recreated.
     */
    public int notificationCount=0;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();

        Log.d("FROM",remoteMessage.getFrom());

        // Data-only messages have no notification part, so they are dropped here and nothing is
        // shown.
        if (remoteMessage.getNotification() != null) {
            showNotification(notification, data);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("tokanfirbase","new "+token);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {

        Bundle bundle=new Bundle();
        // The picture URL travels to SplashActivity as an extra; a missing key puts null into the
        // bundle.
        bundle.putString("picture",data.get("picture"));

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtras(bundle);


        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are overwritten by the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);



        String channelId = "default";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo("Hello")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setNumber(++notificationCount)
                .setSmallIcon(R.mipmap.ic_launcher);


        // The image is fetched synchronously on the calling thread; a malformed URL or network
        // error is an IOException, so the notification is still posted, only without the big
        // picture.
        try {
            String picture_url = data.get(PICTURE_KEY);
            if (picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                InputStream pictureStream = url.openConnection().getInputStream();
                Bitmap bigPicture = BitmapFactory.decodeStream(pictureStream);
                pictureStream.close();
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(bigPicture)
                                .setSummaryText(notification.getBody())
                );
            }
        } catch(IOException e) {
            e.printStackTrace();
        }




        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // Channels exist only from API 26; creating the "default" channel again keeps the light
        // and vibration settings it got when it was first created.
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

        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another one.
        notificationManager.notify( 0, notificationBuilder.build());
    }

}
