/*
 * Holds the navigation and thread helpers that the other setting tests call, plus two tests of
 * Settings. Helpers settle the app through TestApp after each click, so a caller can check
 * TestApp.destination() right away. The first test breaks the shipped resources by emptying the
 * official configurations and zeroing three stored versions, then checks that the system tab's
 * first row rebuilds them; the second walks Home, Settings and Questions twice to catch pages set
 * up again on return.
 */
package com.lanbera.neuro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.db.DbHelper;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Home's settings button opens Settings; the system tab repairs the shipped resources and shows the version; the help tab lists its five rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SettingTest {

    /** Home → Settings, settled. */
    static MainActivity openSettings() throws InterruptedException {
        // Fails here, not in the caller, when the settings button does not reach the settings
        // page.
        MainActivity activity = TestApp.launchToHome();
        activity.findViewById(R.id.setting).performClick();
        TestApp.settle();
        assertEquals(R.id.fragment_setting, TestApp.destination());
        return activity;
    }

    /** Scrolls to row {@code position} of the list {@code id}, presses it and lets the app settle. */
    static void pressRow(MainActivity activity, int id, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // RecyclerView binds only rows near the screen; scrolling and idling the main looper lay
        // the row out, so findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestApp.settle();
    }

    static String rowText(MainActivity activity, int position, int textId) {
        // No scroll here: the row must already be bound, as rows 0 and 1 are in the tests.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    /** Room refuses the main thread. */
    static <T> T offMain(Callable<T> call) throws Exception {
        // Blocks until the call ends; an exception thrown inside comes back wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    static String toastText(MainActivity activity) {
        // The toast is a DialogFragment found by the tag toast; if none is shown this throws, so a
        // missing toast fails the test.
        DialogFragment toast = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("toast");
        return ((TextView) toast.requireView().findViewById(R.id.toast_message)).getText().toString();
    }

    @Test
    public void systemTabRepairsResourcesAndHelpTabListsItsRows() throws Exception {
        MainActivity activity = openSettings();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("v1.0.12", rowText(activity, 1, R.id.setting_hint));

        DbHelper db = AppDataManager.getInstance().mDbHelper;
        // Emptying the official configurations and setting the three versions to 0 makes the
        // repair row restore all of them, which the checks after the press depend on.
        offMain(() -> db.deleteOfficialConfigurationList(db.getOfficialConfigurations()));
        User_SP.setOfficialJsonVersion(0);
        User_SP.setOfficialVersion(0);
        User_SP.setBacVersion(0);
        pressRow(activity, R.id.recyclerView, 0);
        // After repair the official and bac versions read 15 and 5; the official json version is
        // not checked.
        assertEquals(15, User_SP.getOfficialVersion());
        assertEquals(5, User_SP.getBacVersion());
        assertTrue(new File(Constant.PATH_GRAPHICAL_LOCAL).exists());
        assertTrue(new File(FileManager.getAppFileDir(activity, "") + "public/official/").isDirectory());
        assertFalse(offMain(db::getOfficialConfigurations).isEmpty());
        assertEquals(activity.getString(R.string.cr_set_clearcacheyes), toastText(activity));

        activity.findViewById(R.id.help).performClick();
        TestApp.settle();
        // Same list view, now bound to the help tab's five rows.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.cr_set_question), rowText(activity, 0, R.id.setting_name));
    }

    /** Pages kept on the back stack are not set up again: after Questions → Settings → Home, twice, each shows its rows and tabs once and still answers. */
    @Test
    public void returningPagesShowTheirContentOnce() throws Exception {
        MainActivity activity = TestApp.launchToHome();
        // A second round shows whether pages kept on the back stack add their rows or tabs again;
        // counts of 5 rows, 2 rows and 2 tabs must hold both times.
        for (int round = 0; round < 2; round++) {
            activity.findViewById(R.id.setting).performClick();
            TestApp.settle();
            activity.findViewById(R.id.help).performClick();
            TestApp.settle();
            pressRow(activity, R.id.recyclerView, 0);
            assertEquals(R.id.fragment_help, TestApp.destination());
            // Back from Questions lands on Settings with the help tab still selected.
            HelpTest.back(activity);
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            assertEquals(5, list.getAdapter().getItemCount());
            activity.findViewById(R.id.system_text).performClick();
            TestApp.settle();
            assertEquals(2, list.getAdapter().getItemCount());
            HelpTest.back(activity);
            assertEquals(R.id.fragment_home, TestApp.destination());
            assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
            assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        }
    }
}
