package com.lanbera.neuro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Home's debug action opens the debug configuration; its switch turns brain debug on and stores it; the title runs
 * the RSA check; its clear row wipes the stored settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DebugConfigurationTest {

    @Test
    public void brainDebugSwitchAndRsaCheck() throws Exception {
        MainActivity activity = TestApp.launchToHome();
        AppDataManager.getInstance().getNavigation(null).navigate(R.id.action_home_to_debug_configuration);
        TestApp.settle();
        assertEquals(R.id.debug_configuration_fragment, TestApp.destination());

        activity.findViewById(R.id.ll_brain_debug).performClick();
        assertTrue(AppDataManager.getInstance().isBrainDebug);
        assertTrue(User_SP.isDebug());
        assertEquals("已打开", ((TextView) activity.findViewById(R.id.tv_brain_debug_state)).getText().toString());

        activity.findViewById(R.id.tv_title).performClick();
        assertTrue(ShadowLog.getLogsForTag("RSA").get(0).msg.endsWith("round trip ok"));

        // The row that clears the stored settings says so, and a tap on it clears them: debug is off again.
        TextView clear = activity.findViewById(R.id.tv_system_dialog_time);
        assertTrue(clear.length() > 0);
        User_SP.setSystemMessageDialogTimestamp(5L);
        TestApp.tap(activity, clear);
        assertEquals(0L, User_SP.getSystemMessageDialogTimestamp());
        assertFalse(User_SP.isDebug());
    }
}
