package com.lanbera.neuro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The connected-brain panel shows the stand-in's name, Wi-Fi, version and battery; version check; network setup asks to disconnect first; rename; disconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class BrainConnectTest {

    @Test
    public void thePanelShowsRenamesAndDisconnectsTheBrain() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        brain.name = "Lab";
        brain.brainVersion = "1.6.0";
        brain.battery = 50;
        MainActivity activity = DeviceTests.launchToHome();
        try {
            openPanel(activity);
            assertEquals(R.id.fragment_brainconnect, TestApp.destination());
            assertEquals("Lab", text(activity, R.id.brain_name));
            // The Wi-Fi name is not set in this test.
            assertEquals("RobotLab", text(activity, R.id.wifi_name));
            assertEquals("v1.6.0", text(activity, R.id.text3));
            assertEquals("Connected", text(activity, R.id.connect_type_text));
            assertEquals(50, AppDataManager.getInstance().currentBatteryLevel);

            // The version entry shows the version tip in a dialog, which is then confirmed.
            activity.findViewById(R.id.linear3).performClick();
            DeviceTests.pass(300);
            DialogFragment version = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog");
            assertEquals(activity.getString(R.string.cr_brain_version_tip), text(version.getView(), R.id.dialog_message));
            confirm(activity, "commont_tag_dialog");
            activity.findViewById(R.id.linear2).performClick();
            // While connected, the network setup entry only shows the disconnect-first toast.
            assertTrue(DeviceTests.toast(activity, R.string.cr_brain_disconnectfirst, 500));

            // An empty name is refused with a toast.
            rename(activity, "");
            assertTrue(DeviceTests.toast(activity, R.string.cr_empty_input, 500));
            rename(activity, "ThirteenChars");
            DeviceTests.pass(500);
            assertEquals("Lab", brain.name);
            rename(activity, "Lab2");
            assertTrue(DeviceTests.toast(activity, R.string.cr_brain_updatename_ok, 1500));
            assertEquals("Lab2", brain.name);
            assertEquals("Lab2", text(activity, R.id.brain_name));

            // Disconnecting asks for confirmation; after it, the app reports no brain connected
            // within 1000 ms.
            activity.findViewById(R.id.connect_button).performClick();
            DeviceTests.pass(300);
            confirm(activity, "commont_tag_dialog");
            DeviceTests.pass(1000);
            assertFalse(AppDataManager.getInstance().isBrainConnect());
        } finally {
            DeviceTests.close(brain);
        }
    }

    /** A panel that was left no longer acts on the link: a brain that closes it leaves the app on Home. */
    @Test
    public void aLeftPanelNoLongerFollowsTheLink() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        MainActivity activity = DeviceTests.launchToHome();
        try {
            openPanel(activity);
            activity.findViewById(R.id.base_back).performClick();
            DeviceTests.pass(500);
            assertEquals(R.id.fragment_home, TestApp.destination());
            brain.closeClients(false);
            DeviceTests.pass(1500);
            assertEquals(R.id.fragment_home, TestApp.destination());
        } finally {
            DeviceTests.close(brain);
        }
    }

    /** Home → search → connect the one brain found → back on Home, the brain button opens the panel. */
    private static void openPanel(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.connect_brain).performClick();
        // Each step waits real time for the search, the connection and the navigation to finish.
        DeviceTests.pass(1500);
        activity.findViewById(R.id.cardview_connect_button).performClick();
        DeviceTests.pass(1500);
        activity.findViewById(R.id.connect_brain).performClick();
        DeviceTests.pass(1000);
    }

    private static void rename(MainActivity activity, String name) throws InterruptedException {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog");
        // The name dialog is opened only if none is currently shown.
        if (dialog == null || dialog.getView() == null) {
            activity.findViewById(R.id.linear1).performClick();
            DeviceTests.pass(300);
        }
        // Looked up again, since opening it creates a new dialog.
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog");
        ((EditText) dialog.getView().findViewById(R.id.et_text)).setText(name);
        confirm(activity, "commont_tag_dialog");
    }

    private static void confirm(MainActivity activity, String tag) throws InterruptedException {
        // Waits 350 ms before the lookup. If no dialog holds the tag by then, the next line throws
        // NullPointerException.
        Thread.sleep(350);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(R.id.dialog_confirm).performClick();
        DeviceTests.pass(300);
    }

    private static String text(MainActivity activity, int id) {
        // Searches from the activity's content root.
        return text(activity.findViewById(android.R.id.content), id);
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
