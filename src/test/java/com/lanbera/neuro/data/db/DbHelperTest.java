/*
 * Round-trips rows through DbHelper for user configurations, official configurations and graphical
 * programs, using the Robolectric application's database. Every test wraps its calls in
 * offMainThread, so the asserts run on a worker thread, and a failure comes back through get() and
 * fails the test. The database is shared with earlier tests, so a test that needs an empty table
 * clears it first or relies on no earlier test having left rows.
 */
package com.lanbera.neuro.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Round trips through DbHelper for the three tables; Room refuses the main thread, so each runs off it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbHelperTest {

    @Before
    public void setUp() {
        // Utils is handed the application before any DbHelper call.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The work returns Void, so each lambda ends with return null. get() waits for the worker and
     * rethrows a failed assert wrapped in an ExecutionException.
     */
    private static void offMainThread(Callable<Void> work) throws Exception {
        Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void userConfigurations_softDeletedRowsAreHidden_andNewIdFollowsMax() throws Exception {
        offMainThread(() -> {
            DbHelper db = DbHelper.getInstance();
            UserConfiguration older = userConfiguration(7, 100);
            UserConfiguration newer = userConfiguration(8, 200);
            UserConfiguration deleted = userConfiguration(9, 300);
            deleted.is_delete = true;
            // All three rows share user_id 5, and the insert reports one result per row.
            assertEquals(3, db.insertUserConfigurations(older, newer, deleted).size());

            // The soft-deleted row is left out of the count, so only 2 of the 3 rows are counted.
            assertEquals(2, db.getUserConfigurationCountByUserId(5));
            // Row 8, with update_time 200, comes before row 7, with 100, so the list is newest
            // first.
            assertEquals(8, db.getUserConfigurationsByUserId(5).get(0).model_id);
            // With ids 7, 8 and a soft-deleted 9 stored, the next id is expected to be 9, one
            // above the highest visible id.
            assertEquals(9, db.getNewModelId());
            assertNull(db.getUserConfigurationById(9));

            older.model_name = "renamed";
            // Update and delete each report one affected row, and the row is then gone from
            // lookups by id.
            assertEquals(1, db.updateUserConfigurations(older));
            assertEquals("renamed", db.getUserConfigurationById(7).model_name);
            assertEquals(1, db.deleteUserConfigurations(older));
            assertNull(db.getUserConfigurationById(7));
            return null;
        });
    }

    @Test
    public void officialConfigurations_replaceByModelId_andOrderByHot() throws Exception {
        offMainThread(() -> {
            DbHelper db = DbHelper.getInstance();
            // The database outlives a test: screens run before may have imported the shipped robots.
            db.deleteOfficialConfigurationList(db.getOfficialConfigurations());
            // After the clear, the largest update time of the empty table is reported as 0.
            assertEquals(0, db.getOfficialConfigurationMaxUpdateTime());
            db.insertOfficialConfigurations(officialConfiguration(1, 7, 50), officialConfiguration(2, 1, 60));
            // A second insert with model_id 1 replaces the earlier row, so the table still holds
            // two rows and the newest time becomes 70.
            db.insertOfficialConfigurations(officialConfiguration(1, 1, 70));

            assertEquals(2, db.getOfficialConfigurations().size());
            assertEquals(70, db.getOfficialConfigurationMaxUpdateTime());
            // With argument 1 no rows come back; with 0, model 1 comes first.
            assertEquals(0, db.getOrderedOfficialConfigurations(1).size());
            assertEquals(1, db.getOrderedOfficialConfigurations(0).get(0).model_id);
            return null;
        });
    }

    @Test
    public void graphicalPrograms_idsStartAtBase_andRowsRoundTrip() throws Exception {
        offMainThread(() -> {
            DbHelper db = DbHelper.getInstance();
            // This assumes no graphical program row is left from earlier tests: the first id is
            // expected to be 2147473647, which is Integer.MAX_VALUE minus 10000.
            int guiId = db.getNewGraphicalProgramId();
            assertEquals(2147473647, guiId);
            GraphicalProgram program = new GraphicalProgram();
            program.gui_id = guiId;
            program.model_id = 3;
            program.gui_name = "dance";
            db.insertGraphicalPrograms(program);

            // After one insert, the next id is one higher.
            assertEquals(2147473648, (int) db.getNewGraphicalProgramId());
            // del_list is stored and read back as plain text.
            program.del_list = "[\"a.wav\"]";
            assertEquals(1, db.updateGraphicalPrograms(program));
            GraphicalProgram stored = db.getGraphicalProgramsOfModel(3).get(0);
            assertEquals("dance", stored.gui_name);
            assertEquals("[\"a.wav\"]", stored.del_list);
            assertEquals(1, db.deleteGraphicalPrograms(stored));
            assertNull(db.getGraphicalProgramById(guiId));
            return null;
        });
    }

    private static UserConfiguration userConfiguration(int modelId, long updateTime) {
        UserConfiguration configuration = new UserConfiguration();
        configuration.model_id = modelId;
        configuration.user_id = 5;
        configuration.update_time = updateTime;
        return configuration;
    }

    private static OfficialConfiguration2 officialConfiguration(int modelId, int recommend, long updateTime) {
        OfficialConfiguration2 configuration = new OfficialConfiguration2();
        configuration.model_id = modelId;
        configuration.com_recommand = recommend;
        configuration.update_time = updateTime;
        return configuration;
    }
}
