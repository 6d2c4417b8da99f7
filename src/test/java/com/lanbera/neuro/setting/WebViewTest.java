package com.lanbera.neuro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The privacy row opens its asset page with "download", which writes the page's PDF file. The page engine does not run under Robolectric: the title it reports is played, and
 * Robolectric's WebView gives no print adapter, so the PDF file is created but the page is not printed into it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class WebViewTest {

    @Test
    public void agreementPagesOfferDownloadToPdf() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = SettingTest.openSettings();
        activity.findViewById(R.id.help).performClick();
        TestApp.settle();
        SettingTest.pressRow(activity, R.id.recyclerView, 2);
        assertEquals(R.id.fragment_webView, TestApp.destination());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/set_protocol1.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.cr_set_userinfo_privacy), ((TextView) activity.findViewById(R.id.title)).getText().toString());

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "set_protocol1.html");
        View download = activity.findViewById(R.id.rightText);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        TestApp.settle();
        String name = activity.getString(R.string.app_logo_name) + activity.getString(R.string.cr_set_userinfo_privacy);
        assertTrue(new File(activity.getExternalFilesDir(null), name + ".pdf").exists());
    }

}
