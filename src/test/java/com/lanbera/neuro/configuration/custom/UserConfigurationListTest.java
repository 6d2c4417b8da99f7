/*
 * Exercises Home's configurations tab: the list, renaming with input checks, copying, deleting,
 * the trailing download slot that starts a chooser, and the limit on creating more. Items are
 * reached through UserConfigurationFragment's recyclerView, and every item action goes through
 * menu, which opens the item's more panel. Dialogs are found with CustomJobs.dialog. Each result
 * is checked both in the adapter count and in the database rows for user id 0.
 */
package com.lanbera.neuro.configuration.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** Home's second tab lists the saved configurations; rename, copy, delete and the download slot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class UserConfigurationListTest {

    @Before
    public void clearConfigurations() throws Exception {
        // Without this, configurations left by other tests would add rows and change every count
        // below.
        CustomJobs.clearConfigurations();
    }

    @Test
    public void listRenameCopyDeleteAndDownloadSlot() throws Exception {
        UserConfiguration alpha = CustomJobs.saveConfiguration("Alpha", CustomJobs.CONFIGURATION_JSON);
        MainActivity activity = TestApp.launchToHome();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.settle();
        UserConfigurationFragment page = CustomJobs.find(activity, UserConfigurationFragment.class);
        RecyclerView list = page.recyclerView;
        // One saved configuration plus the download slot makes 2 entries.
        assertEquals(2, list.getAdapter().getItemCount());

        // An empty name is refused with the cr_empty_input toast and leaves the stored name as it
        // was.
        rename(activity, list, "");
        assertEquals("Alpha", CustomJobs.stored(alpha.model_id).model_name);
        assertTrue(CustomJobs.dialogTexts(activity, "toast").contains(activity.getString(R.string.cr_empty_input)));
        // This 29-character name is refused as well, so the stored name stays Alpha.
        rename(activity, list, "A name far longer than twenty");
        assertEquals("Alpha", CustomJobs.stored(alpha.model_id).model_name);
        rename(activity, list, "Gamma");
        assertEquals("Gamma", CustomJobs.stored(alpha.model_id).model_name);

        // Copy adds a list entry, making 3, and a second database row for user 0.
        menu(activity, list, 0, R.id.copy);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(2, CustomJobs.db(() -> AppDataManager.getInstance().mDbHelper.getUserConfigurationsByUserId(0)).size());

        // Delete only opens a dialog; pressing its confirm removes one list entry and one database
        // row.
        menu(activity, list, 0, R.id.delete);
        CustomJobs.dialog(activity).findViewById(R.id.dialog_confirm).performClick();
        TestApp.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, CustomJobs.db(() -> AppDataManager.getInstance().mDbHelper.getUserConfigurationsByUserId(0)).size());

        // With one configuration left, position 1 is the download slot. Tapping it starts a
        // chooser whose EXTRA_INTENT carries the store page checked below.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.mi.com/details?id=com.lanbera.neuro", market.getDataString());
    }

    /** With 79 configurations the grid holds 80 entries with the download slot, and creating another is refused. */
    @Test
    public void createIsRefusedAtTheLimitOf80() throws Exception {
        BrainStandIn brain = TestApp.startBrain();
        try {
            // All 79 rows are inserted in one db call, so they run on a single executor thread off
            // the main thread, with one wait. The rows have no picture or JSON files.
            CustomJobs.db(() -> {
                for (int i = 0; i < 79; i++) {
                    UserConfiguration configuration = new UserConfiguration();
                    configuration.model_id = AppDataManager.getInstance().getNewModelId();
                    configuration.model_name = "Robot " + i;
                    AppDataManager.getInstance().saveUserConfigurationsToLocal(configuration);
                }
                return null;
            });
            MainActivity activity = CustomJobs.launchConnected();
            activity.findViewById(R.id.add_configuration).performClick();
            TestApp.settle();
            // Staying on Home and showing cr_custom_robot_more_count is how the refusal shows.
            assertEquals(R.id.fragment_home, TestApp.destination());
            assertTrue(CustomJobs.dialogTexts(activity, "toast").contains(activity.getString(R.string.cr_custom_robot_more_count)));
        } finally {
            SocketManager.getInstance().disConnect();
            brain.stop();
        }
    }

    /**
     * Always acts on position 0; the caller checks the stored name to see whether the rename took.
     */
    private static void rename(MainActivity activity, RecyclerView list, String name) throws Exception {
        menu(activity, list, 0, R.id.rename);
        View dialog = CustomJobs.dialog(activity);
        ((EditText) dialog.findViewById(R.id.et_text)).setText(name);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        TestApp.settle();
    }

    /** Opens an item's "more" panel with a tap and presses one of its entries. */
    private static void menu(MainActivity activity, RecyclerView list, int position, int entry) throws Exception {
        // The holder must already be laid out, or findViewHolderForAdapterPosition returns null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The more button gets a tap through TestApp.tap, while the entry it reveals is clicked
        // directly on the next line.
        TestApp.tap(activity, holder.itemView.findViewById(R.id.more));
        holder.itemView.findViewById(entry).performClick();
        TestApp.settle();
    }
}
