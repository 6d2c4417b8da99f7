package com.lanbera.neuro.configuration.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * The menu's "+" opens the action-type chooser (its pro tile hidden); its servo and rotate tiles open their
 * editors (the first after the match with the brain); 30 actions, or no joint or wheel, are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ActionTypeChooseTest {

    @Before
    public void clearConfigurations() throws Exception {
        CustomJobs.clearConfigurations();
    }

    @Test
    public void tilesOpenEditorsAndRefuseBeyondTheLimits() throws Exception {
        StringBuilder thirty = new StringBuilder();
        // Builds thirty one-step actions with actIndex 1 to 30. For example, i=1 gives an action
        // named A1 whose single step sets module 1 to angle 30, and every later item gets a
        // leading comma.
        for (int i = 1; i <= 30; i++) {
            thirty.append(i > 1 ? "," : "").append("{\"actIndex\":").append(i).append(",\"actName\":\"A").append(i)
                    .append("\",\"actType\":0,\"STEP\":[{\"stepIndex\":0,\"executeTime\":1,\"POSTURE\":[{\"moduleId\":1,\"angle\":30}]}]}");
        }
        BrainStandIn brain = TestApp.startBrain();
        try {
            brain.setModules("1:1:0:0:0:90,2:1:1:1:0:45");
            CustomJobs.saveConfiguration("Arm", UserConfigurationMenuTest.WITH_ACTION);
            // Full swaps the base JSON's empty ACTIONS array for the thirty actions, which puts it
            // at the action limit. Bare differs from the base only in its type value, and the two
            // refusals below expect that to leave it with no joint and no wheel.
            CustomJobs.saveConfiguration("Full", CustomJobs.CONFIGURATION_JSON.replace("\"ACTIONS\":[]", "\"ACTIONS\":[" + thirty + "]"));
            CustomJobs.saveConfiguration("Bare", CustomJobs.CONFIGURATION_JSON.replace("\"type\":1", "\"type\":2"));
            MainActivity activity = CustomJobs.launchConnected();

            openChooser(activity, "Full", "+");
            assertEquals(View.GONE, activity.findViewById(R.id.ll_action_pro_mode).getVisibility());
            activity.findViewById(R.id.ll_action_servo_mode).performClick();
            TestApp.settle();
            // On the full configuration, the servo tile shows the too-many-actions toast and stays
            // on the chooser instead of opening an editor.
            assertTrue(CustomJobs.dialogTexts(activity, "toast").contains(activity.getString(R.string.cr_custom_action_more_count)));
            assertEquals(R.id.action_type_choose_fragment, TestApp.destination());

            // Returns through the menu to the configuration list, because openChooser looks up
            // UserConfigurationFragment's list.
            activity.findViewById(R.id.base_back).performClick();
            TestApp.settle();
            activity.findViewById(R.id.challenge_back).performClick();
            TestApp.settle();
            // A configuration with no actions has no + cell, so the create-first-action cell is
            // the one that opens the chooser.
            openChooser(activity, "Bare", activity.getString(R.string.cr_custom_create_first_action));
            activity.findViewById(R.id.ll_action_servo_mode).performClick();
            TestApp.settle();
            assertTrue(CustomJobs.dialogTexts(activity, "toast").contains(activity.getString(R.string.cr_custom_ru_no_cell)));
            activity.findViewById(R.id.ll_action_rotate_mode).performClick();
            TestApp.settle();
            assertTrue(CustomJobs.dialogTexts(activity, "toast").contains(activity.getString(R.string.cr_custom_ru_no_roration)));
            assertEquals(R.id.action_type_choose_fragment, TestApp.destination());

            activity.findViewById(R.id.base_back).performClick();
            TestApp.settle();
            activity.findViewById(R.id.challenge_back).performClick();
            TestApp.settle();
            openChooser(activity, "Arm", "+");
            activity.findViewById(R.id.ll_action_rotate_mode).performClick();
            TestApp.settle();
            assertTrue(CustomJobs.clickText(CustomJobs.dialog(activity), activity.getString(R.string.cr_i_know)));
            Thread.sleep(2100);
            TestApp.settle();
            shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
            assertEquals(R.id.rotate_action_edit_fragment, TestApp.destination());
            activity.findViewById(R.id.base_back).performClick();
            TestApp.settle();
            assertEquals(R.id.user_configuration_menu_fragment, TestApp.destination());
            // Back on the menu, the + cell leads straight to the chooser, and this time the servo
            // tile opens its editor.
            assertTrue(CustomJobs.clickText(activity.findViewById(R.id.rv_list), "+"));
            TestApp.settle();
            activity.findViewById(R.id.ll_action_servo_mode).performClick();
            TestApp.settle();
            assertEquals(R.id.servo_action_edit_fragment, TestApp.destination());
        } finally {
            SocketManager.getInstance().disConnect();
            brain.stop();
        }
    }

    /** From the list, opens that configuration's menu and taps the cell that leads to the chooser. */
    private static void openChooser(MainActivity activity, String configuration, String cell) throws Exception {
        RecyclerView list = CustomJobs.find(activity, UserConfigurationFragment.class).recyclerView;
        // Looks only at rows that are currently laid out, and clicks every row whose name ends
        // with a space followed by the configuration's name, for example a row whose text ends in
        // " Arm".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.mod_name);
            if (name != null && name.getText().toString().endsWith(" " + configuration)) {
                list.getChildAt(i).performClick();
            }
        }
        TestApp.settle();
        // The assertion fails when clickText reports that no row in the menu's list showed that
        // text.
        assertTrue(CustomJobs.clickText(activity.findViewById(R.id.rv_list), cell));
        TestApp.settle();
        assertEquals(R.id.action_type_choose_fragment, TestApp.destination());
    }
}
