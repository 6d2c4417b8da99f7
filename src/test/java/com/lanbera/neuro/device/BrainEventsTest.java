package com.lanbera.neuro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** What the brain sends after connecting (version reply, disconnect, battery, match request, error) drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class BrainEventsTest {

    @Test
    public void activationIsForcedAndADisconnectOffersTheSearch() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        // The flag is set before connecting, so it is already in place when the handshake runs;
        // the app is expected to land on the activate screen instead of home.
        brain.brainActivate = 1;
        MainActivity activity = DeviceTests.launchToHome();
        try {
            DeviceTests.connect();
            DeviceTests.pass(1500);
            assertEquals(R.id.fragment_activate, TestApp.destination());

            brain.closeClients(true);
            DeviceTests.pass(1500);
            // dialog() returns null when no dialog is showing, so this line also fails with a
            // NullPointerException if the disconnect raised no dialog.
            dialog(activity).findViewById(R.id.dialog_confirm).performClick();
            DeviceTests.pass(500);
            assertEquals(R.id.fragment_brain_search_connect, TestApp.destination());
        } finally {
            DeviceTests.close(brain);
        }
    }

    @Test
    public void noFlagsStayHomeWithTheBatteryAndAGuideFlagAsks() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        MainActivity activity = DeviceTests.launchToHome();
        try {
            DeviceTests.connect();
            DeviceTests.pass(1500);
            assertEquals(R.id.fragment_home, TestApp.destination());
            // With no flags set, the handshake must leave the dialog tag empty.
            assertNull(dialog(activity));
            brain.setBattery(50);
            DeviceTests.pass(500);
            // The expected height is half of the dp_12 dimension, matching the 50 just set; a
            // dimension of 24 px, for example, gives 12 px.
            assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.dp_12) / 2,
                    activity.findViewById(R.id.battery).getLayoutParams().height);

            // Disconnects and sets brainGuide before the second connect, so only this second
            // handshake carries the guide flag.
            brain.closeClients(false);
            DeviceTests.pass(500);
            brain.brainGuide = 1;
            DeviceTests.connect();
            DeviceTests.pass(1500);
            assertEquals(R.id.fragment_home, TestApp.destination());
            // The app stays home, but the dialog now holds the guide's "don't show again"
            // checkbox.
            assertNotNull(dialog(activity).findViewById(R.id.guide_break_checkBox));
        } finally {
            DeviceTests.close(brain);
        }
    }

    @Test
    public void aMatchRequestAsksToMatchAndABrainErrorIsShown() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        MainActivity activity = DeviceTests.launchToHome();
        try {
            DeviceTests.connect();
            DeviceTests.pass(1500);
            // Opens the search screen first, so the pushed frame arrives while that screen is
            // current.
            activity.findViewById(R.id.connect_brain).performClick();
            DeviceTests.pass(1000);
            brain.push(101, new byte[]{1});
            DeviceTests.pass(1000);
            assertEquals(1, brain.watchMode);
            dialog(activity).findViewById(R.id.tv_cancel_match).performClick();
            DeviceTests.pass(1000);
            assertEquals(0, brain.watchMode);
            assertNull(dialog(activity));

            // A command 9 frame whose JSON has jsonType 201 carries the error text that the
            // "toast" fragment is expected to show word for word.
            brain.push(9, "{\"jsonType\":201,\"error\":\"Servo 3 stalled\"}".getBytes(StandardCharsets.UTF_8));
            DeviceTests.pass(1000);
            DialogFragment toast = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("toast");
            assertEquals("Servo 3 stalled", ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString());
            // received keeps the order of arrival, so its last entry is the app's latest send;
            // Short.valueOf is needed because assertEquals(Object, Object) would not treat Integer
            // 103 as equal to a Short.
            assertEquals(Short.valueOf((short) 103), brain.received.get(brain.received.size() - 1));
        } finally {
            DeviceTests.close(brain);
        }
    }

    /** The app's one dialog (MainActivity shows every dialog under one tag), or null. */
    private static android.app.Dialog dialog(MainActivity activity) {
        // A fragment found under the tag whose getDialog() is null also yields null here.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog");
        return dialog == null ? null : dialog.getDialog();
    }
}
