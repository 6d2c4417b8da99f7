/*
 * Checks that tapping the centred robot's cover opens its detail, and that the detail's media open
 * the right screens. The test records every data source the media player opens, so it can check
 * which video plays. It first checks that the robot's name is fully visible on a wide landscape
 * screen, then taps the cover. From the detail it opens the first media item and goes back, then
 * opens the second. It checks the navigation destination after each step.
 */
package com.lanbera.neuro.configuration.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A tap on the centred robot's cover opens its detail, which shows its media; its video plays on its own
 * screen, its picture in the gallery. On the wide screen where the carousel's pages once overlapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class OfficialDetailTest {

    @Test
    public void detailMediaOpenTheRobotsOwnVideoAndItsPictures() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Every data source the shadow player prepares is appended here and reported as a 1000 ms
        // clip with no preparation delay, so playback starts as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        MainActivity activity = TestApp.launchToHome();
        View cover = activity.findViewById(R.id.officialVideoView);
        // getGlobalVisibleRect returns false when nothing of the view shows. A visible height
        // equal to the full height means no other page clips the name.
        Rect name = new Rect();
        View rover = ((View) cover.getParent()).findViewById(R.id.rover);
        assertTrue(rover.getGlobalVisibleRect(name));
        assertEquals(rover.getHeight(), name.height());
        TestApp.tap(activity, cover);

        assertEquals(R.id.fragment_official_detail, TestApp.destination());
        assertEquals("蜘蛛", ((TextView) activity.findViewById(R.id.bottom_modleName)).getText().toString());
        RecyclerView media = activity.findViewById(R.id.bottom_header_recycler);
        // Two items: the robot's video first, then its picture, in the order the clicks below rely
        // on.
        assertEquals(2, media.getAdapter().getItemCount());

        media.getChildAt(0).performClick();
        TestApp.settle();
        assertEquals(R.id.fragment_videoViewPlay, TestApp.destination());
        // Sources opened before this point, such as the home carousel's video, are dropped, so
        // index 0 is whatever the play screen opens during the next second.
        played.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // DataSource equality is compared against the path that media() builds under the official
        // files root.
        assertEquals(OfficialHomeTest.media(activity, "public/official/spider/video.mp4"), played.get(0));

        activity.findViewById(R.id.base_back).performClick();
        TestApp.settle();
        assertEquals(R.id.fragment_official_detail, TestApp.destination());
        ((RecyclerView) activity.findViewById(R.id.bottom_header_recycler)).getChildAt(1).performClick();
        TestApp.settle();
        assertEquals(R.id.fragment_fullBannerView, TestApp.destination());
        // The gallery's indicator has one dot per picture, so one child means the gallery shows
        // the robot's single picture.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_indicator)).getChildCount());
    }
}
