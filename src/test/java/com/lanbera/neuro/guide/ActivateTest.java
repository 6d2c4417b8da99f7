package com.lanbera.neuro.guide;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.device.DeviceTests;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.ByteBuffer;

/** A brain that must be activated leads through activation, rename (or its skip) and the volume dialog to the story. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ActivateTest {
    private BrainStandIn brain;
    private MainActivity activity;

    @Before
    public void activation() throws Exception {
        // Every media file reports a length of 1000 ms and no prepare delay, so videos in the flow
        // have a fixed short length.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        brain = DeviceTests.phoneReady();
        brain.brainActivate = 1;
        activity = DeviceTests.launchToHome();
        DeviceTests.connect();
        DeviceTests.pass(1500);
        assertEquals(R.id.fragment_activate, TestApp.destination());
    }

    @Test
    public void activationStepsThenRenameAndVolumeLeadToTheStory() throws Exception {
        try {
            // Step 0x66 with parameter 0 shows the dialog layout and with parameter 2 hides it;
            // step 1 with parameter 1 then moves on to rename.
            guide(0x66, 0);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.dialog_linear).getVisibility());
            guide(0x66, 2);
            assertEquals(View.GONE, activity.findViewById(R.id.dialog_linear).getVisibility());
            guide(1, 1);
            assertEquals(R.id.fragment_activaterename, TestApp.destination());

            ((EditText) activity.findViewById(R.id.rename_editText)).setText("Lab");
            activity.findViewById(R.id.confirm_button).performClick();
            DeviceTests.pass(500);
            assertEquals("Lab", brain.name);
            dialog().findViewById(R.id.dialog_confirm).performClick();
            DeviceTests.pass(500);
            assertEquals(R.id.story_video_fragment, TestApp.destination());
        } finally {
            DeviceTests.close(brain);
        }
    }

    @Test
    public void renameCanBeSkipped() throws Exception {
        try {
            guide(1, 1);
            activity.findViewById(R.id.Skip).performClick();
            DeviceTests.pass(300);
            assertEquals("Brain", brain.name);
            dialog().findViewById(R.id.dialog_confirm).performClick();
            DeviceTests.pass(500);
            assertEquals(R.id.story_video_fragment, TestApp.destination());
        } finally {
            DeviceTests.close(brain);
        }
    }

    /** The brain's activation message (300): a step and its parameter. */
    private void guide(int command, int parameter) throws InterruptedException {
        // ByteBuffer writes big-endian by default, so guide(1, 1) sends the bytes 00 01 00 01.
        brain.push(300, ByteBuffer.allocate(4).putShort((short) command).putShort((short) parameter).array());
        DeviceTests.pass(1500);
    }

    private Dialog dialog() {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog")).getDialog();
    }
}
