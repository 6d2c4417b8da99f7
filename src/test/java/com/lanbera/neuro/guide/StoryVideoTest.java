package com.lanbera.neuro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;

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

import java.util.ArrayList;
import java.util.Arrays;

/** The brain asks for the guide; the volume dialog opens the story video, which reports its time to the brain and ends in the BAC guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StoryVideoTest {

    @Test
    public void storyVideoReportsItsTimeAndEndsInTheBacGuide() throws Exception {
        // A 10.5-second video; the expected 4 entries carry 0, 5 and 10, all within that length.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10500, 0));
        BrainStandIn brain = DeviceTests.phoneReady();
        brain.brainGuide = 1;
        MainActivity activity = DeviceTests.launchToHome();
        try {
            DeviceTests.connect();
            click(activity, R.id.tv_confirm);
            DeviceTests.pass(300);
            click(activity, R.id.dialog_confirm);
            DeviceTests.pass(300);
            assertEquals(R.id.story_video_fragment, TestApp.destination());

            // Polls up to 200 times until 5,0 arrives; the list is copied first so that contains
            // reads a fixed snapshot.
            for (int t = 0; t < 200 && !new ArrayList<>(brain.guide).contains("5,0"); t++) {
                DeviceTests.pass(100);
            }
            // containsAll ignores order and extra entries, and the message prints the whole list
            // when it fails.
            assertTrue(brain.guide.toString(), brain.guide.containsAll(Arrays.asList("3,1", "3,0", "4,0", "4,5", "4,10", "5,0")));
            assertEquals(R.id.fragment_bacguide_first, TestApp.destination());
        } finally {
            DeviceTests.close(brain);
        }
    }

    /** A view of the dialog the activity shows (all under one tag). */
    static View dialogView(MainActivity activity, int id) {
        // Throws NullPointerException when no fragment holds the tag.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog")).getDialog().findViewById(id);
    }

    static void click(MainActivity activity, int id) {
        dialogView(activity, id).performClick();
    }
}
