/*
 * Drives a saved configuration's action menu under Robolectric, with BrainStandIn answering over
 * the socket and UnityPlayer recording the messages sent to the 3D view. Each test saves a
 * configuration through CustomJobs, launches a connected MainActivity and taps the list's first
 * tile. The finally blocks disconnect SocketManager and stop the brain even when an assertion
 * fails. One test checks that a deleted action is gone from the stored file; the other checks that
 * each action type, once played, sets the brain's angles.
 */
package com.lanbera.neuro.configuration.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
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

import java.util.concurrent.TimeUnit;

/** A saved configuration's menu lists its actions; a servo action is deleted from the list and the file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class UserConfigurationMenuTest {

    /**
     * Puts one action into the empty ACTIONS array of CustomJobs.CONFIGURATION_JSON: index 1,
     * named Wave, type 0, with one step that moves module 1 to 30. If that exact empty array text
     * is absent, the replace changes nothing.
     */
    static final String WITH_ACTION = CustomJobs.CONFIGURATION_JSON.replace("\"ACTIONS\":[]",
            "\"ACTIONS\":[{\"actIndex\":1,\"actName\":\"Wave\",\"actType\":0,\"STEP\":[{\"stepIndex\":0,\"executeTime\":1,"
                    + "\"POSTURE\":[{\"moduleId\":1,\"angle\":30}]}]}]");

    @Before
    public void clearConfigurations() throws Exception {
        // Clearing first keeps adapter position 0 on the configuration that this test saves.
        CustomJobs.clearConfigurations();
    }

    @Test
    public void menuListsAndDeletesAnAction() throws Exception {
        BrainStandIn brain = TestApp.startBrain();
        try {
            brain.setModules("1:1:0:0:0:90,2:1:1:1:0:45");
            UserConfiguration saved = CustomJobs.saveConfiguration("Arm", WITH_ACTION);
            MainActivity activity = CustomJobs.launchConnected();
            TestApp.tap(activity, CustomJobs.find(activity, UserConfigurationFragment.class).recyclerView
                    .findViewHolderForAdapterPosition(0).itemView);
            assertEquals(R.id.user_configuration_menu_fragment, TestApp.destination());
            assertTrue(UnityPlayer.sentMessages.contains("AppBridge.tellUnityCreate3DModel(1)"));

            RecyclerView list = activity.findViewById(R.id.rv_list);
            assertTrue(CustomJobs.clickText(list, "Wave"));
            // 200 ms of looper time lets Wave's edit view appear before its delete entry is looked
            // up.
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            CustomJobs.clickText(activity.findViewById(R.id.action_edit_view), activity.getString(R.string.custom_menu_delete));
            TestApp.settle();
            CustomJobs.dialog(activity).findViewById(R.id.dialog_confirm).performClick();
            TestApp.settle();
            // Reading the saved file back shows that the delete reached the disk, not only the
            // list.
            assertTrue(AppDataManager.getUserConfigurationInfoFromLocal(CustomJobs.stored(saved.model_id)).ACTIONS.isEmpty());
        } finally {
            SocketManager.getInstance().disConnect();
            brain.stop();
        }
    }

    /** The first play starts the match with the brain; once matched, each action type reaches the brain. */
    @Test
    public void playReachesTheBrain() throws Exception {
        BrainStandIn brain = TestApp.startBrain();
        try {
            brain.setModules("1:1:0:0:0:90,2:1:1:1:0:45");
            // Appends two actions after Wave: Reach, type 0, with steps at 10 then 60 on module 1;
            // and Spin, type 1, which moves module 2 to 120.
            CustomJobs.saveConfiguration("Arm", WITH_ACTION.replace("}]}]}]", "}]}]},"
                    + "{\"actIndex\":2,\"actName\":\"Reach\",\"actType\":0,\"STEP\":["
                    + "{\"stepIndex\":0,\"executeTime\":1,\"POSTURE\":[{\"moduleId\":1,\"angle\":10}]},"
                    + "{\"stepIndex\":1,\"executeTime\":1,\"POSTURE\":[{\"moduleId\":1,\"angle\":60}]}]},"
                    + "{\"actIndex\":3,\"actName\":\"Spin\",\"actType\":1,\"STEP\":[{\"stepIndex\":0,\"executeTime\":1,"
                    + "\"POSTURE\":[{\"moduleId\":2,\"angle\":120}]}]}]"));
            MainActivity activity = CustomJobs.launchConnected();
            CustomJobs.find(activity, UserConfigurationFragment.class).recyclerView
                    .findViewHolderForAdapterPosition(0).itemView.performClick();
            TestApp.settle();

            play(activity, "Wave");
            assertTrue(CustomJobs.clickText(CustomJobs.dialog(activity), activity.getString(R.string.cr_i_know)));
            // A wall-clock sleep, so that work not run by the main looper can finish before
            // settling.
            Thread.sleep(2100);
            TestApp.settle();
            assertTrue(brain.received.contains((short) 1022));
            // Only Wave has been played, yet Reach (index 2) is already on the brain, holding 60
            // for module 1, the angle of its last step.
            assertEquals(60f, brain.actions.get(2).get(1), 0.01f);
            countDown(activity);
            assertEquals(30f, brain.angles.get(1), 0.01f);

            play(activity, "Reach");
            countDown(activity);
            // Module 1 ends at 60, the angle of Reach's final step.
            assertEquals(60f, brain.angles.get(1), 0.01f);

            play(activity, "Spin");
            countDown(activity);
            // Spin, the type 1 action, sets module 2 to 120.
            assertEquals(120f, brain.angles.get(2), 0.01f);
        } finally {
            SocketManager.getInstance().disConnect();
            brain.stop();
        }
    }

    /**
     * Each click is asserted, so a missing action name or play label fails here.
     */
    private static void play(MainActivity activity, String action) throws Exception {
        assertTrue(CustomJobs.clickText(activity.findViewById(R.id.rv_list), action));
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertTrue(CustomJobs.clickText(activity.findViewById(R.id.action_edit_view), activity.getString(R.string.cr_gf_play)));
        TestApp.settle();
    }

    /** Lets the countdown and the play run out, then stops, which gives the menu its play button back. */
    private static void countDown(MainActivity activity) throws Exception {
        // Five seconds covers the countdown plus the one-second steps before stop is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        TestApp.settle();
        assertTrue(CustomJobs.clickText(activity.findViewById(R.id.action_edit_view), activity.getString(R.string.custom_menu_stop)));
    }
}
