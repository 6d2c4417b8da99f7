package com.lanbera.neuro.configuration.official.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialCommonOperateFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.operate.OfficialConfigurationOperateHelper;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;
import com.luck.picture.lib.tools.PictureFileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/** The control panel as the app reaches it after a match: a control sends its commands, stop all, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OfficialOperateTest {

    /**
     * The farmer (panel mode 32): press buttons 1, 2; clicks 3-6; button 3 moves servo 1, button 4 stops all, button 5
     * turns a wheel twice (a turn has no time of its own and takes 0.6 s).
     */
    static final String FARMER = "{NAME:'farmer',STRUCTURE:[{mIndex:1,type:1,angle:90}],"
            + "ACTIONS:[{actIndex:1,actType:0,STEP:[{executeTime:1,POSTURE:[{moduleId:1,angle:30,speed:50}]}]},"
            + "{actIndex:2,actType:1,STEP:[{POSTURE:[{moduleId:2,rotate:true,speed:50}]}]}],"
            + "OFFICIALBUTTONS:[{btnIndex:1,btnType:1},{btnIndex:2,btnType:1},"
            + "{btnIndex:3,btnType:1,btnTime:1,actArr:[{actIndex:1,repeatTimes:1}]},"
            + "{btnIndex:4,btnType:1,actArr:[{actIndex:-100,repeatTimes:1}]},"
            + "{btnIndex:5,btnType:1,actArr:[{actIndex:2,repeatTimes:2}]},{btnIndex:6,btnType:1}]}";

    private BrainStandIn brain;

    @After
    public void tearDown() {
        SocketManager.getInstance().disConnect();
        brain.stop();
    }

    @Test
    public void controlSendsItsCommandsStopAllAndExit() throws Exception {
        OfficialCommonOperateFragment operate = openPanel(FARMER);
        OfficialPanelBaseFragment panel = operate.currentPanelFragment;
        brain.setModules("1:1:0:0:0:90");
        ((View) panel.mOperateViewList.get(2)).performClick();
        TestApp.settle();
        assertEquals(30f, brain.angles.get(1), 0);

        ((View) panel.mOperateViewList.get(3)).performClick();
        TestApp.settle();
        assertTrue(brain.received.contains((short) 1020));
        // Button 5 repeats a timeless turn twice. Each turn is given 600 ms, so its commands are
        // scheduled at 0 and 600 ms, and the set compares those two offsets.
        assertEquals(new HashSet<>(Arrays.asList(0L, 600L)), new HashSet<>(operate.buttonCommandList.get(5).values()));

        operate.getView().findViewById(R.id.back_image).performClick();
        // Half a second of main-looper time lets the exit finish before checking the destination.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(R.id.fragment_home, TestApp.destination());
    }

    @Test
    public void sensorSwitchesAndIsReleasedOnExitSwitchChangesMode() throws Exception {
        StringBuilder buttons = new StringBuilder();
        // Buttons 0 through 22, 23 in all, with no actions, so every slot the rover's panel uses
        // has a button.
        for (int i = 0; i <= 22; i++) {
            buttons.append(i == 0 ? "" : ",").append("{btnIndex:").append(i).append(",btnType:1}");
        }
        // A single module of type 7 at index 13.
        OfficialCommonOperateFragment operate = openPanel("{NAME:'mars_rover',STRUCTURE:[{mIndex:13,type:7}],"
                + "OFFICIALBUTTONS:[" + buttons + "]}");
        OfficialPanelBaseFragment panel = operate.currentPanelFragment;
        ((View) panel.mOperateViewList.get(6)).performClick();
        TestApp.settle();
        assertEquals(1, Collections.frequency(brain.received, (short) 200));
        // With no button holding actions, a steering request finds nothing to run and returns
        // false.
        assertFalse(operate.runDirectionOperateCommandList(0, 1, 50, 0.0)); // no button steers

        ((ViewGroup) panel.mOperateViewList.get(5)).getChildAt(1).performClick();
        TestApp.settle();
        assertEquals(1, operate.currentPanelFragment.currentMode);
        assertTrue(brain.received.contains((short) 1020));

        operate.getView().findViewById(R.id.back_image).performClick();
        TestApp.settle();
        // Leaving the panel sends a second 200, which releases the sensor.
        assertEquals(2, Collections.frequency(brain.received, (short) 200));
    }

    /**
     * The camera and record menu open only on the camera button. The record button starts a recording; under
     * Robolectric the progress animator's first frame already passes its 30 s limit, so the app stops the recording
     * there: the clip is kept and the camera button comes back.
     */
    @Test
    public void sessionIsRecordedAndSaved() throws Exception {
        OfficialCommonOperateFragment operate = openPanel(FARMER);
        // Camera, audio and storage permissions are granted before the camera button is pressed.
        shadowOf(operate.requireActivity().getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View root = operate.getView();
        assertEquals(View.INVISIBLE, root.findViewById(R.id.cv_camera_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.v_record_menu).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.button_hit).getVisibility());
        root.findViewById(R.id.img_open_camera).performClick();
        TestApp.settle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.v_record_menu).getVisibility());
        // The countdown shows at once, before settling. The settle then runs the animator whose
        // first frame ends the recording.
        root.findViewById(R.id.img_switch).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_countdown).getVisibility());
        TestApp.settle();
        // Exactly one clip, named VID_ and not empty, is in the picture library's video cache
        // directory.
        File[] videos = new File(PictureFileUtils.getVideoDiskCacheDir(operate.getContext())).listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().startsWith("VID_") && videos[0].length() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_open_camera).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.v_record_menu).getVisibility());
    }

    /** Connects to the brain and opens the control panel with what a finished match leaves in AppDataManager. */
    private OfficialCommonOperateFragment openPanel(String configuration) throws Exception {
        brain = TestApp.startBrain();
        MainActivity activity = TestApp.launchToHome();
        SocketManager.getInstance().initSocketConnection("192.168.100.1", "9632");
        SocketManager.getInstance().connect();
        TestApp.settle();
        OfficialConfigurationOperateHelper.getInstance()
                .setOfficialConfigurationInfo(new Gson().fromJson(configuration, OfficialConfigurationInfo.class));
        AppDataManager.getInstance().setMachSuccess(true);
        // Navigating directly skips the match while leaving the same data a match would.
        AppDataManager.getInstance().getNavigation(null).navigate(R.id.official_common_operate_fragment);
        TestApp.settle();
        // The nav host's primary fragment is the current destination, here the panel just
        // navigated to.
        return (OfficialCommonOperateFragment) activity.mainNavFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
