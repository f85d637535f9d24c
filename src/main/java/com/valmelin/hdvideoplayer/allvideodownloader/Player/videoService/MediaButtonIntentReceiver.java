/*
 * Maps a media-button broadcast's key event to one VideoService action. It then starts the service
 * with ACTION_BLUETOOTH_COMMAND, carrying that action in EXTRA_COMMAND. onReceive only delegates
 * to the static handleIntent, which other code can call with an intent it received itself.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Player.videoService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Turns a media key (headset, Bluetooth, the media session) into a VideoService command.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    /** Returns whether the intent was a media key that became a command. */
    public static boolean handleIntent(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only key-down events count, so one press sends one command, not one for down and another
        // for up. A wrong action, a missing key event or a key-up returns false.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || event == null
                || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        String command;
        switch (event.getKeyCode()) {
            // The headset hook falls through to the same toggle as play/pause.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = VideoService.ACTION_TOGGLE_PAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = VideoService.ACTION_PLAY;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                command = VideoService.ACTION_PAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = VideoService.ACTION_NEXT;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = VideoService.ACTION_PREVIOUS;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = VideoService.ACTION_CLOSE;
                break;
            default:
                // Any other key, such as a volume key, returns false without starting the service.
                return false;
        }
        // The command reaches the service through startService, with the chosen action in the
        // extra rather than as the intent's own action.
        context.startService(new Intent(context, VideoService.class)
                .setAction(VideoService.ACTION_BLUETOOTH_COMMAND)
                .putExtra(VideoService.EXTRA_COMMAND, command));
        return true;
    }
}
