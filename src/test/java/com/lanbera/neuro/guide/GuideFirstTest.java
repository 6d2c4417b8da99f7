package com.lanbera.neuro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first start shows the welcome; connect leads to the search, skip to Home, and neither shows it again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GuideFirstTest {

    @Test
    public void connectGoesToTheSearch() throws Exception {
        MainActivity activity = welcome();
        activity.findViewById(R.id.connect_button).performClick();
        TestApp.settle();
        assertEquals(R.id.fragment_brain_search_connect, TestApp.destination());
        assertFalse(User_SP.isFirstOpenApp());
    }

    @Test
    public void skipGoesHome() throws Exception {
        MainActivity activity = welcome();
        activity.findViewById(R.id.Skip).performClick();
        TestApp.settle();
        assertEquals(R.id.fragment_home, TestApp.destination());
        assertFalse(User_SP.isFirstOpenApp());
    }

    private static MainActivity welcome() throws InterruptedException {
        // The test class shares one JVM: a first start is one where the earlier test's choice is forgotten.
        User_SP.SP_USER_INFO.edit().remove(User_SP.APP_ISFIRSTOPEN).commit();
        User_SP.setPrivacyDisclosureConfirmed();
        MainActivity activity = TestApp.launch();
        assertEquals(R.id.fragment_guidefirst, TestApp.destination());
        return activity;
    }
}
