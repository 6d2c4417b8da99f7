/*
 * Checks that the first launch imports the bundled official robots into the database and
 * preferences and shows each one in the home carousel. It then checks that a relaunch drops a
 * robot with a missing file. storedRobots and media are shared with the other official tests.
 * storedRobots counts the table's rows off the main thread. media builds the data source the
 * player would open for a file under the official root.
 */
package com.lanbera.neuro.configuration.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/** The carousel imports the shipped robots, shows each one, and drops a robot whose files are missing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OfficialHomeTest {

    @Test
    public void shippedRobotsAreImportedAndShownAndIncompleteOnesDropped() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Records each source the player opens, with a one-second duration, so the carousel's
        // autoplay can be checked below.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        MainActivity activity = TestApp.launchToHome();
        TestApp.settle();
        // A second of looper time lets the player prepare and start the centred robot's video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The three shipped robots are stored, and both version values are saved in preferences by
        // the import.
        assertEquals(3, storedRobots());
        assertEquals(2, User_SP.getOfficialJsonVersion());
        assertEquals(15, User_SP.getOfficialVersion());
        // The banner indicator has one dot per carousel page, so the dot count equals the number
        // of robots shown.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.banner_indicator)).getChildCount());
        assertEquals("蜘蛛", ((TextView) activity.findViewById(R.id.rover)).getText().toString());
        assertTrue(played.contains(media(activity, "public/official/spider/video.mp4")));

        activity.finish();
        // delete() returns true only if the file existed, so this also proves the import unpacked
        // the farmer's cover.
        assertTrue(new File(Constant.getOfficialPath("") + "public/official/farmer/cover.png").delete());
        // A fresh activity reruns the startup check, which now finds the farmer incomplete and
        // removes it from both the carousel and the table.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.settle();

        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.banner_indicator)).getChildCount());
        assertEquals(2, storedRobots());
    }

    /** Rows of the official table, read off the main thread as Room requires. */
    static int storedRobots() throws Exception {
        // get() blocks until the query finishes on the worker thread, so the count is returned
        // synchronously to the test.
        return Executors.newSingleThreadExecutor().submit(() -> AppDataManager.getInstance().mDbHelper.getOfficialConfigurations().size()).get();
    }

    /** What the player opens for a file under the app's files directory. */
    static DataSource media(Context context, String relativePath) {
        // The path is the official root plus the relative path, joined without a separator, so
        // relativePath must not start with a slash.
        return DataSource.toDataSource(context, Uri.fromFile(new File(Constant.getOfficialPath("") + relativePath)));
    }
}
