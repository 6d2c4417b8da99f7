/*
 * Builds MainActivity through an ActivityController rather than TestApp.launchToHome, because the
 * controller is needed to pause and resume the activity after a permission changes. Navigation and
 * database access go through SettingTest's pressRow and offMain. RxJava's io scheduler is swapped
 * for a list so the wipe's background work waits until the test runs it, and resetSchedulers
 * removes that hook afterwards.
 */
package com.lanbera.neuro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.db.DbHelper;
import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.main.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The permission rows show each permission's state, a row opens the app's details settings and the states
 * refresh on return; "cancel authorisation" wipes preferences, files and the three tables. The test stops before the
 * process exit that follows: the wipe's io work is run by hand and the main-thread step after it is never run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PermissionTest {

    @After
    public void resetSchedulers() {
        // Runs even when an assertion fails, so the io handler set in the test does not reach
        // later tests in the same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void rowsShowStatesOpenSettingsAndCancelWipesUserData() throws Exception {
        // Only CAMERA is granted at launch: row 4 is expected to read opened, and row 2, which
        // changes once RECORD_AUDIO is granted, to read to-set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        User_SP.setFirstOpenApp();
        User_SP.setPrivacyDisclosureConfirmed();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.settle();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.setting).performClick();
        TestApp.settle();
        activity.findViewById(R.id.help).performClick();
        TestApp.settle();
        // Row 4 is the last of the help tab's five rows; it opens the permission list, which also
        // has the id recyclerView.
        SettingTest.pressRow(activity, R.id.recyclerView, 4);
        assertEquals(R.id.fragment_permission, TestApp.destination());
        assertEquals(activity.getString(R.string.set_auth_opened), state(activity, 4));
        assertEquals(activity.getString(R.string.set_auth_toset), state(activity, 2));

        SettingTest.pressRow(activity, R.id.recyclerView, 2);
        // Robolectric records the started intent instead of opening the system screen, so the test
        // reads it back.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Pausing and resuming plays the return from the settings screen; the states are expected
        // to be read again on resume.
        controller.pause().resume();
        TestApp.settle();
        assertEquals(activity.getString(R.string.set_auth_opened), state(activity, 2));

        DbHelper db = AppDataManager.getInstance().mDbHelper;
        // Room refuses the main thread, so one row goes into each of the three tables on a worker
        // thread.
        SettingTest.offMain(() -> {
            UserConfiguration user = new UserConfiguration();
            user.model_id = 7;
            GraphicalProgram program = new GraphicalProgram();
            program.gui_id = 9;
            OfficialConfiguration2 official = new OfficialConfiguration2();
            official.model_id = 3;
            db.insertUserConfigurations(user);
            db.insertGraphicalPrograms(program);
            return db.insertOfficialConfigurations(official);
        });
        File saved = new File(FileManager.getAppFileDir(activity, ""), "saved.txt");
        // createNewFile is true only when the file did not exist, so the later check proves the
        // wipe removed it.
        assertTrue(saved.createNewFile());

        List<Runnable> ioWork = new ArrayList<>();
        // Schedulers.from wraps ioWork::add as an executor, so every task sent to the io scheduler
        // is queued in the list instead of run.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(ioWork::add));
        // Row 6 of the permission list is cancel authorisation; it shows the dialog tagged
        // commont_tag_dialog.
        SettingTest.pressRow(activity, R.id.recyclerView, 6);
        activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog").requireView().findViewById(R.id.dialog_cancel).performClick();
        TestApp.settle();
        SettingTest.offMain(() -> {
            ioWork.forEach(Runnable::run);
            return null;
        });

        assertFalse(User_SP.isPrivacyDisclosureConfirmed());
        assertFalse(saved.exists());
        assertTrue(SettingTest.offMain(db::getAllUserConfiguration).isEmpty());
        assertTrue(SettingTest.offMain(db::getAllGraphicalPrograms).isEmpty());
        assertTrue(SettingTest.offMain(db::getOfficialConfigurations).isEmpty());
    }

    private static String state(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows off screen have no view holder, so the list is scrolled and the main looper idled
        // to bind the row; findViewHolderForAdapterPosition would return null otherwise.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switch_permission)).getText().toString();
    }
}
