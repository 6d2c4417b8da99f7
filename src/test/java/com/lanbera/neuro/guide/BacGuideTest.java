package com.lanbera.neuro.guide;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.device.DeviceTests;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** The brain starts the BAC guide; its replies move the steps on, up to the brain's birth, whose step 3 writes its own row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class BacGuideTest {

    @Test
    public void theBrainsRepliesMoveTheStepsOnToTheBirth() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        MainActivity activity = startGuide(brain);
        try {
            press(activity, R.id.joint_button);
            DeviceTests.pass(300);
            assertEquals(R.id.fragment_bacguidestep, TestApp.destination());
            finishStep(activity);
            DeviceTests.pass(300);
            finishStep(activity);
            DeviceTests.pass(500);
            finishStep(activity);
            DeviceTests.pass(500);
            assertEquals("Step4", ((TextView) activity.findViewById(R.id.title_left)).getText().toString());
            assertEquals(Arrays.asList("3,1", "5,0", "6,0", "7,0", "7,1", "8,0", "8,1", "9,0"), brain.guide);

            brain.push(300, ByteBuffer.allocate(4).putShort((short) 10).putShort((short) 0).array());
            DeviceTests.pass(500);
            assertEquals(R.id.fragment_bacbrainborn, TestApp.destination());
            brain.push(300, ByteBuffer.allocate(4).putShort((short) 10).putShort((short) 3).array());
            DeviceTests.pass(500);
            assertEquals("Preparing step 3", ((TextView) activity.findViewById(R.id.bac_bron_hint_3)).getText().toString());
        } finally {
            DeviceTests.close(brain);
        }
    }

    /** Presses a view after the app's click throttle (300 ms, real time) has passed. */
    static void press(MainActivity activity, int id) throws InterruptedException {
        Thread.sleep(350);
        activity.findViewById(id).performClick();
    }

    /** Pages to the step's last page, where its next button shows, and presses that. */
    private static void finishStep(MainActivity activity) throws InterruptedException {
        while (activity.findViewById(R.id.step_next_image).isShown()) {
            press(activity, R.id.step_next_image);
        }
        press(activity, R.id.next_button);
    }

    /** Connects a brain whose guide stands at the BAC guide's first page, started without asking. */
    static MainActivity startGuide(BrainStandIn brain) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        brain.brainGuide = 2;
        brain.guideState = 1;
        MainActivity activity = DeviceTests.launchToHome();
        DeviceTests.connect();
        DeviceTests.pass(300);
        assertEquals(R.id.fragment_bacguide_first, TestApp.destination());
        return activity;
    }
}
