/*
 * Covers two routes into matching a saved configuration with the robot on the brain, using
 * BrainStandIn and UnityPlayer's recorded messages. The cover test goes from a tile's more menu
 * through edit cover to optimize cover. It then waits for the reset screen to capture a picture,
 * save it as a new cover file and return home. The match test first has the brain report a third
 * module, so the menu's control route lands on the match screen with a switch tip; it then removes
 * that module and waits for the menu. Time moves only through later, one looper second at a time.
 */
package com.lanbera.neuro.configuration.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The match screen, reached from the menu when the robot differs, and the list's "optimize cover", which matches the saved configuration with the brain and saves Unity's capture as its cover. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class UserConfigurationResetTest {

    @Before
    public void clearConfigurations() throws Exception {
        CustomJobs.clearConfigurations();
    }

    @Test
    public void resetCoverMatchesAndSavesTheCapture() throws Exception {
        BrainStandIn brain = TestApp.startBrain();
        try {
            brain.setModules("1:1:0:0:0:90,2:1:1:1:0:45");
            // saved keeps the cover path from before the reset, for the comparison afterwards.
            UserConfiguration saved = CustomJobs.saveConfiguration("Arm", CustomJobs.CONFIGURATION_JSON);
            MainActivity activity = CustomJobs.launchConnected();
            UserConfigurationFragment page = CustomJobs.find(activity, UserConfigurationFragment.class);
            RecyclerView.ViewHolder holder = page.recyclerView.findViewHolderForAdapterPosition(0);
            holder.itemView.findViewById(R.id.more).performClick();
            holder.itemView.findViewById(R.id.edit_cover).performClick();
            page.optimizeCover.performClick();
            TestApp.settle();
            assertEquals(R.id.user_configuration_reset_fragment, TestApp.destination());

            // Six seconds for the match, Unity's capture and the file write.
            later(6);
            assertTrue(UnityPlayer.sentMessages.contains("AppBridge.tellUnityCaptureModelPicture(2)"));
            UserConfiguration stored = CustomJobs.stored(saved.model_id);
            assertNotEquals(saved.model_pic_local_path, stored.model_pic_local_path);
            // A different file name and a file over 4 bytes show that a fresh capture replaced the
            // cover.
            assertTrue(new File(Constant.USER_MODEL_LOCAL_IMG_PATH + stored.model_pic_local_path).length() > 4);
            assertEquals(R.id.fragment_home, TestApp.destination());
        } finally {
            SocketManager.getInstance().disConnect();
            brain.stop();
        }
    }

    /** A robot that differs from the opened configuration is matched from the menu: refused until it is rebuilt, then back to the menu. */
    @Test
    public void matchFailsThenSucceedsWhenTheRobotIsRebuilt() throws Exception {
        BrainStandIn brain = TestApp.startBrain();
        try {
            // The third module makes the robot differ; the rebuild further down drops it.
            brain.setModules("1:1:0:0:0:90,2:1:1:1:0:45,3:1:2:1:0:0");
            CustomJobs.saveConfiguration("Arm", CustomJobs.CONFIGURATION_JSON);
            MainActivity activity = CustomJobs.launchConnected();
            CustomJobs.find(activity, UserConfigurationFragment.class).recyclerView
                    .findViewHolderForAdapterPosition(0).itemView.performClick();
            TestApp.settle();
            activity.findViewById(R.id.control).performClick();
            later(2);
            CustomJobs.dialog(activity).findViewById(R.id.tv_goto_match).performClick();
            String switchTip = activity.getString(R.string.cr_custom_match_switch_tip);
            // Polls for up to eight more seconds for the switch tip, stopping as soon as it shows.
            for (int i = 0; i < 8 && !CustomJobs.dialogTexts(activity, "commont_tag_dialog").contains(switchTip); i++) {
                later(1);
            }
            assertEquals(R.id.user_configuration_match_fragment, TestApp.destination());
            assertTrue(CustomJobs.dialogTexts(activity, "commont_tag_dialog").contains(switchTip));
            // While the robot still differs, the stored match flag stays false.
            assertFalse(AppDataManager.getInstance().getMachSuccess());

            // Rebuilding only changes what the brain reports; the following four seconds give the
            // match screen time to see it.
            brain.setModules("1:1:0:0:0:90,2:1:1:1:0:45");
            later(4);
            assertTrue(UnityPlayer.sentMessages.contains("AppBridge.modelCameraMatchProcessFinished(1)"));
            assertTrue(AppDataManager.getInstance().getMachSuccess());
            assertEquals(R.id.user_configuration_menu_fragment, TestApp.destination());
        } finally {
            SocketManager.getInstance().disConnect();
            brain.stop();
        }
    }

    private static void later(int seconds) throws Exception {
        // Settling after each looper second lets work posted by one timer run before the next
        // timer fires.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            TestApp.settle();
        }
    }
}
