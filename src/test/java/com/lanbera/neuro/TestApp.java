package com.lanbera.neuro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.connect.BrainSearchManager;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;

import org.robolectric.Robolectric;

import java.io.IOException;

/** Starts the app the way a user does, and the brain stand-in on loopback, for the job tests. */
public final class TestApp {
    private TestApp() {
    }

    /** Launches MainActivity from a fresh start and lets Unity's stand-in answer. */
    public static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Launches with the privacy text already agreed and the welcome already seen: the app settles on Home. */
    public static MainActivity launchToHome() throws InterruptedException {
        User_SP.setFirstOpenApp();
        User_SP.setPrivacyDisclosureConfirmed();
        return launch();
    }

    /** Lets the stand-ins' threads answer, then runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Taps the screen at the centre of the part of v that shows, as a finger does: a frame is drawn first, as the
     * screen does, so pagers finish their scroll; nothing opaque that is drawn later may hide that point; the touch
     * goes through the activity to whatever takes it there.
     */
    public static void tap(Activity activity, View v) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect shown = new Rect();
        assertTrue("on screen", v.getGlobalVisibleRect(shown));
        int x = shown.centerX();
        int y = shown.centerY();
        for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View later = parent.getChildAt(i);
                Rect over = new Rect();
                assertFalse("hidden by " + later, later.getVisibility() == View.VISIBLE && !later.isClickable()
                        && later.getBackground() != null && later.getGlobalVisibleRect(over) && over.contains(x, y));
            }
        }
        int[] window = new int[2];
        root.getLocationOnScreen(window);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - window[0], y - window[1], 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - window[0], y - window[1], 0));
        settle();
    }

    /** Each hint of the guide overlay on top of the window says something and shows whole, inside the window. */
    public static void assertGuideHintsShow(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup guide = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertTrue("hints", guide.getChildCount() > 0);
        for (int i = 0; i < guide.getChildCount(); i++) {
            ViewGroup hint = (ViewGroup) guide.getChildAt(i);
            Rect shown = new Rect();
            assertTrue("hint " + i + " whole", hint.getGlobalVisibleRect(shown) && shown.width() == hint.getWidth()
                    && shown.height() == hint.getHeight() && new Rect(0, 0, decor.getWidth(), decor.getHeight()).contains(shown));
            TextView message = hint.findViewById(R.id.tv_message);
            assertTrue("hint " + i + " words", message.getText().length() > 0 && message.getLineCount() * message.getLineHeight()
                    <= message.getHeight() - message.getPaddingTop() - message.getPaddingBottom());
        }
    }

    public static int destination() {
        return AppDataManager.getInstance().getNavigation(null).getCurrentDestination().getId();
    }

    /** Starts the brain stand-in on free loopback ports and points the app's hotspot and discovery settings at it. */
    public static BrainStandIn startBrain() throws IOException {
        BrainStandIn brain = new BrainStandIn().ports(0, 0);
        brain.start();
        System.setProperty(SocketManager.PROPERTY_HOTSPOT_PORT, String.valueOf(brain.getPort()));
        System.setProperty(BrainSearchManager.PROPERTY_DISCOVERY_PORT, String.valueOf(brain.getDiscoveryPort()));
        return brain;
    }
}
