/*
 * Walks the video-call screens in order under Robolectric: name entry, gender choice, age wheel,
 * countdown, call and end screen. Most tests first check that a screen refuses to move on, then
 * check the intent it fires. The helper assertStarted reads the next started activity from the
 * screen's shadow and also requires the screen to have finished, so each forward step is checked
 * as a replacement of the screen. AppState.selectedAgePosition, the shadow camera table and the
 * choreographer pause flag are static and outlive a test, which is why reset restores all three
 * after every test.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.prefs.AppState;
import de.hdodenhof.circleimageview.CircleImageView;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFlowTest {

    @After
    public void reset() {
        // The age wheel writes this static, so without the reset a later test would start from the
        // previous test's scrolled position.
        AppState.selectedAgePosition = 0;
        // The back and front cameras registered by the call test would otherwise stay in the
        // shadow's table for later tests.
        ShadowCamera.clearCameraInfo();
        // Undoes the pause set by the countdown test, so later tests get animation frames driven
        // as usual.
        ShadowChoreographer.setPaused(false);
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // Returns null when nothing was started, and then getComponent throws, so a missing
        // navigation fails the test instead of passing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void aNameIsRequiredBeforeTheGenderScreen() {
        UserNameActivity activity = Robolectric.setupActivity(UserNameActivity.class);
        EditText name = activity.findViewById(R.id.et_name);
        // With the field empty, next must set an error and start nothing; the message is compared
        // exactly, trailing space included.
        activity.findViewById(R.id.iv_next).performClick();
        assertEquals("Please Enter Name ", name.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        name.setText("Sam");
        // The first attempt used iv_next and got the error; this one uses btn_next and moves on
        // once a name is present.
        activity.findViewById(R.id.btn_next).performClick();
        assertStarted(activity, GenderActivity.class);
    }

    @Test
    public void aGenderIsRequiredBeforeTheAgeScreen() {
        GenderActivity activity = Robolectric.setupActivity(GenderActivity.class);
        // With no gender picked, the screen shows a toast and stays.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Picking boy and then girl must leave only the last pick highlighted: girl's border width
        // is 7, and boy's is reset to 0.
        activity.findViewById(R.id.profile_boy).performClick();
        activity.findViewById(R.id.profile_girl).performClick();
        assertEquals(0, ((CircleImageView) activity.findViewById(R.id.profile_boy)).getBorderWidth());
        assertEquals(7, ((CircleImageView) activity.findViewById(R.id.profile_girl)).getBorderWidth());
        activity.findViewById(R.id.iv_next).performClick();
        assertStarted(activity, VideoCall_Age_Activity.class);
    }

    @Test
    public void scrollingTheWheelSelectsAndHighlightsTheCentredAge() {
        VideoCall_Age_Activity activity = Robolectric.setupActivity(VideoCall_Age_Activity.class);
        RecyclerView wheel = activity.findViewById(R.id.rv_age);
        // Scrolling by one full wheel width moves some later item to the centre; the two-second
        // idleFor lets the smooth scroll finish, and the scroll state check proves it has stopped.
        wheel.smoothScrollBy(wheel.getWidth(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, wheel.getScrollState());

        // The selection follows the item under the wheel's centre: its adapter position must be
        // above 0 and equal AppState.selectedAgePosition.
        View centred = wheel.findChildViewUnder(wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        int position = wheel.getChildAdapterPosition(centred);
        assertTrue(position > 0);
        assertEquals(position, AppState.selectedAgePosition);
        // Idling again lets the highlight on the centred holder be applied before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView age = wheel.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_age_number);
        // Ages start at 18 for position 0, so position 3 must show "21", in bold.
        assertEquals(String.valueOf(18 + position), age.getText().toString());
        assertEquals(Typeface.DEFAULT_BOLD, age.getTypeface());

        activity.findViewById(R.id.btn_next).performClick();
        assertStarted(activity, MakeVideoCallActivity.class);
    }

    @Test
    public void theCountdownRunsFiveToOneThenOpensTheCall() {
        // animation frames must not move the clock on their own: only idleFor does
        ShadowChoreographer.setPaused(true);
        MakeVideoCallActivity activity = Robolectric.setupActivity(MakeVideoCallActivity.class);
        TextView count = activity.findViewById(R.id.tv_count);
        // Tapping start shows tv_count at "5" at once; each one-second idleFor steps it down by
        // one, through "4" to "1", and no call screen opens during that time.
        activity.findViewById(R.id.iv_start).performClick();
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("5", count.getText().toString());
        for (String number : new String[] {"4", "3", "2", "1"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(number, count.getText().toString());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The fifth second shows "0" and opens the call screen, five seconds after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", count.getText().toString());
        assertStarted(activity, VideoChatViewActivity.class);
    }

    @Test
    public void backDuringTheCountdownClosesWithoutCalling() {
        MakeVideoCallActivity activity = Robolectric.setupActivity(MakeVideoCallActivity.class);
        // Start is tapped twice and then back. Running the clock for six seconds, past the
        // five-second count, proves that no call screen is started afterwards, including from
        // ticks scheduled by the second tap.
        activity.findViewById(R.id.iv_start).performClick();
        activity.findViewById(R.id.iv_start).performClick();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theCallShowsTheFrontCameraAndEndingItLeadsToTheEndScreen() {
        // A back camera at id 0 and a front camera at id 1, so opening id 1 can only mean the
        // front camera was chosen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        VideoChatViewActivity call = Robolectric.setupActivity(VideoChatViewActivity.class);
        // The fake holder does not fire its callbacks on its own, so the test calls surfaceCreated
        // on each registered callback to make the screen open the camera.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(call.previewView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(call.camera).isPreviewing());

        // Ending the call replaces the call screen with the end screen.
        call.findViewById(R.id.iv_end_call).performClick();
        assertStarted(call, VideoCallEndScreen.class);

        VideoCallEndScreen end = Robolectric.setupActivity(VideoCallEndScreen.class);
        // Rate-us fires an ACTION_VIEW whose URI carries the app's package as the id query
        // parameter, and the end screen stays open; agree_and_next starts a new call and finishes.
        end.findViewById(R.id.ll_rateus).performClick();
        Intent rate = shadowOf(end).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.valmelin.hdvideoplayer.allvideodownloader", rate.getData().getQueryParameter("id"));
        assertFalse(end.isFinishing());
        end.findViewById(R.id.agree_and_next).performClick();
        assertStarted(end, VideoChatViewActivity.class);
    }
}
