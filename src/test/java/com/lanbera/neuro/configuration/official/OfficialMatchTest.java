package com.lanbera.neuro.configuration.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.aliya.view.banner.BannerView;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.Constant;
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

import java.io.File;
import java.time.Duration;

/** Matching an official robot against the brain stand-in's structure, from the robot's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OfficialMatchTest {
    /** The spider as built (servos 1, 2 on the brain, 3 on 1, 4 on 2), under the brain's own numbers. */
    private static final String SPIDER = "11:1:0:1:1:0,12:1:0:2:1:0,13:1:11:2:1:0,14:1:12:2:1:0";
    /**
     * Recreated per test in setUp and stopped in tearDown. Tests read its received commands and
     * stored files.
     */
    private BrainStandIn brain;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Videos outlast the 20 s the pro test lets pass: a finished looping video reschedules itself at once under idleFor.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        brain = TestApp.startBrain();
        brain.brainVersion = "1.7.7";
        activity = TestApp.launchToHome();
        // The socket is opened by hand here because the tests skip the app's own connect screen.
        SocketManager.getInstance().initSocketConnection("192.168.100.1", "9632");
        SocketManager.getInstance().connect();
        TestApp.settle();
    }

    @After
    public void tearDown() {
        brain.stop();
    }

    /** Turns the carousel to the given robot, opens its detail and presses play. */
    private void play(int robot) throws Exception {
        ViewPager pager = ((BannerView) activity.findViewById(R.id.banner_view)).getViewPager();
        // Smooth scrolling is off, so the page change takes effect within the following settle.
        pager.setCurrentItem(robot, false);
        TestApp.settle();
        // Every page child with a click listener on its touch view is tapped, without assuming
        // which child holds the current item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View touch = pager.getChildAt(i).findViewById(R.id.touch_view);
            if (touch.hasOnClickListeners()) {
                touch.performClick();
            }
        }
        TestApp.settle();
        // Pressing play on the detail starts the match, so callers check the destination and brain
        // traffic after this returns.
        activity.findViewById(R.id.enter_control).performClick();
        TestApp.settle();
    }

    private void waitFor(short command) throws Exception {
        // Settles up to 40 times and stops as soon as the command arrives. If it never does, the
        // failure message lists every command received.
        for (int i = 0; i < 40 && !brain.received.contains(command); i++) {
            TestApp.settle();
        }
        assertTrue(brain.received + " lacks " + command, brain.received.contains(command));
    }

    @Test
    public void matchingStructureRestoresPostureAndOpensThePanel() throws Exception {
        brain.setModules(SPIDER);
        play(0);
        assertEquals(R.id.official_configuration_match_fragment, TestApp.destination());
        waitFor((short) 1000);
        // The restoration dialog appears only after the match reply, so this polls for its tag for
        // up to 20 settles.
        for (int i = 0; i < 20 && activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog") == null; i++) {
            TestApp.settle();
        }
        assertTrue(UnityPlayer.sentMessages.toString(), UnityPlayer.sentMessages.toString().contains("\"MATCH\":1"));
        DialogFragment restoration = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog");
        // Confirming the dialog starts the posture restoration. Command 1008 reaching the brain is
        // the next step the test waits for.
        restoration.getDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor((short) 1008);
        for (int i = 0; i < 20 && TestApp.destination() != R.id.official_common_operate_fragment; i++) {
            TestApp.settle();
        }
        assertEquals(R.id.official_common_operate_fragment, TestApp.destination());
    }

    @Test
    public void wrongStructureReportsTheFaultAndBackLeavesTheMatch() throws Exception {
        // Three modules instead of SPIDER's four, and the third one's second field differs, so the
        // structure cannot match.
        brain.setModules("11:1:0:1:1:0,12:1:0:2:1:0,13:3:11:2:1:0");
        play(0);
        waitFor((short) 9);
        for (int i = 0; i < 20 && !UnityPlayer.sentMessages.toString().contains("\"MATCH\":0"); i++) {
            TestApp.settle();
        }
        assertTrue(UnityPlayer.sentMessages.toString().contains("\"MATCH\":0"));
        // Leaving the match returns to the detail and sends 1020 to the brain.
        activity.findViewById(R.id.img_back).performClick();
        TestApp.settle();
        assertEquals(R.id.fragment_official_detail, TestApp.destination());
        assertTrue(brain.received.contains((short) 1020));
    }

    /** The pro farmer: after the restoration the brain lacks its program, so brain.zip goes up in pages, then pro control opens. */
    @Test
    public void proModelUploadsItsProgramInPagesThenOpensProControl() throws Exception {
        // Five modules for the farmer, which is item 2 in the carousel.
        brain.setModules("11:3:0:1:1:0,12:3:0:2:1:0,13:1:0:3:1:0,14:1:13:2:1:0,15:1:13:3:1:0");
        play(2);
        for (int i = 0; i < 20 && activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog") == null; i++) {
            TestApp.settle();
        }
        DialogFragment restoration = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog");
        restoration.getDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor((short) 1028);
        // Twenty seconds of looper time let the paged upload run its delayed steps. The long video
        // set in setUp keeps this from looping endlessly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor((short) 401);
        for (int i = 0; i < 20 && TestApp.destination() != R.id.fragment_unityLowerfragment; i++) {
            TestApp.settle();
        }
        assertEquals(R.id.fragment_unityLowerfragment, TestApp.destination());
        long zip = new File(Constant.getOfficialPath("") + "public/official/farmer/brain.zip").length();
        assertEquals(Integer.valueOf((int) zip), brain.files.get("brain.zip"));
    }
}
