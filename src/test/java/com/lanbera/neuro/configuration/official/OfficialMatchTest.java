package com.lanbera.neuro.configuration.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J15: matching an official robot against the brain stand-in's structure, from the robot's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OfficialMatchTest {
    /** The spider as built (servos 1, 2 on the brain, 3 on 1, 4 on 2), under the brain's own numbers. */
    private static final String SPIDER = "11:1:0:1:1:0,12:1:0:2:1:0,13:1:11:2:1:0,14:1:12:2:1:0";
    private BrainStandIn brain;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        brain = TestApp.startBrain();
        activity = TestApp.launchToHome();
        SocketManager.getInstance().initSocketConnection("192.168.100.1", "9632");
        SocketManager.getInstance().connect();
        TestApp.settle();
    }

    @After
    public void tearDown() {
        brain.stop();
    }

    /** Opens the centred robot's detail and presses play. */
    private void play() throws Exception {
        activity.findViewById(R.id.touch_view).performClick();
        TestApp.settle();
        activity.findViewById(R.id.enter_control).performClick();
        TestApp.settle();
    }

    private void waitFor(short command) throws Exception {
        for (int i = 0; i < 40 && !brain.received.contains(command); i++) {
            TestApp.settle();
        }
        assertTrue(brain.received + " lacks " + command, brain.received.contains(command));
    }

    @Test
    public void matchingStructureRestoresPostureAndOpensThePanel() throws Exception {
        brain.setModules(SPIDER);
        play();
        assertEquals(R.id.official_configuration_match_fragment, TestApp.destination());
        waitFor((short) 1000);
        for (int i = 0; i < 20 && activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog") == null; i++) {
            TestApp.settle();
        }
        assertTrue(UnityPlayer.sentMessages.toString(), UnityPlayer.sentMessages.toString().contains("\"MATCH\":1"));
        DialogFragment restoration = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog");
        restoration.getDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor((short) 1008);
        for (int i = 0; i < 20 && TestApp.destination() != R.id.official_common_operate_fragment; i++) {
            TestApp.settle();
        }
        assertEquals(R.id.official_common_operate_fragment, TestApp.destination());
    }

    @Test
    public void wrongStructureReportsTheFaultAndBackLeavesTheMatch() throws Exception {
        brain.setModules("11:1:0:1:1:0,12:1:0:2:1:0,13:3:11:2:1:0");
        play();
        waitFor((short) 9);
        for (int i = 0; i < 20 && !UnityPlayer.sentMessages.toString().contains("\"MATCH\":0"); i++) {
            TestApp.settle();
        }
        assertTrue(UnityPlayer.sentMessages.toString().contains("\"MATCH\":0"));
        activity.findViewById(R.id.img_back).performClick();
        TestApp.settle();
        assertEquals(R.id.fragment_official_detail, TestApp.destination());
        assertTrue(brain.received.contains((short) 1020));
    }
}
