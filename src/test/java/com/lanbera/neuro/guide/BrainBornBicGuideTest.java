package com.lanbera.neuro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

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

/** Confirming the guide prompt ("don't show again" ticked) opens the brain's birth with its lottery, then Unity's call opens the BIC guide, whose help opens and closes with Next left in place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class BrainBornBicGuideTest {

    @Test
    public void confirmedPromptLeadsThroughTheBirthToTheBicGuideAndHome() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        brain.brainGuide = 4;
        MainActivity activity = DeviceTests.launchToHome();
        try {
            DeviceTests.connect();
            ((CheckBox) StoryVideoTest.dialogView(activity, R.id.guide_break_checkBox)).setChecked(true);
            StoryVideoTest.click(activity, R.id.tv_confirm);
            DeviceTests.pass(500);
            assertEquals(R.id.fragment_bacbrainborn, TestApp.destination());
            assertEquals(Arrays.asList("20,0", "3,1", "11,0"), brain.guide);

            // Called directly, with an empty string as the argument; the move to the BIC guide
            // records 14,0.
            activity.unityMeetBic("");
            DeviceTests.pass(500);
            assertEquals(R.id.fragment_bicguide, TestApp.destination());
            assertTrue(brain.guide.contains("14,0"));
            assertEquals(View.GONE, activity.findViewById(R.id.bic_guide_dialog).getVisibility());
            BacGuideTest.press(activity, R.id.help);
            // isShown, unlike a visibility check, also needs every parent of the dialog to be
            // visible.
            assertTrue(activity.findViewById(R.id.bic_guide_dialog).isShown());
            BacGuideTest.press(activity, R.id.bic_guide_finish);
            assertEquals(View.GONE, activity.findViewById(R.id.bic_guide_dialog).getVisibility());
            assertTrue(activity.findViewById(R.id.next_button).isShown());
            BacGuideTest.press(activity, R.id.next_button);
            DeviceTests.pass(300);
            assertEquals(R.id.fragment_home, TestApp.destination());
        } finally {
            DeviceTests.close(brain);
        }
    }
}
