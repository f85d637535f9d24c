/*
 * Feeds two messages to the messaging service. The data-only message must post no notification.
 * The message with a title and body must post a notification carrying those texts, whose content
 * intent opens SplashActivity.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.FCM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAndroidFirebaseMsgServiceTest {

    /**
     * Builds a RemoteMessage from a raw bundle; the gcm.n keys are added only when
     * withNotification is true, so the false case carries only the sender topic.
     */
    private static RemoteMessage message(boolean withNotification) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/allvideodownloader_rg");
        if (withNotification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "New videos");
            bundle.putString("gcm.n.body", "Tap to see them");
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void notificationMessagePostsANotificationThatOpensTheSplash() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
        service.onMessageReceived(message(false));
        // No notification may be posted for the data-only message.
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(message(true));
        // Reads the notification posted under id 0, so the service is expected to use that id.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("New videos", shadowOf(posted).getContentTitle().toString());
        assertEquals("Tap to see them", shadowOf(posted).getContentText().toString());
        // getSavedIntent unwraps the intent held by the PendingIntent, so its component can be
        // compared.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }
}
