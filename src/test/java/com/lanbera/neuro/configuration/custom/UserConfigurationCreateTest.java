package com.lanbera.neuro.configuration.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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
import java.util.List;

/** A configuration is created from the brain's structure: named, written to files and the DB, and its menu opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class UserConfigurationCreateTest {

    @Before
    public void clearConfigurations() throws Exception {
        // Clears the shared configurations so the user-0 list read later holds only the one this
        // test creates.
        CustomJobs.clearConfigurations();
    }

    @Test
    public void createRefusesOneModuleThenSavesTwoAndOpensTheMenu() throws Exception {
        BrainStandIn brain = TestApp.startBrain();
        try {
            // One module, in the same colon-separated form as the two-module string that follows.
            brain.setModules("1:1:0:0:0:90");
            MainActivity activity = CustomJobs.launchConnected();
            TestApp.tap(activity, activity.findViewById(R.id.create_configuration));
            assertEquals(R.id.user_configuration_create_fragment, TestApp.destination());

            activity.findViewById(R.id.right_icon).performClick();
            TestApp.settle();
            // The refusal appears as the dialog fragment tagged "toast", whose texts dialogTexts
            // gathers.
            assertTrue(CustomJobs.dialogTexts(activity, "toast").contains(activity.getString(R.string.cr_custom_robot_null)));

            brain.setModules("1:1:0:0:0:90,2:1:1:1:0:45");
            // Settling after the change lets the app receive the new module list before confirm is
            // pressed again.
            TestApp.settle();
            activity.findViewById(R.id.right_icon).performClick();
            TestApp.settle();
            // The second confirm asks for the model picture, and UnityPlayer records the request
            // in sentMessages.
            assertTrue(UnityPlayer.sentMessages.contains("AppBridge.tellUnityCaptureModelPicture(1)"));
            ((EditText) CustomJobs.dialog(activity).findViewById(R.id.et_text)).setText("Rover");
            CustomJobs.dialog(activity).findViewById(R.id.dialog_confirm).performClick();
            TestApp.settle();

            assertEquals(R.id.user_configuration_menu_fragment, TestApp.destination());
            // get(0) below relies on the table having been cleared, so the only row for user 0 is
            // the new one.
            List<UserConfiguration> saved = CustomJobs.db(() -> AppDataManager.getInstance().mDbHelper.getUserConfigurationsByUserId(0));
            assertEquals("Rover", saved.get(0).model_name);
            assertTrue(new File(Constant.USER_MODEL_LOCAL_IMG_PATH + saved.get(0).model_pic_local_path).isFile());
            // The structure parsed back from the saved JSON must hold both modules.
            assertEquals(2, AppDataManager.getUserConfigurationInfoFromLocal(saved.get(0)).STRUCTURE.size());
        } finally {
            SocketManager.getInstance().disConnect();
            brain.stop();
        }
    }
}
