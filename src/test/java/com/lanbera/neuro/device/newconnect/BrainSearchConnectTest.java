package com.lanbera.neuro.device.newconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.DeviceTests;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search screen lists the brain stand-in; tapping it connects (an invite once the brain confirms), with its states and refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class BrainSearchConnectTest {

    @Test
    public void theStandInIsFoundAndTappingItConnects() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        MainActivity activity = DeviceTests.launchToHome();
        try {
            activity.findViewById(R.id.connect_brain).performClick();
            DeviceTests.pass(1500);
            assertEquals(R.id.fragment_brain_search_connect, TestApp.destination());
            assertEquals("Brain", text(activity, R.id.card_brain_name));

            activity.findViewById(R.id.cardview_connect_button).performClick();
            DeviceTests.pass(1500);
            assertTrue(brain.received.contains((short) 9));
            assertTrue(AppDataManager.getInstance().isBrainConnect());
            // A null cardview means the search screen's views have left the activity after
            // connecting.
            assertTrue(activity.findViewById(R.id.cardview) == null);
        } finally {
            DeviceTests.close(brain);
        }
    }

    @Test
    public void anInviteWaitsForTheUsersConfirmationOnTheBrain() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        brain.invite = 1;
        MainActivity activity = DeviceTests.launchToHome();
        try {
            activity.findViewById(R.id.connect_brain).performClick();
            DeviceTests.pass(1500);
            activity.findViewById(R.id.cardview_connect_button).performClick();
            DeviceTests.pass(6000);
            assertEquals(R.id.fragment_brain_search_connect, TestApp.destination());
            assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog")).getDialog().isShowing());

            brain.confirmInvite();
            DeviceTests.pass(1500);
            assertEquals(R.id.fragment_home, TestApp.destination());
            // Confirming must remove the dialog fragment and move on to home.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog"));
        } finally {
            DeviceTests.close(brain);
        }
    }

    @Test
    public void statesFollowWifiAndTheBrainsFoundAndRefreshSearchesAgain() throws Exception {
        BrainStandIn absent = DeviceTests.phoneReady();
        absent.stop();
        DeviceTests.wifi(false);
        MainActivity activity = DeviceTests.launchToHome();
        activity.findViewById(R.id.connect_brain).performClick();
        DeviceTests.pass(500);
        assertEquals(activity.getString(R.string.cr_tcp_wifi_connect), text(activity, R.id.linear_text_hint));

        DeviceTests.wifi(true);
        // The test sends the connectivity broadcast itself, so the screen's receiver reads the
        // Wi-Fi state just set.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        DeviceTests.pass(500);
        assertEquals(activity.getString(R.string.cr_tcp_nofind), text(activity, R.id.linear_text_hint));

        BrainStandIn brain = new BrainStandIn().ports(0, absent.getDiscoveryPort());
        brain.start();
        try {
            DeviceTests.discover();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cardview).getVisibility());
            assertEquals(activity.getString(R.string.cr_brain_not_in_list), text(activity, R.id.brain_list_hit_text));

            brain.ip = "127.0.0.2";
            DeviceTests.discover();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerView).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.cardview).getVisibility());

            brain.name = "Lab";
            // The new name shows only after refresh_list starts the search again.
            activity.findViewById(R.id.refresh_list).performClick();
            DeviceTests.discover();
            assertEquals("Lab", text(activity, R.id.card_brain_name));
        } finally {
            DeviceTests.close(brain);
        }
    }

    @Test
    public void firmwareUpdateIsRefusedAndFailureIsReported() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        // With brainState 5 reported, the tap is refused with a toast, and received stays empty,
        // so nothing was sent.
        brain.brainState = 5;
        MainActivity activity = DeviceTests.launchToHome();
        activity.findViewById(R.id.connect_brain).performClick();
        DeviceTests.pass(1500);
        activity.findViewById(R.id.cardview_connect_button).performClick();
        assertTrue(DeviceTests.toast(activity, R.string.cr_tcp_firmware_update, 500));
        assertTrue(brain.received.isEmpty());

        brain.brainState = 1;
        DeviceTests.discover();
        brain.stop();
        activity.findViewById(R.id.cardview_connect_button).performClick();
        assertTrue(DeviceTests.toast(activity, R.string.cr_tcp_connect_fail, 12000));
        DeviceTests.close(brain);

    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
