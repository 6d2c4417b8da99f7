package com.lanbera.neuro.guide;

import static org.junit.Assert.assertEquals;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.device.DeviceTests;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Cancelling the guide prompt tells the brain (2) and stays home, with no "don't show again" (20) unless ticked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GuidePromptCancelTest {

    @Test
    public void cancellingThePromptEndsTheGuide() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        brain.brainGuide = 4;
        MainActivity activity = DeviceTests.launchToHome();
        try {
            DeviceTests.connect();
            StoryVideoTest.click(activity, R.id.tv_cancel);
            DeviceTests.pass(500);
            // This is an exact list: with the box left unticked, no 20,0 is sent, unlike the
            // confirmed prompt in BrainBornBicGuideTest.
            assertEquals(Arrays.asList("2,0"), brain.guide);
            assertEquals(R.id.fragment_home, TestApp.destination());
        } finally {
            DeviceTests.close(brain);
        }
    }
}
