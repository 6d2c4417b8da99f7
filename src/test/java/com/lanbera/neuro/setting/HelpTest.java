/*
 * Drives Settings into the Questions page and presses three of its four rows, checking where each
 * opens and coming back with back() between them. It reuses SettingTest's openSettings and
 * pressRow, and SettingTest reuses back().
 */
package com.lanbera.neuro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.main.MainActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Settings' Questions row lists the help entries of set_help.json; each type opens its screen (detail, solution, video). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class HelpTest {

    @Test
    public void helpEntriesOpenDetailSolutionAndVideo() throws Exception {
        // MediaInfo(1000, 0) gives every data source a 1000 ms duration and no preparation delay,
        // so ShadowMediaPlayer has media info for the help video.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = SettingTest.openSettings();
        activity.findViewById(R.id.help).performClick();
        TestApp.settle();
        // Row 0 of the help tab is the Questions row, as SettingTest checks.
        SettingTest.pressRow(activity, R.id.recyclerView, 0);
        assertEquals(R.id.fragment_help, TestApp.destination());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());

        SettingTest.pressRow(activity, R.id.recyclerView, 2);
        assertEquals(R.id.fragment_help_detail, TestApp.destination());
        assertEquals("3 How do I charge the brain?", ((TextView) activity.findViewById(R.id.detail_title)).getText().toString());
        // Back to the Questions list, so the next pressRow finds its rows again.
        back(activity);

        SettingTest.pressRow(activity, R.id.recyclerView, 0);
        assertEquals(R.id.fragment_solve_scheme, TestApp.destination());
        back(activity);

        SettingTest.pressRow(activity, R.id.recyclerView, 1);
        assertEquals(R.id.fragment_videoViewPlay, TestApp.destination());
        // Runs the main looper one second ahead so the queued prepare and start take effect before
        // the playing state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((StandardGSYVideoPlayer) activity.findViewById(R.id.v_video_player)).isInPlayingState());
    }

    static void back(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.base_back).performClick();
        TestApp.settle();
    }
}
