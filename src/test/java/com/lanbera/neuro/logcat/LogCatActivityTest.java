/*
 * Sets up the log viewer activity, then drives its level radio buttons, its parameter object and
 * its adapter directly.
 */
package com.lanbera.neuro.logcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RadioButton;

import com.lanbera.neuro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The log viewer filters by the chosen level and Clear empties its list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogCatActivityTest {

    @Test
    public void levelButtonsSetTheFilterAndClearEmptiesTheList() {
        LogCatActivity activity = Robolectric.buildActivity(LogCatActivity.class).setup().get();
        assertEquals("V", activity.mLogcatParam.logLevel);

        ((RadioButton) activity.findViewById(R.id.radio4)).performClick();
        assertEquals("W", activity.mLogcatParam.logLevel);
        // *:W is logcat's filter for every tag at level W and above.
        assertTrue(activity.mLogcatParam.createCommand().endsWith("*:W"));

        // The sample line follows logcat's threadtime layout and carries level W, the level chosen
        // above.
        activity.mLogcatItemAdapter.addItemWithoutNotify(LogcatParseUtils.parseLine("12-15 03:00:00.000  1  2 W Tag: text"));
        activity.mLogcatItemAdapter.notifyPro();
        assertEquals(1, activity.mLogcatItemAdapter.getItemCount());
        // Clear is checked straight after the click, with no settle in between.
        activity.findViewById(R.id.clearLog).performClick();
        assertEquals(0, activity.mLogcatItemAdapter.getItemCount());
    }
}
