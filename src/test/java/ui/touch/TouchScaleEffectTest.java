/*
 * Robolectric tests of TouchScaleEffect's press mode on two views grouped by ofAll: a down touch
 * scales the touched view to the set factor while the other keeps scale 1, and an up touch or a
 * move outside the view's bounds brings it back to 1.
 */
package ui.touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TouchScaleEffectTest {

    private View first;
    private View second;

    @Before
    public void setUp() {
        first = new View(RuntimeEnvironment.getApplication());
        second = new View(RuntimeEnvironment.getApplication());
        // Only first gets 100 by 100 bounds, so touch points can fall inside or outside it; second
        // stays untouched.
        first.layout(0, 0, 100, 100);
        // as the home screen sets up its tiles
        TouchScaleEffect.ofAll(first, second).setMode(TouchScaleEffect.MODE_PRESS, 0.75f);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Idling the main looper for one second runs the work posted up to then, so scale changes
        // made through it land before the asserts read them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pressScalesByTheFactorAndReleaseRestores() {
        touch(first, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(0.75f, first.getScaleX(), 0.001f);
        assertEquals(0.75f, first.getScaleY(), 0.001f);
        // Sharing the effect with first must not make second scale when only first is pressed.
        assertEquals(1f, second.getScaleX(), 0.001f);

        touch(first, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(1f, first.getScaleX(), 0.001f);
        assertEquals(1f, first.getScaleY(), 0.001f);
    }

    @Test
    public void movingOutOfTheViewRestoresIt() {
        touch(first, MotionEvent.ACTION_DOWN, 50, 50);
        // (60, 60) is still inside the 100 by 100 bounds, so the press holds at 0.75.
        touch(first, MotionEvent.ACTION_MOVE, 60, 60);
        assertEquals(0.75f, first.getScaleX(), 0.001f);

        // (250, 250) lies outside the bounds, so the view goes back to scale 1 while the finger is
        // still down.
        touch(first, MotionEvent.ACTION_MOVE, 250, 250);
        assertEquals(1f, first.getScaleX(), 0.001f);
    }
}
