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

/** The BAC guide's first page can be skipped ("old hand"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class BacGuideSkipTest {

    @Test
    public void skippingTheGuideTellsTheBrainAndGoesHome() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        MainActivity activity = BacGuideTest.startGuide(brain);
        try {
            BacGuideTest.press(activity, R.id.Skip);
            DeviceTests.pass(300);
            StoryVideoTest.click(activity, R.id.dialog_cancel);
            DeviceTests.pass(500);
            // An exact list, so order counts: the start-up entries come first, then 20,0 and 2,0
            // after the skip and cancel.
            assertEquals(Arrays.asList("3,1", "5,0", "20,0", "2,0"), brain.guide);
            assertEquals(R.id.fragment_home, TestApp.destination());
        } finally {
            DeviceTests.close(brain);
        }
    }
}
